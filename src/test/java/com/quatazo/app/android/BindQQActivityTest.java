/*
 * Drives the QQ binding screen, opened from the main screen's entry, and checks what it shows and
 * what the server records for user 10001. Each test starts the app, opens the screen through
 * openBindQQ, clicks the bind button and waits for the dialog that ends the flow. Platform.outcome
 * chooses whether the QQ login completes or is cancelled.
 */
package com.quatazo.app.android;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Button;

import com.quatazo.app.android.ui.BindQQActivity;
import com.quatazo.app.android.ui.HongBaoActivity;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.view.MyAlertDialog;
import com.quatazo.app.android.view.MyConfirmDialog;
import com.quatazo.app.server.AppServer;

import cn.sharesdk.framework.Platform;

import org.junit.After;
import org.junit.Test;

public class BindQQActivityTest extends AppTestBase {

	/**
	 * Platform.outcome is static, so a CANCEL set by one test would otherwise carry into the next
	 * one run in the same JVM.
	 */
	@After
	public void completeActions() {
		Platform.outcome = Platform.COMPLETE;
	}

	/**
	 * Clicks the main screen's bind entry, then lets open take the activity that click started.
	 */
	private BindQQActivity openBindQQ(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.bind_qq).performClick();
		return open(BindQQActivity.class, main);
	}

	private static Button bindButton(BindQQActivity screen) {
		return (Button) screen.findViewById(R.id.bind_btn);
	}

	@Test
	public void bindingGivesTheSuccessDialogWhoseButtonOpensTheRedPacketsThenShowsItBound() throws Exception {
		MainActivity main = startApp();
		BindQQActivity screen = openBindQQ(main);
		// Before binding, the button offers to bind. After success, its text changes on this same
		// screen and stays changed when the screen is opened again.
		assertEquals("立即绑定QQ", bindButton(screen).getText().toString());
		bindButton(screen).performClick();
		waitFor(() -> latestDialog() instanceof MyAlertDialog);
		Dialog dialog = latestDialog();
		assertEquals("绑定QQ成功", text(dialog, R.id.alert_title));
		// On the server, a bind sets bindQQStatus to 1 and gives the user a starter red packet as
		// its first packet.
		AppServer.User user = server.getUser(10001);
		assertEquals(1, user.bindQQStatus);
		assertEquals("新手红包", user.packets.get(0).title);
		assertEquals("您已绑定QQ", bindButton(screen).getText().toString());

		dialog.findViewById(R.id.alert_btn).performClick();
		assertEquals(HongBaoActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		assertEquals("您已绑定QQ", bindButton(openBindQQ(main)).getText().toString());
	}

	@Test
	public void aQQIdBoundToAnotherUserIsRefusedAndRetryLogsInAndBindsAgain() throws Exception {
		// The first run binds QQ for the default user, so the same QQ identity is already taken
		// when the second start below tries to bind it.
		bindButton(openBindQQ(startApp())).performClick();
		waitFor(() -> latestDialog() instanceof MyAlertDialog);

		bindButton(openBindQQ(startApp("860000000000002"))).performClick();
		waitFor(() -> latestDialog() instanceof MyConfirmDialog);
		Dialog refusal = latestDialog();
		assertEquals("该QQ已绑定其他账号", text(refusal, R.id.confirm_content));
		// The right button retries. The wait is on dialog identity because the retry shows a new
		// confirm dialog that carries the same refusal text.
		refusal.findViewById(R.id.confirm_right_btn).performClick();
		waitFor(() -> latestDialog() != refusal);
		assertEquals("该QQ已绑定其他账号", text(latestDialog(), R.id.confirm_content));
	}

	@Test
	public void aCancelledLoginShowsTheCancelDialog() throws Exception {
		// With the login cancelled, the cancel alert appears and the server leaves bindQQStatus at
		// 0.
		Platform.outcome = Platform.CANCEL;
		bindButton(openBindQQ(startApp())).performClick();
		waitFor(() -> latestDialog() instanceof MyAlertDialog);
		assertEquals("取消绑定提醒", text(latestDialog(), R.id.alert_title));
		assertEquals(0, server.getUser(10001).bindQQStatus);
	}
}
