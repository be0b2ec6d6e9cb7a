/*
 * Shows the signed-in user's messages in a pull-to-refresh list, and lets a message be opened or
 * deleted. getMsg runs on create and on every pull, and each reply that carries a message list
 * replaces msgData and rebuilds the adapter through updateMsg. Tapping a row passes that message
 * and its list index to MessageContentActivity. showDialog asks for confirmation and then calls
 * deleteMsg, and a successful delete removes the row at that index through the adapter. The
 * request params and the isOK flag are inherited fields, rebuilt or overwritten on every request.
 */
package com.quatazo.app.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.adapter.MessageAdpter;
import com.quatazo.app.android.bean.MessageBean;
import com.quatazo.app.android.data.MessageData;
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

import java.util.List;

import org.json.JSONObject;

/**
 * 消息列表
 */

public class MessageActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private MessageData msgData;
	private MessageAdpter adpter;
	private View errorView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		this.initTitle("我的消息");
		initView();
		getMsg();
		setListener();
	}

	private void initView(){
		listView = (PullToRefreshListView) findViewById(R.id.msgList);
		// Inflated once, then set as the list's empty view when loading fails.
		errorView = LayoutInflater.from(this).inflate(R.layout.error_view, null);
	}
	private void getMsg(){
		// onFinish hides this dialog and ends the pull-to-refresh animation, so both close whether
		// the request succeeds or fails.
		Pdialog.showDialog(this, "获取消息中", true);
		params = new RequestParams();
		params.put("uid", ""+MyData.getData().getUserBean().getUid());
		params.put("token", ""+MyData.getData().getUserBean().getToken());
		Request.getUserMessages(params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				LogUtil.D("getUserMessages onSuccess:" + response.toString());
				try {
					// A false status shows the error view only when no adapter exists yet, so a
					// failed refresh leaves a list that is already shown in place.
					if(response.getBoolean("status")){
						MessageData data = JsonUtils.parse(response.toString(), MessageData.class);
						// A reply with no message list keeps the data that the rows on screen show.
						if(data.getMsgBeans()!=null)msgData = data;
						LogUtil.D("message Data:" + response.toString());
						updateMsg();
					}else{
						if(adpter==null){
							listView.setEmptyView(errorView);
						}
					}
				} catch (Exception e) {
					// Also reached when the status field is missing or parsing throws.
					MyToast.showCustomerToast("获取消息失败");
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showCustomerToast("获取消息失败");
				listView.setEmptyView(errorView);
				LogUtil.D("getUserMessages onFailure:"  + content+error);
			}
			
			@Override
			public void onFinish(String url) {
				super.onFinish(url);
				listView.onRefreshComplete();
				LogUtil.D("getUserMessages onFinish:" +  url);
				Pdialog.hiddenDialog();
			}
			
		});
	}
	private void updateMsg(){
		if(msgData!=null&&msgData.getMsgBeans()!=null){
			// A new adapter is built on each load that has a list, so deleteMsg works on the
			// adapter of the latest list.
			adpter = new MessageAdpter(this, msgData.getMsgBeans());
			listView.setAdapter(adpter);
		}
	}
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// the pull-to-refresh header occupies position 0
				List<MessageBean> msgBeans = msgData.getMsgBeans();
				// For example, the first message arrives as position 1 and is read from index 0,
				// and that index is also sent as "pos".
				MessageBean msg = msgBeans.get(position - 1);
				intent.putExtra("msg", msg);
				intent.putExtra("pos", position - 1);
				intent.setClass(MessageActivity.this,
						MessageContentActivity.class);
				startActivityForResult(intent, 1);
			}

		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getMsg();
			}
		});
	}
	
	/**
	 * id is sent to the server as mid; pos is the row index that is later passed to the adapter.
	 */
	public void showDialog(final long id,final int pos) {// 删除确认弹出框
		if (isFinishing())
			return;
		MyConfirmDialog dialog = new MyConfirmDialog(this);
		// Only the buttons can close the dialog, and only the right one has a listener here.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setLeftBtnText("取消");
		dialog.setRightBtnText("删除");
		dialog.setTitle("提示");
		dialog.setMessage("删除该消息吗?");
		dialog.setOnRightListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				deleteMsg(id,pos);
			}
		});
		if (!isFinishing() && dialog != null)
			dialog.show();
	}
	
	private void deleteMsg(Long id,final int pos) {
		Pdialog.showDialog(this, "删除中...", true);
		params = new RequestParams();
		params.put("mid",""+ id);
		Request.deleteMsg(params,new JsonHttpResponseHandler() {
			@Override
			public void onFinish(String url) {
				Pdialog.hiddenDialog();
				LogUtil.D("deleteMsgUrl" + url);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				MyToast.showCustomerToast("删除失败");
				LogUtil.D("deleteMsg" + content + error);
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				LogUtil.D("deleteMsg:" + response.toString());
				try {
					// The reply's isok field decides success, not the HTTP status, and a missing
					// field throws and counts as a failure.
					isOK = response.getBoolean("isok");
					if(isOK){
						MyToast.showCustomerToast("删除成功");
						// Removes the row at the index captured when the dialog was opened.
						adpter.updateMsg(pos);
					}else{
						MyToast.showCustomerToast( "删除失败");
					}
				} catch (Exception e) {
					MyToast.showCustomerToast( "删除失败");
				}
			}

		});
	}
}
