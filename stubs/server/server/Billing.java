/*
 * Stand-in for WeChat Pay and Alipay inside the replacement of the app's backend server (runs and tests on this
 * machine only). The default answers unpaid, so such an order never credits anything; only a test may set
 * another Billing (BackendServer.setBilling).
 */
package server;

public interface Billing {

	/** Whether the outside payment service reports order out_trade_no (channel = the client's pay type) as paid. */
	default boolean pay(String out_trade_no, String channel, double yuan) {
		return false;
	}
}
