/*
 * Hosts the Cocos2d-x game and connects it to a carrier payment SDK and to QQ sharing. The SIM
 * operator code is read once in onCreate and stored in the shared static number, which decides
 * which SDK is initialized and which payment path dopay later takes. Each purchase is reported
 * back to native code through paySucceed with the caller's item and delegate ids. The static
 * helpers depend on thisActivity and tencent, so onCreate must run before any share or payment
 * call.
 */
package cn.lorrador.waterwars;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity {

	public static final String TAG = "MainActivity";

	/**
	 * Set in onCreate. The static share and payment helpers use it as their Activity, so they need
	 * onCreate to have run first.
	 */
	static MainActivity thisActivity;

	static Tencent tencent;

	private static final String APP_ID = "YOUR_QQ_APP_ID";

	private static final String APP_URL = "http://share.example/app/index.html";

	public static final String shareContent = "小水滴回家路上坎坷曲折的大冒险~";

	public static final String shareTitle = "水滴物语~快来帮我回家吧~";

	// 运营商号码,1-移动 2-联通 3-电信
	public static int number = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		tencent = Tencent.createInstance(APP_ID, this.getApplicationContext());
		// checkSIM must run before the branch below, because it sets number, which chooses the SDK
		// to initialize and later steers dopay.
		checkSIM();
		if (number == 1) {
			GameInterface.initializeApp(this);
		} else if (number == 2) {
			// 联通 SDK 在 CmgameApplication 中初始化
		} else if (number == 3) {
			EgamePay.init(this);
		}
		getIMEI();
	}

	public void checkSIM() {

		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Example: a SIM reporting 46001 sets number to 2. A null or unmatched code leaves number
		// as it was (1 by default), so the China Mobile path is used.
		String operator = telManager.getSimOperator();
		// SIM 运营商代码 中国移动: 46000/46002 中国联通: 46001 中国电信: 46003
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")) {
				// 中国移动
				System.out.println("***********移动");
				number = 1;
			} else if (operator.equals("46001")) {
				// 中国联通
				number = 2;
				System.out.println("***********联通");
			} else if (operator.equals("46003")) {
				// 中国电信
				number = 3;
				System.out.println("***********电信");
			}
		}
	}

	private native void sendIMEI(String imei);

	private void getIMEI() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		sendIMEI(imei);
	}

	public static void sendNewsMessageWithNetworkImage() {
		Log.v(TAG, "sendNewsMessageWithNetworkImage");
		Bundle params = new Bundle();
		params.putString("title", shareTitle);// 标题
		params.putString("targetUrl", APP_URL);
		params.putString("summary", shareContent);// 摘要
		// The Bundle keys are the ones shareToQQ reads. The listener below only logs the outcome.
		params.putString("imageUrl",
				"http://images.example/icon.png");// 网络图片
		doShareToQQ(params);
	}

	static IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
			Log.v(TAG, "onCancel");
		}

		@Override
		public void onError(UiError e) {
			Log.v(TAG, "onError" + e.errorMessage + "e");
		}

		@Override
		public void onComplete(Object response) {
			Log.v(TAG, "onComplete");
		}
	};

	private static void doShareToQQ(final Bundle params) {
		tencent.shareToQQ(thisActivity, params, qqShareListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards the result to Tencent so the share flow can deliver its outcome to
		// qqShareListener. The null check covers a result arriving before tencent is created.
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Reports a purchase to native code with status 1 for success, 2 for failure and 3 for cancel
	 * or any other result. itemId and delegateId come back unchanged so the caller can match the
	 * reply to its request.
	 */
	public static native void paySucceed(int status, int itemId, int delegateId);

	public static void dopay(int itemId, int delegateId) {
		// A number outside 1 to 3 matches no branch, so no payment starts and no paySucceed reply
		// is sent.
		if (number == 1) {
			// 移动支付
			System.out.println("调用移动支付");
			dopayMobile(itemId, delegateId);
		} else if (number == 2) {
			// 联通支付
			System.out.println("调用联通支付");
			dopayUnicom(itemId, delegateId);
		} else if (number == 3) {
			// 电信支付
			System.out.println("调用电信支付");
			dopayTele(itemId, delegateId);
		}
	}

	// 移动支付
	private static void dopayMobile(final int itemId, final int delegateId) {

		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				System.out.println("返回码：" + resultCode);
				switch (resultCode) {
				case 1:
					System.out.println("道具" + itemId + "购买成功。。。。。。");
					paySucceed(1, itemId, delegateId);
					break;
				case 2:
					System.out.println("道具" + itemId + "购买失败。。。。。。");
					paySucceed(2, itemId, delegateId);
					break;
				// Any result code other than 1 or 2 is reported as a cancellation (status 3).
				default:
					System.out.println("道具" + itemId + "购买取消。。。。。。");
					paySucceed(3, itemId, delegateId);
					break;
				}
			}
		};
		System.out.println("支付调用。。。。。。。。itemid。。。。。。。。。。。。。。" + itemId);
		// The billing code is the item id with two leading zeros. For example, itemId 5 gives
		// "005" and itemId 12 gives "0012".
		GameInterface.doBilling(thisActivity, true, true,
				"00" + itemId, null, payCallback);
	}

	public static void onCocosPause() {
		System.out.println("cocos call to pause");

	}

	public static void onCocosExit() {
		System.out.println("cocos call to exit");
		// Ends the whole process at once instead of going through the normal Activity finish path.
		System.exit(0);
	}

	/**
	 * A Handler built without a Looper argument binds to the Looper of the thread that initializes
	 * this class. dopayUnicom posts here so the Unicom pay call runs on that thread rather than on
	 * the caller's thread.
	 */
	static Handler unicomPayHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 and arg2 carry the item and delegate ids packed by dopayUnicom.
			final int itemId = msg.arg1;
			final int delegateId = msg.arg2;

			Utils.getInstances().pay(thisActivity, "00" + itemId,
					new Utils.UnipayPayResultListener() {

						@Override
						public void PayResult(String payCode, int resultCode, int payType,
								String message) {
							System.out.println("返回码：" + resultCode);
							System.out.println("支付类型：" + payType);
							switch (resultCode) {
							case 1:
								System.out.println("道具" + itemId
										+ "购买成功。。。。。。");
								paySucceed(1, itemId, delegateId);
								break;
							case 2:
								System.out.println("道具" + itemId
										+ "购买失败。。。。。。");
								paySucceed(2, itemId, delegateId);
								break;
							default:
								System.out.println("道具" + itemId
										+ "购买取消。。。。。。");
								paySucceed(3, itemId, delegateId);
								break;
							}
							// Only result code 1 shows the success text; failure and cancel both
							// show the failure text.
							Toast.makeText(
									thisActivity,
									"支付" + (resultCode == 1 ? "成功" : "失败"),
									Toast.LENGTH_SHORT).show();
						}
					});

		}
	};

	// 联通支付
	private static void dopayUnicom(int itemId, int delegateId) {
		Message msg = new Message();
		msg.arg1 = itemId;
		msg.arg2 = delegateId;
		unicomPayHandler.sendMessage(msg);
	}

	// 电信支付
	private static void dopayTele(final int itemId, final int delegateId) {

		HashMap<String, String> payParams = new HashMap<String, String>();
		// The Egame tool alias is TOOL followed by the item id, for example itemId 3 gives
		// "TOOL3".
		payParams.put("toolsAlias", "TOOL" + itemId);
		System.out.println("购买物品" + itemId);
		// Each of the three callbacks maps to one paySucceed status: 1 for success, 2 for failure
		// and 3 for cancel. On failure the error code is only printed.
		EgamePay.pay(thisActivity, payParams,
				new EgamePayListener() {
					@Override
					public void paySuccess(Map<String, String> params) {
						paySucceed(1, itemId, delegateId);
					}

					@Override
					public void payFailed(Map<String, String> params,
							int errorInt) {
						System.out.println("错误码：" + errorInt);
						paySucceed(2, itemId, delegateId);
					}

					@Override
					public void payCancel(Map<String, String> params) {
						paySucceed(3, itemId, delegateId);
					}
				});
	}



}
