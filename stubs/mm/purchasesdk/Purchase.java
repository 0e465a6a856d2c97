// Stand-in for the MM purchase SDK (a billing service): init succeeds, and every order
// is answered unpaid, with no data.
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	private static Purchase instance;

	public static Purchase getInstance() {
		if (instance == null) instance = new Purchase();
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(PurchaseCode.INIT_OK);
	}

	public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
		listener.onBillingFinish(PurchaseCode.ORDER_NOT_PAID, null);
	}

	public static String getReason(int code) {
		return code == PurchaseCode.INIT_OK ? "初始化成功" : "结果码 " + code;
	}
}
