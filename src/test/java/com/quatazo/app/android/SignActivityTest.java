/*
 * Tests daily sign-in by the plain button and by sharing, the screen's state after signing, and
 * its buttons that lead to earning. openSign waits for the loading view to be GONE so the screen
 * reflects the server's sign state. signedDialog checks the success text, which quotes
 * user.balance. Because a new user starts at 0, that balance after one sign is the reward just
 * credited.
 */
package com.quatazo.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.ui.KindActivity;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.ui.SignActivity;
import com.quatazo.app.android.ui.TGActivity;
import com.quatazo.app.server.AppServer;

import java.time.LocalDate;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import org.junit.Test;

public class SignActivityTest extends AppTestBase {

	private SignActivity openSign(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.homeSign).performClick();
		SignActivity sign = open(SignActivity.class, main);
		waitFor(() -> sign.findViewById(R.id.loading).getVisibility() == View.GONE);
		return sign;
	}

	private Dialog signedDialog(AppServer.User user) throws InterruptedException {
		waitFor(() -> latestDialog() != null);
		assertEquals("恭喜您签到成功，获得" + user.balance + "易钻。连续签到10天，易钻翻倍哦！",
				text(latestDialog(), R.id.alert_content));
		return latestDialog();
	}

	@Test
	public void normalSignCreditsTheRewardOnceADay() throws Exception {
		MainActivity main = startApp();
		AppServer.User user = server.getUser(10001);
		SignActivity sign = openSign(main);
		// Before today's sign-in, the signed hint stays hidden.
		assertEquals(View.GONE, sign.findViewById(R.id.sign_hint).getVisibility());

		sign.findViewById(R.id.sign_bt_normal).performClick();
		signedDialog(user);
		assertFalse(user.signedByShare);
		long balance = user.balance;

		// A second click on the same day only toasts, and the balance stays the same.
		sign.findViewById(R.id.sign_bt_normal).performClick();
		waitFor(() -> "您今天已经签到过了，明天再来吧".equals(latestToast()));
		assertEquals(balance, user.balance);

		// A screen opened after signing shows the hint and hides both sign buttons.
		SignActivity again = openSign(main);
		assertEquals(View.VISIBLE, again.findViewById(R.id.sign_hint).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.sign_bt_normal).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.sign_bt_share).getVisibility());
	}

	@Test
	public void shareSignSendsIsShareOnceTheShareCompletes() throws Exception {
		MainActivity main = startApp();
		AppServer.User user = server.getUser(10001);
		SignActivity sign = openSign(main);
		try {
			// The finally block sets COMPLETE back even if an assert fails. A null signedOn shows
			// that the cancelled share recorded no sign-in.
			Platform.outcome = Platform.CANCEL;
			sign.findViewById(R.id.sign_bt_share).performClick();
			waitFor(() -> "您取消了分享签到，分享可随机获得50-100易钻哦！".equals(latestToast()));
			assertNull(user.signedOn);
		} finally {
			Platform.outcome = Platform.COMPLETE;
		}

		// A completed share signs in with signedByShare set. The text posted to QZone is the share
		// bean's description.
		sign.findViewById(R.id.sign_bt_share).performClick();
		signedDialog(user);
		assertTrue(user.signedByShare);
		assertEquals(MyData.getData().getShareBean().getDesc(), ShareSDK.getPlatform(QZone.NAME).getLastShare().get("text"));
	}

	@Test
	public void goEarnButtonsOpenTasksOrRecruiting() throws Exception {
		MainActivity main = startApp();
		SignActivity sign = openSign(main);
		sign.findViewById(R.id.sign_bt_normal).performClick();
		// The success alert's button starts KindActivity.
		signedDialog(server.getUser(10001)).findViewById(R.id.alert_btn).performClick();
		assertEquals(KindActivity.class.getName(), nextStarted(sign).getComponent().getClassName());

		SignActivity signed = openSign(main);
		// The money button opens a confirm dialog each time: left starts KindActivity and right
		// starts TGActivity.
		signed.findViewById(R.id.sign_bt_money).performClick();
		latestDialog().findViewById(R.id.confirm_left_btn).performClick();
		assertEquals(KindActivity.class.getName(), nextStarted(signed).getComponent().getClassName());
		signed.findViewById(R.id.sign_bt_money).performClick();
		latestDialog().findViewById(R.id.confirm_right_btn).performClick();
		assertEquals(TGActivity.class.getName(), nextStarted(signed).getComponent().getClassName());
	}
}
