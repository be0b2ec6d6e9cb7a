/*
 * Tests the launch screen's outcomes: an active account reaches the main screen, a pending or
 * locked account gets an alert, a missing IMEI gets a dialog, and an unreachable server gets a
 * retry dialog. Except for the active-account case, each test builds SplashActivity directly so it
 * reads whatever state the test has just set.
 */
package com.quatazo.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.ui.SplashActivity;
import com.quatazo.app.server.AppServer;

import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void activeAccountReachesTheMainScreenShowingTheUser() throws Exception {
		MainActivity main = startApp();
		long uid = server.getUser(10001).uid;
		// The main screen shows the server's uid and a starting balance of 0.
		assertEquals("ID：" + uid, ((TextView) main.findViewById(R.id.userid)).getText().toString());
		assertEquals("余额：0易钻", ((TextView) main.findViewById(R.id.userJinbi)).getText().toString());
	}

	@Test
	public void pendingAndLockedAccountsGetAnAlertWhoseButtonExits() throws Exception {
		// startApp registers user 10001 first. The status change then takes effect for the next
		// splash screen to log in.
		startApp();
		server.setUserStatus(10001, AppServer.PENDING, "");
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> latestDialog() != null);
		assertEquals("您账号未审核，请联系管理员", text(latestDialog(), R.id.alert_content));

		Dialog pending = latestDialog();
		server.setUserStatus(10001, AppServer.LOCKED, "刷单");
		splash = Robolectric.setupActivity(SplashActivity.class);
		// The wait compares dialog identity because the locked alert replaces the pending one.
		waitFor(() -> latestDialog() != pending);
		Dialog alert = latestDialog();
		assertEquals("您的账号已被锁定，锁定原因：刷单", text(alert, R.id.alert_content));
		alert.findViewById(R.id.alert_btn).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void missingImeiShowsTheImeiDialog() throws Exception {
		// No IMEI is given in this test, so the splash stops at the IMEI dialog and its left
		// button finishes the activity.
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		Dialog dialog = latestDialog();
		assertEquals("获取手机imei失败，请允许手机获取imei号,手机唯一标识，谢谢", text(dialog, R.id.confirm_content));
		assertEquals("获取手机imei失败", latestToast());
		dialog.findViewById(R.id.confirm_left_btn).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void unreachableServerShowsTheNetworkDialogWhoseRetryLogsIn() throws Exception {
		// Binding port 0 yields a free port. Once the socket closes, the URL points at that port
		// and the login cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			Request.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		// The IMEI is supplied so the splash gets past the IMEI check and reaches the network
		// call.
		giveImei(IMEI);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		waitFor(() -> latestDialog() != null);
		Dialog dialog = latestDialog();
		assertEquals("您的网络不稳定,或者服务器维护中", text(dialog, R.id.confirm_content));

		// The URL is set back before the retry, so the retry logs in and starts MainActivity.
		Request.serverUrl = server.baseUrl();
		dialog.findViewById(R.id.confirm_right_btn).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
