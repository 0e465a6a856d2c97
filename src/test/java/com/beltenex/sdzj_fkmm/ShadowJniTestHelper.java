/*
 * Robolectric shadow that replaces JniTestHelper's native methods. Each call appends a line such
 * as "setSDKType 2" to one static list, and tests assert on that list; tests clear it, as nothing
 * here does. CopyOnWriteArrayList lets calls be appended from another thread while a test polls
 * its size. setIsFirstGiftShow and inputNameOver's siblings that have no method here are not
 * recorded.
 */
package com.beltenex.sdzj_fkmm;

import com.game.jni.JniTestHelper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Records what reaches the native game. */
@Implements(JniTestHelper.class)
public class ShadowJniTestHelper {
	static final List<String> calls = new CopyOnWriteArrayList<>();

	@Implementation protected static void setVersionCode(String name, int code) { calls.add("setVersionCode " + name + " " + code); }
	@Implementation protected static void setGameName(String name) { calls.add("setGameName " + name); }
	@Implementation protected static void exitApp() { calls.add("exitApp"); }
	@Implementation protected static void inputNameOver(String name) { calls.add("inputNameOver " + name); }
	@Implementation protected static void setSDKType(int type) { calls.add("setSDKType " + type); }
	@Implementation protected static void SucessCallBack(boolean ret) { calls.add("SucessCallBack " + ret); }
}
