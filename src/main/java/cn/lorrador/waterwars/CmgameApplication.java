/*
 * Loads the native library and initializes the Unicom payment SDK once at application start, with
 * a listener that only prints a message when a payment finishes.
 */
package cn.lorrador.waterwars;

import android.app.Application;

import com.unicom.dcLoader.Utils;

public class CmgameApplication extends Application {
	static Application app;

	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
		Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String payCode, int resultCode, int payType, String message) {
				System.out.println("支付完成。");
			}
		});
	}
	

}
