/*
 * Tests ShareUtil's QQ share: what it posts and the code it sends to the handler for each outcome,
 * and a share without share data, which only toasts. Platform.outcome selects complete, error or
 * cancel and is set back to COMPLETE in a finally block.
 */
package com.quatazo.app.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatazo.app.android.AppTestBase;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Test;

public class ShareUtilTest extends AppTestBase {
	/**
	 * Collects msg.what from each message delivered to the handler on the main looper, in arrival
	 * order.
	 */
	private final List<Integer> codes = new ArrayList<Integer>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			codes.add(msg.what);
		}
	};

	@Test
	public void shareKoukouPostsTheShareDataAndTheInviteLinkToQQ() throws Exception {
		MainActivity main = startApp();
		// With false, titleUrl is the plain download URL. With true, it carries ?uid=10001, and
		// siteUrl equals it.
		ShareUtil.shareKoukou(main, "快来赚钱", handler, false);
		waitFor(() -> codes.size() == 1);
		HashMap<String, Object> shared = ShareSDK.getPlatform(QQ.NAME).getLastShare();
		assertEquals(server.baseUrl() + "download", shared.get("titleUrl"));
		ShareUtil.shareKoukou(main, "快来赚钱", handler, true);
		waitFor(() -> codes.size() == 2);
		assertEquals(1, (int) codes.get(1));
		shared = ShareSDK.getPlatform(QQ.NAME).getLastShare();
		assertEquals("快来赚钱", shared.get("text"));
		assertEquals(MyData.getData().getShareBean().getTitle(), shared.get("title"));
		assertEquals(server.baseUrl() + "download?uid=10001", shared.get("titleUrl"));
		assertEquals(shared.get("titleUrl"), shared.get("siteUrl"));

		try {
			Platform.outcome = Platform.ERROR;
			ShareUtil.shareKoukou(main, null, handler, true);
			waitFor(() -> codes.size() == 3);
			Platform.outcome = Platform.CANCEL;
			ShareUtil.shareKoukou(main, null, handler, true);
			waitFor(() -> codes.size() == 4);
		} finally {
			Platform.outcome = Platform.COMPLETE;
		}
		// Codes by outcome: complete sends 1, error sends 0, cancel sends 2.
		assertEquals(0, (int) codes.get(2));
		assertEquals(2, (int) codes.get(3));
	}

	@Test
	public void shareWithoutShareDataOnlyToasts() throws Exception {
		MainActivity main = startApp();
		MyData.getData().setShareBean(null);
		ShareUtil.share(main, null, handler, true);
		waitFor(() -> "网络异常，分享失败".equals(latestToast()));
		// The pause gives any late handler message time to arrive before the check that none came.
		Thread.sleep(100);
		latestToast();
		assertTrue(codes.isEmpty());
	}
}
