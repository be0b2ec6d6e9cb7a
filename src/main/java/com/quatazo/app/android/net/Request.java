/*
 * Each public method differs only in the call name it hands to post. getSocialShareDetail sends an
 * empty form, and userLogin takes its handler before its params, the reverse of the rest.
 */
package com.quatazo.app.android.net;

import com.hck.httpserver.AsyncHttpClient;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

/**
 * One call per request to the app's server. Each posts its params as a form to serverUrl plus the
 * call's name and hands the JSON reply to the handler on the main thread.
 */
public class Request {
	/** The app server's address: this machine by default, or the system property quatazo.server. */
	public static String serverUrl = System.getProperty("quatazo.server", "http://127.0.0.1:8080/");

	/**
	 * One client serves every call, so any setting made on it applies to all of them.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	private static void post(String name, RequestParams params, JsonHttpResponseHandler handler) {
		// serverUrl is read anew at each call and must end in a slash: a base ending in a slash
		// plus userLogin gives base/userLogin. Without the slash, the name runs into the last path
		// segment.
		client.post(serverUrl + name, params, handler);
	}

	public static void getSocialShareDetail(JsonHttpResponseHandler handler) {
		post("getSocialShareDetail", new RequestParams(), handler);
	}

	public static void userLogin(JsonHttpResponseHandler handler, RequestParams params) {
		post("userLogin", params, handler);
	}

	/**
	 * BaseActivity.getAdInitData sends only uid and token, and reads max_task and today_task from
	 * the reply's data object.
	 */
	public static void getAdInitData(RequestParams params, JsonHttpResponseHandler handler) {
		post("getAdInitData", params, handler);
	}

	/**
	 * BaseActivity.savePoint sends uid, token, union_id and point here, and checks the reply's
	 * status before crediting the cached balance.
	 */
	public static void savePoint(RequestParams params, JsonHttpResponseHandler handler) {
		post("savePoint", params, handler);
	}

	public static void getUnionList(RequestParams params, JsonHttpResponseHandler handler) {
		post("getUnionList", params, handler);
	}

	public static void checkSignStatus(RequestParams params, JsonHttpResponseHandler handler) {
		post("checkSignStatus", params, handler);
	}

	public static void doNormalSign(RequestParams params, JsonHttpResponseHandler handler) {
		post("doNormalSign", params, handler);
	}

	public static void getUserHongBao(RequestParams params, JsonHttpResponseHandler handler) {
		post("getUserHongBao", params, handler);
	}

	public static void updateHongBaoStatus(RequestParams params, JsonHttpResponseHandler handler) {
		post("updateHongBaoStatus", params, handler);
	}

	public static void getUserMessages(RequestParams params, JsonHttpResponseHandler handler) {
		post("getUserMessages", params, handler);
	}

	public static void doReadMessage(RequestParams params, JsonHttpResponseHandler handler) {
		post("doReadMessage", params, handler);
	}

	public static void deleteMsg(RequestParams params, JsonHttpResponseHandler handler) {
		post("deleteMsg", params, handler);
	}

	public static void doBindQQ(RequestParams params, JsonHttpResponseHandler handler) {
		post("doBindQQ", params, handler);
	}
}
