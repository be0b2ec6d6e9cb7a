/*
 * Stand-in for the com.hck.httpserver HTTP library, which no registry serves: the callbacks of a
 * request sent by AsyncHttpClient, all run on the main thread; onFinish follows the other two.
 */
package com.hck.httpserver;

import org.json.JSONObject;

public class JsonHttpResponseHandler {
	/** The server answered (2xx) with a JSON object. */
	public void onSuccess(int statusCode, JSONObject response) {
	}

	/** The request failed: no connection, another status, or a reply that is not JSON (content). */
	public void onFailure(Throwable error, String content) {
	}

	public void onFinish(String url) {
	}
}
