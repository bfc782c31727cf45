package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the China Telecom billing SDK. No money moves: a purchase answers at once through its
 * listener as {@link #result} says, payFailed (2) unless a test sets 1 (paySuccess) or 3
 * (payCancel), and payFailed whatever the setting while init has not run.
 */
public class EgamePay {
	public static int result = 2;

	private static boolean initialized;

	public static void init(Activity activity) {
		initialized = true;
	}

	public static void pay(Activity activity, Map<String, String> payParams, EgamePayListener listener) {
		int answer = initialized ? result : 2;
		if (answer == 1) {
			listener.paySuccess(payParams);
		} else if (answer == 3) {
			listener.payCancel(payParams);
		} else {
			listener.payFailed(payParams, -1);
		}
	}
}
