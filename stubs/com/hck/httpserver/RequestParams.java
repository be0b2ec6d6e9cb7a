/*
 * Stand-in for the com.hck.httpserver HTTP library, which no registry serves: the form fields of a
 * request, handed on to android-async-http's params by AsyncHttpClient.
 */
package com.hck.httpserver;

public class RequestParams {
	final com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

	public void put(String key, String value) {
		params.put(key, value);
	}
}
