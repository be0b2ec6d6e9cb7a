/*
 * Shows the referral screen as a two-page pager: the first page displays one of four invitation
 * texts, each ending with a download link that carries the current user's id, and the second page
 * shows a bundled HTML guide. onCreate builds the link, then the texts, then the views. The outer
 * tab group and the pager keep each other in step. The inner tab group on the first page picks the
 * text that the copy button passes to FileUtil.copy.
 */
package com.quatazo.app.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.adapter.ViewPagerAdapter;
import com.quatazo.app.android.bean.ShareBean;
import com.quatazo.app.android.bean.UserBean;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.util.FileUtil;
import com.quatazo.app.android.util.ShareUtil;
import com.quatazo.app.android.view.MyToast;
import com.quatazo.app.android.view.Pdialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广赚钱
 */
public class TGActivity extends BaseActivity {

	private ViewPagerAdapter adapter;
	private ViewPager pager;
	private RadioGroup radioGroup;
	private RadioButton tab1;
	private RadioButton tab2;
	private View tab_bottom_1, tab_bottom_2;
	//拷贝
	private String copyContent;
	//分享文案
	private String share_content_1, share_content_2, share_content_3, share_content_4,downAppUrl;

	/**
	 * Turns share results into toasts: a what of 0 means failure, 1 means success and 2 means
	 * cancel, and any other value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				MyToast.showCustomerToast("分享失败");
			} else if (msg.what == 1) {
				MyToast.showCustomerToast("分享成功");
			} else if (msg.what == 2) {
				MyToast.showCustomerToast("分享取消");
			}
		}
	};

	private RadioButton shoututab1;
	private RadioButton shoututab2;
	private RadioButton shoututab3;
	private RadioButton shoututab4;
	private TextView shoutuShareContentTextView;
	private RadioGroup shouturadioGroup;
	private ViewPager shoutuPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tg);
		initTitle("推广赚钱");
		// Order matters. initData builds downAppUrl, initInviteData appends it to every share
		// text, and initView shows share_content_1. If userBean or shareBean is null, downAppUrl
		// stays null and each text ends in "null".
		initData();
		initInviteData();
		initView();
	}
	
	/**
	 * 分享
	 * @param view
	 */
	public void share(View view){
		// The handler passed here is the one above, so the outcome toast depends on which what
		// code reaches it.
		ShareUtil.share(this,null,handler,true);
	}

	private void initInviteData() {
		// Each text ends with \r\n and then downAppUrl, so the link sits on its own line; with
		// share URL U and uid 7, that last line reads U?uid=7.
		share_content_1 = "(1)注册送现金\r\n(2)每天签到领现金\r\n(3)高价赚钱任务\r\n(4)收徒送1元红包并享8级10%提成\r\n2元即可提现，秒到。花50秒试一试就知道结果了\r\n" + downAppUrl;
		share_content_2 = "[易易赚]新人注册送现金，金额0.3-1元。每天签到随机送0.1-1元，任务单价高达0.5-20元，邀请好友不仅有红包还有8级下线任务提成。假如你邀请了10个徒弟，徒弟又了徒弟，月轻松赚取3000元，躺着就能赚。最低2元提现，注意：提现秒到\r\n" + downAppUrl;
		share_content_3 = "非常有良心的赚钱软件，做任务赚现金。2元即可提现，提现秒到。邀请好友还可以无限获取红包，并享受8级下线提成，［好友福利］，下载易易赚，话费轻松赚\r\n" + downAppUrl;
		share_content_4 = "为什么有人没钱也用IPhone6？原来他们都下载了［易易赚］，注册即可以获得红包，任务单价高，邀请好友还可以无限获取现金红包，并享受8级下线提成。花50秒试一试就知道结果了\r\n" + downAppUrl;
	}

	private void initData() {
		UserBean userBean = MyData.getData().getUserBean();
		ShareBean shareBean = MyData.getData().getShareBean();
	
		// The download link is only built when the user and the share data are both present.
		if(userBean != null && shareBean != null){
			long userId = userBean.getUid();
			// The uid is appended as a query parameter; for example, base URL U and uid 42 give
			// U?uid=42.
			downAppUrl = shareBean.getUrl() + "?uid=" + userId;
		}
	}

