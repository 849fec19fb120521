/* Stand-in for the game's native library "sanguo" (its C++ side on cocos2d-x, not rebuilt):
   each native method logs one line under the tag "sanguo" with its name and arguments. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void say(JNIEnv *env, const char *name, const char *arg) {
	char *line = malloc(strlen(name) + strlen(arg) + 2);
	sprintf(line, "%s%s%s", name, *arg ? " " : "", arg);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "sanguo"), (*env)->NewStringUTF(env, line));
	free(line);
}

static void sayString(JNIEnv *env, const char *name, jstring arg) {
	const char *text = (*env)->GetStringUTFChars(env, arg, NULL);
	say(env, name, text);
	(*env)->ReleaseStringUTFChars(env, arg, text);
}

JNIEXPORT void JNICALL Java_com_melverio_game_GameActivity_nativeOnWindowFocusChanged(JNIEnv *env, jobject self, jboolean hasFocus) {
	say(env, "nativeOnWindowFocusChanged", hasFocus ? "true" : "false");
}

JNIEXPORT void JNICALL Java_com_melverio_game_GameActivity_nativeSetUUID(JNIEnv *env, jobject self, jstring uuid) {
	sayString(env, "nativeSetUUID", uuid);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_GooglePlusHelper_nativeOnSignInFailed(JNIEnv *env, jclass type) {
	say(env, "nativeOnSignInFailed", "");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_GooglePlusHelper_nativeOnSignInSuccess(JNIEnv *env, jclass type, jstring info) {
	sayString(env, "nativeOnSignInSuccess", info);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_GooglePlusHelper_nativeOnDisconnected(JNIEnv *env, jclass type) {
	say(env, "nativeOnDisconnected", "");
}

JNIEXPORT void JNICALL Java_org_cocos2dx_cpp_GooglePlusHelper_nativeOnConnectionFailed(JNIEnv *env, jclass type) {
	say(env, "nativeOnConnectionFailed", "");
}

JNIEXPORT void JNICALL Java_sdk_platform_SdkHelper_nativeOnBuyResult(JNIEnv *env, jclass type, jint code, jstring param) {
	char name[40];
	snprintf(name, sizeof name, "nativeOnBuyResult %d", (int) code);
	sayString(env, name, param);
}
