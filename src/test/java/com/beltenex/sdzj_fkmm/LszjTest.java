/*
 * Robolectric tests that build the lszj activity with a SIM reporting operator 46000 and number
 * 13800000000. They drive the activity as the game does: each test posts a DialogMessage with a
 * what code to JniTestHelper.mHandler, then drains the main looper. ShadowJniTestHelper takes the
 * place of the native methods and records each call as text in a static list, so assertions check
 * that list, toasts and the latest dialog. Payment tests swap in a RecordingPurchase through
 * MmPay.purchase, and the SMS tests run a local HTTP server.
 */
package com.beltenex.sdzj_fkmm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.EditText;
import com.game.jni.DialogMessage;
import com.game.jni.JniTestHelper;
import com.game.jni.SIMCardInfo;
import com.pay.mm.MmPay;
import com.pay.mm.mm_pay_define;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;
import mm.purchasesdk.PurchaseCode;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import sms_server.SmsServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniTestHelper.class)
public class LszjTest {
	ActivityController<lszj> controller;
	lszj activity;

	@Before
	public void start() {
		// The list is static, so without this, calls from earlier tests would leak into this one.
		ShadowJniTestHelper.calls.clear();
		controller = Robolectric.buildActivity(lszj.class);
		TelephonyManager tm = (TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE);
		// Set before setup() so the values exist when the activity starts; the first test expects
		// them in lszj.provider_code and lszj.mPhoneNum.
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setLine1Number("13800000000");
		activity = controller.setup().get();
	}

	void post(int what, DialogMessage dm) {
		// Idling the main looper makes the handler act before post returns, so any toast or dialog
		// it creates can be checked at once.
		Message.obtain(JniTestHelper.mHandler, what, dm).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	DialogMessage message(String msg, int id) {
		DialogMessage dm = new DialogMessage();
		dm.msg = msg;
		dm.id = id;
		return dm;
	}

	@Test
	public void startHandsVersionAndNameToTheGameAndInitialisesPayment() {
		assertTrue(ShadowJniTestHelper.calls.containsAll(Arrays.asList("setVersionCode 1.0.0 1", "setGameName lszj")));
		// Purchase.getReason gives "初始化成功" for INIT_OK, so this toast shows that the init callback
		// reached the activity.
		assertTrue(ShadowToast.showedToast("初始化结果：初始化成功"));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(1, lszj.provider_code);
		assertEquals("13800000000", lszj.mPhoneNum);
	}

	@Test
	public void gameViewIsTheContentViewThatJniEventsGoTo() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The view stored in mCocos2dxGLSurfaceViewForJni by its constructor must be the one
		// installed as content.
		assertSame(Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceViewForJni, content.getChildAt(0));
	}

	@Test
	public void pauseReleasesAndResumeAcquiresTheWakeLock() {
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
	}

