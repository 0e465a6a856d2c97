// Stand-in for the MM purchase SDK (a billing service): its result codes.
package mm.purchasesdk;

public class PurchaseCode {
	public static final int INIT_OK = 100;
	public static final int ORDER_OK = 102;
	public static final int AUTH_OK = 104;
	public static final int WEAK_ORDER_OK = 105;
	public static final int ORDER_NOT_PAID = 401;
}
