package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for the China Mobile billing SDK. No money moves: a purchase answers at once through its
 * callback with {@link #result}, failure (2) unless a test sets 1 (success) or 3 (cancel), and with
 * failure whatever the setting while initializeApp has not run.
 */
public class GameInterface {
	public static int result = 2;

	private static boolean initialized;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		initialized = true;
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(initialized ? result : 2, billingIndex, null);
	}
}
