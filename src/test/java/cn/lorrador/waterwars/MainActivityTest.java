package cn.lorrador.waterwars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.unicom.dcLoader.Utils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.IntConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Launches the app as Android does, from the manifest, and reads what reaches the native side. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Collects everything printed since the last reset; buy() clears it so only that purchase's
	 * lines are searched.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Captured at construction, before copyConsole replaces System.out, so it holds the real
	 * stream that restoreConsole puts back.
	 */
	private final PrintStream console = System.out;

	@Before
	public void copyConsole() {
		// Every byte goes both to the buffer and to the real console, so output stays visible
		// while it is captured; autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				// Single bytes are routed through the array overload so both sinks always receive
				// the same bytes.
				write(new byte[] { (byte) b }, 0, 1);
			}

			@Override
			public void write(byte[] bytes, int offset, int length) {
				printed.write(bytes, offset, length);
				console.write(bytes, offset, length);
			}
		}, true, StandardCharsets.UTF_8));
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	private TelephonyManager telephony() {
		return RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
	}

	private MainActivity launch(String simOperator) {
		// The operator is set before setup() runs the activity's lifecycle, because the carrier is
		// chosen at start.
		shadowOf(telephony()).setSimOperator(simOperator);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Buys item 5 for delegate 9 and returns the line that the native side printed for it. */
	private String buy() {
		printed.reset();
		MainActivity.dopay(5, 9);
		// Runs callbacks posted to the main looper; without this, results delivered there would
		// not be printed yet.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the first "paySucceed" line, or null if none was printed, which makes the
		// caller's assertEquals fail.
		for (String line : printed.toString(StandardCharsets.UTF_8).split("\n")) {
			if (line.startsWith("paySucceed")) {
				return line.trim();
			}
		}
		return null;
	}

	/** Has the billing stand-in answer failure, success and cancel in turn: native code gets each. */
	private void assertEachAnswerReachesNative(IntConsumer setAnswer) {
		for (int status : new int[] { 2, 1, 3 }) {
			setAnswer.accept(status);
			assertEquals("paySucceed status=" + status + " itemId=5 delegateId=9", buy());
		}
		setAnswer.accept(2);
	}

	@Test
	public void startPicksCarrierFromSim() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		// Pairs of SIM operator and expected carrier number; a null operator is expected to give
		// 2.
		String[][] operatorAndNumber = { { "46000", "1" }, { "46001", "2" }, { null, "2" },
				{ "46002", "1" }, { "46003", "3" }, { "31026", "3" } };
		for (String[] sim : operatorAndNumber) {
			launch(sim[0]);
			// number is static, so each launch overwrites the previous value.
			assertEquals("operator " + sim[0], Integer.parseInt(sim[1]), MainActivity.number);
		}
	}

	@Test
	public void startSendsDeviceIdToNativeCode() {
		shadowOf(telephony()).setDeviceId("860000000000001");
		launch("46000");
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("sendIMEI imei=860000000000001"));
	}

	@Test
	public void mobilePurchaseReportsEachResult() {
		launch("46000");
		assertEachAnswerReachesNative(answer -> GameInterface.result = answer);
	}

	@Test
	public void unicomPurchaseRunsOnMainLooperAndToastsResult() {
		launch("46001");
		Utils.result = 1;
		MainActivity.dopay(5, 9);
		// Nothing has been printed before idling, which shows the Unicom result is posted to the
		// main looper rather than delivered inline.
		assertFalse(printed.toString(StandardCharsets.UTF_8).contains("paySucceed"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(printed.toString(StandardCharsets.UTF_8).contains("paySucceed status=1 itemId=5 delegateId=9"));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		Utils.result = 2;
		assertEquals("paySucceed status=2 itemId=5 delegateId=9", buy());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Utils.result = 3;
		assertEquals("paySucceed status=3 itemId=5 delegateId=9", buy());
		// Cancel (3) shows the same toast as failure (2).
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		Utils.result = 2;
	}

	@Test
	public void telecomPurchaseReportsEachResult() {
		launch("46003");
		assertEachAnswerReachesNative(answer -> EgamePay.result = answer);
	}

	@Test
	public void shareToQqReturnsResultToListener() {
		MainActivity activity = launch("46000");
		int[] results = { Activity.RESULT_OK, Activity.RESULT_CANCELED };
		String[] logged = { "onComplete", "onCancel" };
		for (int i = 0; i < results.length; i++) {
			MainActivity.sendNewsMessageWithNetworkImage();
			Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals(MainActivity.shareTitle, share.getStringExtra("title"));
			assertEquals(MainActivity.shareContent, share.getStringExtra("summary"));
			assertNotNull(share.getStringExtra("targetUrl"));
			assertNotNull(share.getStringExtra("imageUrl"));
			// The result goes through the activity's onActivityResult; RESULT_OK should log
			// onComplete, RESULT_CANCELED onCancel, checked as the last log under TAG.
			shadowOf(activity).receiveResult(share, results[i], new Intent());
			List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(MainActivity.TAG);
			assertEquals(logged[i], logs.get(logs.size() - 1).msg);
		}
	}
}
