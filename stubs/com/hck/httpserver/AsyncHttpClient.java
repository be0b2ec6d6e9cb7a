/*
 * Stand-in for the com.hck.httpserver HTTP library, which no registry serves: hands each post on to
 * android-async-http's client and gives the JSON reply to the handler on the posting thread's looper
 * (the main thread in the app).
 */
package com.hck.httpserver;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncHttpClient {
	private final com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

	public void post(final String url, final RequestParams params, final JsonHttpResponseHandler handler) {
		client.post(url, params.params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				try {
					handler.onSuccess(statusCode, new JSONObject(content));
				} catch (JSONException e) {
					handler.onFailure(e, content);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
				handler.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				handler.onFinish(url);
			}
		});
	}
}
