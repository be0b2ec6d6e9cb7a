package com.quatazo.app.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dc.wall.DianCai;
import com.jy.func.JYOfferWall;
import com.jy.func.lner.CheckPointListener;
import com.jy.func.lner.ErrorInfo;
import com.jy.func.lner.Point;
import com.quatazo.app.android.ui.DianCaiActivity;
import com.quatazo.app.android.ui.DuoMengActivity;
import com.quatazo.app.android.ui.JiongYouActivity;
import com.quatazo.app.android.ui.KindActivity;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.ui.YeGuoActivity;
import com.quatazo.app.server.AppServer;

import cn.dow.android.DOW;
import cn.yeeguo.Yeeguo;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Each offer screen, opened from the main screen's earn entry: its help page, the day's figures, the
 * wall opened by the start button, and the points its SDK reports saved by the screen's own rule.
 */
public class OfferWallTest extends AppTestBase {

	@Test
	public void dianCaiSavesAtMost150AndTakesThemFromTheSdk() throws Exception {
		ActivityController<DianCaiActivity> screen = openWall(0, DianCaiActivity.class, "diancai.html");
		DianCai.completeOffer(800);
		screen.pause().resume();
		waitFor(() -> "恭喜您获得150易钻".equals(latestToast()));
		assertEquals(150, balance());
		assertSaved(2, 150);
		assertEquals(650, DianCai.getMoney());
	}

	@Test
	public void duoMengSavesWhatItsHandlerTakesAsPoints() throws Exception {
		ActivityController<DuoMengActivity> screen = openWall(1, DuoMengActivity.class, "duomeng.html");
		DOW.getInstance(screen.get()).completeOffer(2);
		screen.pause().resume();
		waitFor(() -> balance() == 2);
		// Back again with no new offer: nothing more is saved.
		screen.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertSaved(3, 2);
	}

	@Test
	public void yeGuoSavesEachReportedScore() throws Exception {
		openWall(2, YeGuoActivity.class, "yeguo.html");
		Yeeguo.completeOffer(800);
		waitFor(() -> balance() == 800);
		assertSaved(8, 800);
	}

	@Test
	public void jiongYouSavesAtMost100AndTakesThemFromTheSdk() throws Exception {
		ActivityController<JiongYouActivity> screen = openWall(3, JiongYouActivity.class, null);
		JYOfferWall wall = JYOfferWall.getInstance(screen.get());
		wall.completeOffer(800);
		screen.pause().resume();
		waitFor(() -> balance() == 100);
		assertSaved(12, 100);
		long[] left = new long[1];
		wall.checkPoints(new CheckPointListener() {
			public void onResponse(Point point) {
				left[0] = point.point;
			}

			public void onError(ErrorInfo info) {
			}
		});
		assertEquals(700, left[0]);
	}

	/**
	 * Opens the offer screen at that row of the earn entry's list, checks its help page and day's
	 * figures, and opens its wall from the start button.
	 */
	private <T extends Activity> ActivityController<T> openWall(int row, Class<T> screen, String helpPage)
			throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.home_getMoney).performClick();
		KindActivity kind = open(KindActivity.class, main);
		ListView list = (ListView) kind.findViewById(R.id.kind_listview);
		waitFor(() -> list.getCount() == 4);
		shadowOf(list).performItemClick(row);
		ActivityController<T> controller = Robolectric.buildActivity(screen, nextStarted(kind)).setup();
		T activity = controller.get();
		if (helpPage != null) {
			WebView webView = (WebView) activity.findViewById(R.id.dianle_webview);
			assertEquals("file:///android_asset/" + helpPage, shadowOf(webView).getLastLoadedUrl());
			activity.getAssets().open(helpPage).close();
		}
		TextView downSize = (TextView) activity.findViewById(R.id.down_size);
		waitFor(() -> downSize.getText().toString().equals("今日已完成任务：0/" + AppServer.MAX_TASK));
		ArrayList<View> start = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(start, "开始赚钱", View.FIND_VIEWS_WITH_TEXT);
		start.get(0).performClick();
		return controller;
	}

	private long balance() {
		return server.getUser(10001).balance;
	}

	/** The server recorded the points once, under the union; none was saved for a zero report. */
	private void assertSaved(int unionId, long point) {
		assertEquals(1, server.tasks().size());
		assertEquals(unionId, server.tasks().get(0).unionId());
		assertEquals(point, server.tasks().get(0).point());
	}
}
