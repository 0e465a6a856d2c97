/*
 * Holds the MM app credentials and the pay codes that MmPay.Pay looks up by index, so a purchase
 * id from native code is a position in mm_pay_code from 0 to 17.
 */
package com.pay.mm;

public class mm_pay_define {

	public static final String mm_app_id = "YOUR_MM_APP_ID";
	public static final String mm_app_key = "YOUR_MM_APP_KEY";
	
	public static String[] mm_pay_code = {
		"YOUR_PAY_CODE_03",
		"YOUR_PAY_CODE_02",
		"YOUR_PAY_CODE_14",
		"YOUR_PAY_CODE_01",
		"",
		"",
		"YOUR_PAY_CODE_07",
		"YOUR_PAY_CODE_08",
		"YOUR_PAY_CODE_05",
		"",
		"YOUR_PAY_CODE_04",
		"YOUR_PAY_CODE_06",
		"YOUR_PAY_CODE_13",
		"",
		"YOUR_PAY_CODE_11",
		"YOUR_PAY_CODE_10",
		"YOUR_PAY_CODE_09",
		"YOUR_PAY_CODE_12",
	};

}
