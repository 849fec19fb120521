// Stand-in for the cocos2d-x engine's helper: keeps the path that the engine reads its assets from.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	private static String apkPath;

	public static void setApkPath(String path) {
		apkPath = path;
	}
}
