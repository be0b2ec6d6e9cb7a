/*
 * Opens the earn entry from the main screen and checks each of its four rows in order: name,
 * description, icon resource, and the screen a tap starts.
 */
package com.quatazo.app.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quatazo.app.android.ui.DianCaiActivity;
import com.quatazo.app.android.ui.DuoMengActivity;
import com.quatazo.app.android.ui.JiongYouActivity;
import com.quatazo.app.android.ui.KindActivity;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.ui.YeGuoActivity;

import org.junit.Test;

public class KindActivityTest extends AppTestBase {

	@Test
	public void earnEntryListsTheUnionsWithTheirIconsAndATapOpensTheirScreen() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.home_getMoney).performClick();
		KindActivity kind = open(KindActivity.class, main);
		ListView list = (ListView) kind.findViewById(R.id.kind_listview);
		// Rows arrive asynchronously, so the test first waits for all four. populateItems then
		// creates the row views that getChildAt reads.
		waitFor(() -> list.getCount() == 4);
		shadowOf(list).populateItems();

		// Each entry holds a name, a description and a drawable resource name. The icon is
		// resolved by name through getIdentifier and compared with the resource the row's
		// ImageView drawable was created from.
		String[][] unions = { { "点财", "下载试玩应用，轻松赚易钻", "union_diancai" },
				{ "多盟", "海量任务，做完即得易钻", "union_duomeng" }, { "小椰", "游戏试玩，易钻多多", "union_yeguo" },
				{ "小友", "简单任务，快速到账", "union_jiongyou" } };
		Class<?>[] screens = { DianCaiActivity.class, DuoMengActivity.class, YeGuoActivity.class,
				JiongYouActivity.class };
		for (int i = 0; i < unions.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(unions[i][0], ((TextView) row.findViewById(R.id.kind_name)).getText().toString());
			assertEquals(unions[i][1], ((TextView) row.findViewById(R.id.kind_content)).getText().toString());
			int icon = kind.getResources().getIdentifier(unions[i][2], "drawable", kind.getPackageName());
			ImageView iconView = (ImageView) row.findViewById(R.id.kind_icon);
			assertEquals(icon, shadowOf(iconView.getDrawable()).getCreatedFromResId());

			// A tap on row i must start screens[i]. nextStarted takes the intent that the click
			// made.
			shadowOf(list).performItemClick(i);
			assertEquals(screens[i].getName(), nextStarted(kind).getComponent().getClassName());
		}
	}
}
