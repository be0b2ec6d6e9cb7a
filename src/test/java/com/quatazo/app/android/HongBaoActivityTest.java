/*
 * Tests the red packet screen: the launch notice for unopened packets, paging on pull, the empty
 * state, and opening a packet. invite gives user 10001 one packet per invitee on the server.
 * openHongBao waits for the loading view to be GONE so the first page is in the list. The adapter
 * holds one row that is not a packet. That is why counts are taken minus one and why the first
 * packet sits at position 1.
 */
package com.quatazo.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.ui.HongBaoActivity;
import com.quatazo.app.android.ui.KindActivity;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.ui.TGActivity;
import com.quatazo.app.android.view.MyConfirmDialog;
import com.quatazo.app.android.view.MyHongbaoDialog;
import com.quatazo.app.server.AppServer;

import org.junit.Test;

public class HongBaoActivityTest extends AppTestBase {

	private HongBaoActivity openHongBao(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.home_hongbao).performClick();
		HongBaoActivity screen = open(HongBaoActivity.class, main);
		waitFor(() -> screen.findViewById(R.id.loading).getVisibility() == View.GONE);
		return screen;
	}

	@Test
	public void waitingRedPacketsAreAnnouncedAndItsButtonOpensThem() throws Exception {
		// The first start creates user 10001 so the invite can target it. The second start finds
		// the waiting packet at launch and announces it.
		startApp();
		invite(10001, "invitee-1");
		MainActivity main = startApp();
		waitFor(() -> latestDialog() instanceof MyHongbaoDialog);
		Dialog dialog = latestDialog();
		assertEquals("您有1个红包未拆", text(dialog, R.id.hongbao_title));
		dialog.findViewById(R.id.hongbao_btn).performClick();
		assertEquals(HongBaoActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void listPagesOnPullUpAndStartsAgainOnPullDown() throws Exception {
		startApp();
		// Eleven packets are one more than the first page of 10. Pulling up loads the eleventh,
		// and pulling down reloads from the start, back to 10.
		for (int i = 0; i < 11; i++) {
			invite(10001, "invitee-" + i);
		}
		HongBaoActivity screen = openHongBao(startApp());
		View pullView = screen.findViewById(R.id.hongbaoList);
		ListView list = listIn(pullView);
		assertEquals(10, list.getAdapter().getCount() - 1);

		// Selecting the last row and idling the looper puts the list at its bottom before the
		// drag. The drag from y 400 to y 100 moves upward.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(pullView, 400, 100);
		waitFor(() -> list.getAdapter().getCount() - 1 == 11);

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// After scrolling back to the top, the drag from 100 to 400 moves downward and refreshes
		// the list.
		pull(pullView, 100, 400);
		waitFor(() -> list.getAdapter().getCount() - 1 == 10);
	}

	@Test
	public void aUserWithNoneSeesTheErrorView() throws Exception {
		HongBaoActivity screen = openHongBao(startApp());
		TextView error = (TextView) screen.findViewById(R.id.error_text);
		assertEquals("您还没有红包，邀请好友可以无限获取红包", error.getText().toString());
		assertTrue(error.isShown());
	}

	@Test
	public void openingOneCreditsItOnTheServerThenOffersTasksOrRecruiting() throws Exception {
		startApp();
		invite(10001, "invitee-1");
		HongBaoActivity screen = openHongBao(startApp());
		ListView list = listIn(screen.findViewById(R.id.hongbaoList));
		// Position 1 is the first packet. Opening it shows the claim confirm dialog.
		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.dakai).performClick();
		waitFor(() -> latestDialog() instanceof MyConfirmDialog);
		assertEquals("领取红包", text(latestDialog(), R.id.confirm_title));

		// The opened packet adds 100 to both balance and inviteCredit on the server, and the app's
		// cached user bean shows the same figures.
		AppServer.User user = server.getUser(10001);
		assertTrue(user.packets.get(0).opened);
		assertEquals(100, user.balance);
		assertEquals(100, user.inviteCredit);
		assertEquals(100, MyData.getData().getUserBean().getCreditBalance());
		assertEquals(100, MyData.getData().getUserBean().getInviteCredit());
		Dialog dialog = latestDialog();

		// Clicking the same packet again shows only a progress dialog, which closes with no new
		// dialog after it. The balance stays at 100, so the packet is not credited twice.
		row.findViewById(R.id.dakai).performClick();
		Dialog progress = latestDialog();
		waitFor(() -> !progress.isShowing());
		assertEquals(100, MyData.getData().getUserBean().getCreditBalance());
		assertEquals(progress, latestDialog());

		// The first claim dialog still works: its left button starts KindActivity and its right
		// button starts TGActivity.
		dialog.findViewById(R.id.confirm_left_btn).performClick();
		assertEquals(KindActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
		dialog.findViewById(R.id.confirm_right_btn).performClick();
		assertEquals(TGActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
	}
}
