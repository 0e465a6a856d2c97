/*
 * Reads the SIM's phone number and maps its operator code to a small provider number. Both go
 * through the TelephonyManager fetched once in the constructor.
 */
package com.game.jni;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 手机SIM卡信息：运营商与本机号码
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	// 本机号码
	public String getNativePhoneNumber() {
		return telephonyManager.getLine1Number();
	}

	// 运营商：1 中国移动，2 中国联通，3 中国电信，5 无或其他
	public int getProvidersCode() {
		String simOperator = telephonyManager.getSimOperator();
		// Only whole strings match. "46000", "46002" and "46007" give 1, "46001" gives 2 and
		// "46003" gives 3. An empty string or any other code, such as "31026", falls through to 5.
		if (simOperator == null) return 5;
		if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) return 1;
		if (simOperator.equals("46001")) return 2;
		if (simOperator.equals("46003")) return 3;
		return 5;
	}
}
