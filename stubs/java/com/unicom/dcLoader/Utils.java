package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for the China Unicom billing SDK. No money moves: a purchase answers at once through its
 * listener with {@link #result}, failure (2) unless a test sets 1 (success) or 3 (cancel), and with
 * failure whatever the setting while initSDK has not run.
 */
public class Utils {
	public static int result = 2;

	private static final Utils instance = new Utils();

	private boolean initialized;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, int payType, String message);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		initialized = true;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, initialized ? result : 2, 0, null);
	}
}
