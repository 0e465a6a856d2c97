/*
 * Keeps one shared Handler, set by init, that messages for the activity are posted to, and
 * declares the native methods through which Java calls into the game.
 */
package com.game.jni;

import android.os.Handler;

import java.util.regex.Pattern;

/**
 * Java与C++之间的桥：C++通过mHandler向lszj发送消息
 */
public class JniTestHelper {
	public static Handler mHandler;

	public static void init(Handler handler) {
		mHandler = handler;
	}

	public static native void setVersionCode(String versionName, int versionCode);
	public static native void setGameName(String gameName);
	public static native void setIsFirstGiftShow(boolean isShow);
	public static native void exitApp();
	public static native void inputNameOver(String name);
	public static native void setSDKType(int type);
	public static native void SucessCallBack(boolean ret);

	// 是否含有中文字符
	public static boolean isContainChinese(String str) {
		// Looks for any character in the range U+4E00 to U+9FA5: "ab中文" gives true and "Hero7"
		// false. A null str throws NullPointerException.
		return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}
}
