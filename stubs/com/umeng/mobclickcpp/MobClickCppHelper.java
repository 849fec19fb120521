// Stand-in for Umeng's analytics helper for cocos2d-x: keeps the context that it reports from.
package com.umeng.mobclickcpp;

import android.content.Context;

public class MobClickCppHelper {

	private static Context context;

	public static void init(Context ctx) {
		context = ctx;
	}
}
