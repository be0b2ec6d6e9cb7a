/*
 * Lists the user's red packets page by page from the server and lets the user open one, crediting
 * its reward to the locally held user balance. getUserHongBao fetches the current page; pull-down
 * resets to page 1 and rebuilds the adapter through isUpdate, while pull-up asks for the next
 * page. Opening runs through daKai, then updateHongbaoStatus on the server, then updateUserPoint
 * and a success dialog. isIng blocks a second open until the server call finishes.
 */
package com.quatazo.app.android.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.adapter.HongBaoAdpter;
import com.quatazo.app.android.bean.Hongbao;
import com.quatazo.app.android.data.HongBaoData;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.util.JsonUtils;
import com.quatazo.app.android.util.LogUtil;
import com.quatazo.app.android.view.MyConfirmDialog;
import com.quatazo.app.android.view.MyToast;
import com.quatazo.app.android.view.Pdialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HongBaoActivity extends BaseActivity implements HongBaoAdpter.CallBack {

	private PullToRefreshListView listView;
	/**
	 * Page number sent with each request; it starts at 1, is reset to 1 on pull-down and is raised
	 * by one on pull-up.
	 */
	private int page = 1;
	private View loadingView;
	private HongBaoAdpter adpter;
	private List<Hongbao> hongbaos = new ArrayList<Hongbao>();
	private HongBaoData hData = new HongBaoData();
	/**
	 * isUpdate marks a pull-down so that updateUI builds a new adapter; isIng stays true while an
	 * open request is in flight.
	 */
	private boolean isUpdate, isIng;
	private Hongbao hongbao;
	private int post;
	MyConfirmDialog confirmDialog;
	private View errorView;
	private TextView errorTextView;
	boolean isxt = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongbao);
		initTitle("我的红包");
		type = 100;
		maxNum = 100000000;
		initView();
		getUserHongBao();
		setListener();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.hongbaoList);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadingView = findViewById(R.id.loading);
		
		// Inflated with no parent and used only as the list's empty view while no adapter exists
		// yet.
		errorView = LayoutInflater.from(this).inflate(R.layout.error_view, null);
		errorTextView = (TextView) errorView.findViewById(R.id.error_text);
		errorTextView.setText("您还没有红包，邀请好友可以无限获取红包");
	}

	private void getUserHongBao() {// 获取数据
		params = new RequestParams();
		params.put("uid", MyData.getData().getUserBean().getUid() + "");
		params.put("token", MyData.getData().getUserBean().getToken() + "");
		params.put("page", page + "");
		Request.getUserHongBao(params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, String response) {
				LogUtil.D("getUserHongBao onFailure:" + response + e);
				if (adpter==null) {
					listView.setEmptyView(errorView);
					errorTextView.setText("您还没有红包，邀请好友可以无限获取红包");
				} else {
					MyToast.showCustomerToast("网络异常获取数据失败");
				}
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				LogUtil.D("getUserHongBao response:" + response.toString());
				Boolean status = false;
				int size=0;
				try {
					// waitOpen is read before status, so a reply without data.waitOpen throws into
					// the catch, which shows the error view, or a toast once a list is shown.
					size = response.getJSONObject("data").getInt("waitOpen");
					status = response.getBoolean("status");
					if (status) {// 正确获取信息
						hData = JsonUtils.parse(response.getJSONObject("data")
								.toString(), HongBaoData.class);
						// Each reply replaces hongbaos with that page's packets, and updateUI
						// decides whether the adapter is rebuilt or updated with them.
						hongbaos = hData.getHongbao();
						// The title changes only when the unopened count is positive.
						if (size>0) {
							initTitle("未拆红包: "+size+"个");
						}
						updateUI();
					} else {//错误提示
						if (adpter==null) {
							listView.setEmptyView(errorView);
						} else {
							// With a list already shown, a false status gives the end-of-data
							// toast only when the adapter's item count equals waitOpen, for
							// example 5 listed and waitOpen 5.
							if (adpter.hongbaos.size()==size) {
								MyToast.showCustomerToast("没有数据了");
							}
						}
					}
				} catch (Exception e) {
					if (adpter==null) {
						listView.setEmptyView(errorView);
					} else {
						MyToast.showCustomerToast("网络异常获取数据失败");
					}
				}
			}

			@Override
			public void onFinish(String response) {
				super.onFinish(response);
				LogUtil.D("getUserHongBao onFinish:" + response);
				loadingView.setVisibility(View.GONE);
				listView.onRefreshComplete();
			}
		});
	}

	private void setListener() {
		listView.setOnRefreshListener(new
			PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isUpdate = true;
				page = 1;
				getUserHongBao();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getUserHongBao();
			}
		});
	}

	private void updateUI() {
		// Dropping the adapter after a pull-down makes the page-1 result replace the list instead
		// of going through update.
		if (isUpdate) {
			adpter = null;
		}
		if (adpter == null) {
			adpter = new HongBaoAdpter(hongbaos, this);
			listView.setAdapter(adpter);
		} else {
			adpter.update(hongbaos);
		}
		isUpdate = false;
	}

	@Override
	public void daKai(Hongbao hongbao, int post) {
		this.post = post;
		this.hongbao = hongbao;
		// A tap while an earlier open is pending only shows a toast; the flag is cleared in
		// updateHongbaoStatus's onFinish.
		if (isIng) {
			MyToast.showCustomerToast("正在拆红包中");
		} else {
			isIng = true;
			Pdialog.showDialog(this, "正在拆红包中...", true);
			updateHongbaoStatus(hongbao.getId(),hongbao.getHongbaoCredit(),hongbao.getHongbaoType());
		}

	}

	private void updateHongbaoStatus(long id,int point,String hongbaoType) {// 更新用户红包状态
		params = new RequestParams();
		params.put("id", id + "");
		params.put("uid", MyData.getData().getUserBean().getUid() + "");
		params.put("token", MyData.getData().getUserBean().getToken() + "");
		Request.updateHongBaoStatus(params, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(Throwable e, String response) {
				LogUtil.D("updateHongBaoStatus onFailure: " + response
						+ e);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				LogUtil.D("updateHongBaoStatus onSuccess:"
						+ response.toString());
				// Only a reply whose status is true credits the reward.
				if (response.optBoolean("status")) {
					updateUserPoint(point,hongbaoType);
				}
			}

			@Override
			public void onFinish(String response) {
				LogUtil.D("updateHongBaoStatus onFinish:" + response);
				// Cleared here rather than in onSuccess, so a failed or false-status reply still
				// unlocks opening and dismisses the progress dialog.
				isIng = false;
				Pdialog.hiddenDialog();
			}
		});
	}

	//拆红包成功提示
	private void showOpenHongbaoSuccessDialog(final long point) {
		confirmDialog = new MyConfirmDialog(this);
		// Back presses and outside taps cannot dismiss the dialog, which leaves the two buttons as
		// the way to act on it.
		confirmDialog.setCancelable(false);
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.setLeftBtnText("做任务");
		confirmDialog.setRightBtnText("去收徒");
		confirmDialog.setTitle("领取红包");
		confirmDialog
				.setMessage("恭喜您，获的红包奖励："+point+"易钻！2000易钻即可提现，做任务或者收徒弟都可以无限获取红包哦");
		confirmDialog.setOnLeftListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(KindActivity.class);
			}
		});
		confirmDialog.setOnRightListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(TGActivity.class);
			}
		});
		// The reply arrives asynchronously, so the activity may already be finishing; in that case
		// showing the dialog is skipped.
		if (!isFinishing() && confirmDialog != null) {
			confirmDialog.show();
		}

	}
	
	public void updateUserPoint(long point,String hongbaoType) {// 更新用户积分
		try {
			// Works on the in-memory user bean: a balance of 500 and a packet worth 30 give 530.
			long nowPoint = MyData.getData().getUserBean().getCreditBalance();
			nowPoint += point;
			long tgMoney = MyData.getData().getUserBean().getInviteCredit();
			MyData.getData().getUserBean().setCreditBalance(nowPoint);
			// Packets of type intvite also raise the invite credit by the same amount, so 100
			// becomes 130.
			if ("intvite".equals(hongbaoType)) {
				MyData.getData().getUserBean().setInviteCredit(tgMoney+point);
			}
			showOpenHongbaoSuccessDialog(point);
		} catch (Exception e) {
			MyToast.showCustomerToast("网络异常增加易钻失败");
		}
	}
}
