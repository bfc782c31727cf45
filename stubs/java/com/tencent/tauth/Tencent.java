package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK: shareToQQ starts an ACTION_SEND activity for result with the params as
 * extras, and onActivityResult hands that request's result to the listener that was given.
 */
public class Tencent {
	static final int REQUEST_SHARE = 1001;

	private IUiListener shareListener;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		shareListener = listener;
		activity.startActivityForResult(new Intent(Intent.ACTION_SEND).putExtras(params), REQUEST_SHARE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IUiListener listener = shareListener;
		if (requestCode != REQUEST_SHARE || listener == null) {
			return;
		}
		shareListener = null;
		if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(data);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else {
			listener.onError(new UiError("share ended with result " + resultCode));
		}
	}
}
