/*
 * Shows one message passed in the launching Intent and reports it to the server as read. onCreate
 * must read the "msg" extra before initView and doReadMessage, because both use messageBean. The
 * server's replies are only logged.
 */
package com.quatazo.app.android.ui;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.quatazo.app.android.R;
import com.quatazo.app.android.bean.MessageBean;
import com.quatazo.app.android.data.MyData;
import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.util.LogUtil;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

import org.json.JSONObject;

/**
 * 消息内容
 */
public class MessageContentActivity extends BaseActivity {
	private TextView messageContentView;
	private MessageBean messageBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecontent);
		Bundle bundle = getIntent().getExtras();
		// The extras must hold a serialized MessageBean under "msg", or messageBean is null.
		messageBean = (MessageBean) bundle.getSerializable("msg");
		this.initTitle("消息详情");
		initView();
		doReadMessage();
	}

	private void initView(){
		messageContentView  = (TextView) findViewById(R.id.showMessageContent);
		// The HTML body is rendered and then prefixed with two full-width spaces as a first-line
		// indent; the concatenation turns the rendered result into a plain String.
		messageContentView.setText("　　"+Html.fromHtml(messageBean.getContent()));
	}
	

	private void doReadMessage(){
		params = new RequestParams();
		params.put("uid", ""+MyData.getData().getUserBean().getUid());
		params.put("token", ""+MyData.getData().getUserBean().getToken());
		// uid and token identify the caller, and message_id names the message to mark as read.
		params.put("message_id", ""+messageBean.getMessageId());
		Request.doReadMessage(params, new JsonHttpResponseHandler() {
			@Override
			public void onFinish(String url) {
				LogUtil.D("doReadMessage onFinish: " + url);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				LogUtil.D("doReadMessage onFinish:" + content + error);
			}
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				LogUtil.D("doReadMessage onSuccess:" + response.toString());
			}
		});
	}
}
