/*
 * Tests the recruiting screen: its tabs and pager stay in step both ways, every share text ends in
 * the user's download link and copies exactly as shown, and the screen copies even without share
 * data or a user. openTG idles the main looper so work posted during setup has run before the
 * checks.
 */
package com.quatazo.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.ui.TGActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TGActivityTest extends AppTestBase {

	private TGActivity openTG() throws InterruptedException {
		MainActivity main = startApp();
		main.findViewById(R.id.home_Tuiguang).performClick();
		TGActivity tg = open(TGActivity.class, main);
		shadowOf(Looper.getMainLooper()).idle();
		return tg;
	}

	@Test
	public void tabsAndPagerKeptInStep() throws Exception {
		TGActivity tg = openTG();
		ViewPager pager = (ViewPager) tg.findViewById(R.id.viewpager);
		// A tab click moves the pager to page 1 and shows only the second indicator. Setting the
		// pager back to 0 checks the first radio button and shows its indicator, so the link works
		// in both directions.
		tg.findViewById(R.id.rb_tab2).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.INVISIBLE, tg.findViewById(R.id.tab_bottom_1).getVisibility());
		assertEquals(View.VISIBLE, tg.findViewById(R.id.tab_bottom_2).getVisibility());

		pager.setCurrentItem(0);
		assertTrue(((RadioButton) tg.findViewById(R.id.rb_tab1)).isChecked());
		assertEquals(View.VISIBLE, tg.findViewById(R.id.tab_bottom_1).getVisibility());
		assertEquals(View.INVISIBLE, tg.findViewById(R.id.tab_bottom_2).getVisibility());
	}

	@Test
	public void shareTextsEndInTheDownloadLinkAndCopyAndShare() throws Exception {
		TGActivity tg = openTG();
		// Each text must end with CRLF plus the download URL carrying uid=10001, and must hold
		// more than that link alone.
		String link = "\r\n" + server.baseUrl() + "download?uid=10001";
		TextView shown = (TextView) tg.findViewById(R.id.share_content_text);
		ClipboardManager clipboard = tg.getSystemService(ClipboardManager.class);
		// The first tab is clicked last, so each of the four, including the one shown at open, is
		// selected by a click. Copy must put exactly the shown text on the clipboard.
		for (int tab : new int[] { R.id.rbb_tab2, R.id.rbb_tab3, R.id.rbb_tab4, R.id.rbb_tab1 }) {
			tg.findViewById(tab).performClick();
			String text = shown.getText().toString();
			assertTrue(text, text.endsWith(link) && text.length() > link.length());
			tg.findViewById(R.id.item_recruit_bt_copy).performClick();
			assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		}
		assertEquals("复制成功，输入框长按可以粘贴", latestToast());

		tg.findViewById(R.id.item_recruit_bt_share).performClick();
		waitFor(() -> "分享成功".equals(latestToast()));
	}

	@Test
	public void opensWithoutShareDataAndCopiesWithoutTheUser() throws Exception {
		startApp();
		// The share bean is cleared before the screen is built and the user bean after it. Copy
		// still puts the shown text on the clipboard.
		MyData.getData().setShareBean(null);
		TGActivity tg = Robolectric.setupActivity(TGActivity.class);
		MyData.getData().setUserBean(null);
		tg.findViewById(R.id.item_recruit_bt_copy).performClick();
		assertEquals(((TextView) tg.findViewById(R.id.share_content_text)).getText().toString(),
				tg.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
	}
}