	// 初始化展示栏选项
	private void initView() {
		// 获取viewpager
		pager = (ViewPager) findViewById(R.id.viewpager);
		// Builds the pages first; getPagerData also wires the inner text tabs and sets the initial
		// copyContent.
		List<View> viewList = getPagerData();
		adapter = new ViewPagerAdapter(viewList);
		pager.setAdapter(adapter);
		// Swiping fires TabOnPageChangeListener, which checks the matching tab button so the tabs
		// follow the page.
		pager.setOnPageChangeListener(new TabOnPageChangeListener());

		// 获取radioGroup
		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);

		tab1 = (RadioButton) findViewById(R.id.rb_tab1);
		tab2 = (RadioButton) findViewById(R.id.rb_tab2);
		tab_bottom_1 = findViewById(R.id.tab_bottom_1);
		tab_bottom_2 = findViewById(R.id.tab_bottom_2);
		// Tapping a tab swaps which underline view is visible and moves the pager. When the check
		// came from a swipe, the pager is already on that page.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_tab1:
							tab_bottom_1.setVisibility(View.VISIBLE);
							tab_bottom_2.setVisibility(View.INVISIBLE);
							pager.setCurrentItem(0);
							break;
						case R.id.rb_tab2:
							tab_bottom_1.setVisibility(View.INVISIBLE);
							tab_bottom_2.setVisibility(View.VISIBLE);
							pager.setCurrentItem(1);
							break;
						}
					}
				});
	}

	/**
	 * 得到页面列表
	 * 
	 * @return
	 */
	private List<View> getPagerData() {
		ArrayList<View> viewList = new ArrayList<View>();
		LayoutInflater mInflater = LayoutInflater.from(this);

		View tab01 = mInflater.inflate(R.layout.activity_shoutu, null);
		View tab02 = mInflater.inflate(R.layout.activity_shoutu_gonglue, null);
		// The first page starts on text 1, and copyContent is set to match it, so copying works
		// before any inner tab is touched.
		shoutuShareContentTextView = (TextView) tab01.findViewById(R.id.share_content_text);
		shoutuShareContentTextView.setText(share_content_1);
		copyContent = share_content_1;
		
		shouturadioGroup = (RadioGroup) tab01.findViewById(R.id.rg_tab);
		shouturadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each inner tab shows its text and also makes it the copy target, which keeps the
				// displayed text and copyContent equal; unknown ids change neither.
				switch (checkedId) {
				case R.id.rbb_tab1:
					shoutuShareContentTextView.setText(share_content_1);
					copyContent = share_content_1;
					break;
				case R.id.rbb_tab2:
					shoutuShareContentTextView.setText(share_content_2);
					copyContent = share_content_2;
					break;
				case R.id.rbb_tab3:
					shoutuShareContentTextView.setText(share_content_3);
					copyContent = share_content_3;
					break;
				case R.id.rbb_tab4:
					shoutuShareContentTextView.setText(share_content_4);
					copyContent = share_content_4;
					break;
				}
			}
		});

		WebView gonglueWebView = (WebView) tab02.findViewById(R.id.gonglue_content);
		// Loads a static page from the app's assets, so this page does not depend on the user or
		// share data.
		gonglueWebView.loadUrl("file:///android_asset/gonglue.html");
		// Adding order sets the page indices: tab01 is index 0, matched to rb_tab1, and tab02 is
		// index 1, matched to rb_tab2.
		viewList.add(tab01);
		viewList.add(tab02);
		return viewList;
	}

	/**
	 * 复制分享
	 * @param view
	 */
	public void copy(View view) {
		// Copies whichever text was last selected on the first page, and the success toast is
		// shown after the call regardless.
		FileUtil.copy(copyContent, this);
		MyToast.showCustomerToast("复制成功，输入框长按可以粘贴");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Pdialog.hiddenDialog();
	}

	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only pages 0 and 1 exist. Checking a tab button fires the radio group listener,
			// which updates the underline and calls setCurrentItem with the page already shown.
			switch (position) {
			case 0:
				tab1.setChecked(true);
				break;
			case 1:
				tab2.setChecked(true);
				break;
			}
		}
	}
}
