/*
 * Stand-in for the WeChat-pay service, which can't be had here. It never takes money: every payment
 * answers unpaid, unless a test's own call to setPaidForTest says otherwise.
 */
package stubs;

public class WXPay {
	private static boolean paid;

	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	// 调起支付，返回是否已付款
	public static boolean pay(String prepayId) {
		return paid;
	}
}