	@Test
	public void message1ShowsTheGameTextAsToast() {
		post(1, message("你好", 0));
		assertEquals("你好", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void message0AsksBeforeExit() {
		post(0, message(null, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("lszj", shadowOf(dialog).getTitle());
		assertEquals("确定退出游戏？", shadowOf(dialog).getMessage());
		// The negative button only closes the dialog. The closed dialog can't be reused, so a
		// second message 0 opens a fresh one for the positive button.
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(ShadowJniTestHelper.calls.contains("exitApp"));

		post(0, message(null, 0));
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowJniTestHelper.calls.contains("exitApp"));
	}

	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Remembers the last pay code ordered. While paid is false, it defers to Purchase.order, which
	 * answers ORDER_NOT_PAID; when paid is true, it reports ORDER_OK with an empty map.
	 */
	static class RecordingPurchase extends Purchase {
		boolean paid;
		String payCode;

		@Override
		public void order(Context context, String payCode, int count, OnPurchaseListener listener) {
			this.payCode = payCode;
			if (paid) listener.onBillingFinish(PurchaseCode.ORDER_OK, new HashMap());
			else super.order(context, payCode, count, listener);
		}
	}

	@Test
	public void message10PaysForTheItemAndOnlyAPaidOrderReachesTheGame() {
		RecordingPurchase purchase = new RecordingPurchase();
		MmPay.purchase = purchase;
		post(10, message(null, 3));
		// The message id 3 selects mm_pay_code[3]; the unpaid first order must not reach the game.
		assertEquals(mm_pay_define.mm_pay_code[3], purchase.payCode);
		assertFalse(ShadowJniTestHelper.calls.contains("SucessCallBack true"));

		purchase.paid = true;
		post(10, message(null, 3));
		assertTrue(ShadowJniTestHelper.calls.contains("SucessCallBack true"));
	}

	@Test
	public void payBeforeInitOrdersNothing() {
		RecordingPurchase purchase = new RecordingPurchase();
		MmPay.purchase = purchase;
		// Forces the uninitialised state after setup, so the request only shows a toast and order
		// is never called, leaving payCode null.
		MmPay.GetInstace().setInit(false);
		post(10, message(null, 0));
		assertEquals("初始化未完成，请稍后重试。", ShadowToast.getTextOfLatestToast());
		assertNull(purchase.payCode);
	}

	@Test
	public void message60TakesOnlyAValidNickname() {
		post(60, message(null, 0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = dialog.findViewById(R.id.etUserName);
		// The positive button fills in a random name of one capital and three to five lowercase
		// letters, and it leaves the dialog open.
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(name.getText().toString().matches("[A-Z][a-z]{3,5}"));
		assertTrue(dialog.isShowing());

		// The refused names are an empty one, one of 13 characters (over the limit of 12) and one
		// with non-ASCII characters; each gets its own toast, and the dialog stays open.
		String[][] refused = {{"", "昵称不能为空!"}, {"abcdefghijklm", "请保持昵称长度在3到12个字符之间!"}, {"ab中文", "昵称不合法,请输入字母或数字!"}};
		for (String[] r : refused) {
			name.setText(r[0]);
			click(dialog, DialogInterface.BUTTON_NEGATIVE);
			assertEquals(r[1], ShadowToast.getTextOfLatestToast());
			assertTrue(dialog.isShowing());
		}
		// "Hero7" has five letters and digits, so it is accepted: the name goes to inputNameOver
		// and the dialog closes.
		name.setText("Hero7");
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("输入成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowJniTestHelper.calls.contains("inputNameOver Hero7"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void message200AsksTheSmsServerForTheSdkType() throws Exception {
		// -Dsms_server=... points the game at a stand-in started by hand; else one is started here
		String given = System.getProperty("sms_server");
		HttpServer server = given == null ? SmsServer.start(0) : null;
		PrintStream stdout = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		try {
			// Captures stdout because the local server prints the form it received.
			System.setOut(new PrintStream(seen, true));
			// start(0) takes a free port, so the URL is built from the port actually bound.
			if (server != null) System.setProperty("sms_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/sms_server/smsServer");
			ShadowJniTestHelper.calls.clear();
			post(200, message(null, 0));
			// The calls can arrive after post returns, so this polls every 50 ms, up to 600 times
			// (30 s), until two calls are recorded.
			for (int i = 0; i < 600 && ShadowJniTestHelper.calls.size() < 2; i++) Thread.sleep(50);
		} finally {
			System.setOut(stdout);
			if (server != null) {
				server.stop(0);
				System.clearProperty("sms_server");
			}
		}
		// The server answers 2 for SimID 1, which matches operator 46000 as set in start.
		assertEquals(Arrays.asList("setSDKType 2", "setSDKType 2"), ShadowJniTestHelper.calls);
		for (String field : new String[] {"GameID=1", "ChannelID=2", "SimID=1", "PhoneNum=13800000000"}) {
			// These fields are checked only when the server was started here, because a server
			// started by hand prints elsewhere; on failure, the captured output becomes the
			// assertion message.
			assertTrue(seen.toString(), server == null || seen.toString().contains(field));
		}
	}

	@Test
	public void sendToUrlTakesOnlyANumberFromAnAcceptingServer() throws Exception {
		HttpServer server = SmsServer.start(0);
		try {
			ShadowJniTestHelper.calls.clear();
			// HttpServer answers 404 for a path with no context, so SendToUrl returns -1 and
			// nothing reaches the game.
			assertEquals(-1, lszj.SendToUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/none"));
			assertTrue(ShadowJniTestHelper.calls.isEmpty());
			// "SDKType=3\n" gives 0 and forwards 3 to setSDKType; "SDKType=none" gives -1 and no
			// call.
			for (String[] answer : new String[][] {{"SDKType=3\n", "0"}, {"SDKType=none", "-1"}}) {
				String reply = answer[0];
				server.removeContext("/sms_server/smsServer");
				server.createContext("/sms_server/smsServer", exchange -> {
					// Using reply.length() as the byte count holds only because both replies are
					// ASCII.
					exchange.sendResponseHeaders(200, reply.length());
					exchange.getResponseBody().write(reply.getBytes());
					exchange.close();
				});
				assertEquals(Integer.parseInt(answer[1]), lszj.SendToUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/sms_server/smsServer"));
			}
		} finally {
			server.stop(0);
		}
		assertEquals(Arrays.asList("setSDKType 3"), ShadowJniTestHelper.calls);
	}

	@Test
	public void simOperatorGivesTheProviderCode() {
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String[][] cases = {{"46000", "1"}, {"46002", "1"}, {"46007", "1"}, {"46001", "2"}, {"46003", "3"}, {"", "5"}, {"31026", "5"}};
		for (String[] c : cases) {
			shadowOf(tm).setSimOperator(c[0]);
			// A new SIMCardInfo is made for each case, so each one reads the operator just set;
			// the case string is the failure message.
			assertEquals(c[0], Integer.parseInt(c[1]), new SIMCardInfo(activity).getProvidersCode());
		}
	}
}
