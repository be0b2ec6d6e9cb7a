/*
 * Runs HTTP GET requests on a background thread and hands their results back through one shared
 * Handler. get starts a RequestThread, which calls fetchEntity. fetchEntity builds a GET with a
 * plain-text content type and passes it to executeRequest. executeRequest runs it on a fresh
 * client, using the request's timeout for connecting and reading, and returns a buffered body only
 * on status 200, otherwise null. The thread then wraps the outcome in a notifier and passes it to
 * post.
 */
package com.sellevo.sdk.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpUtil {
	private static final String TAG = "DRHttpUtil";
	/**
	 * Created when the class loads, so it binds to the looper of the thread that first touches
	 * HttpUtil, and every posted notifier runs there.
	 */
	static Handler handler = new Handler();

	/**
	 * Returns at once; the listener hears of the outcome later, once the thread has finished.
	 */
	public static void get(String url,ResponseListener listener) {
		new RequestThread(url, listener).start();
	}
	/**
	 * A non-200 answer gives null rather than an exception; IOException signals a transport
	 * failure.
	 */
	public static HttpEntity fetchEntity(HttpRequest request) throws IOException {
		HttpGet httpGet = new HttpGet(request.getUrl());
		setTextHeader(httpGet);
		return executeRequest(httpGet, request);
	}

	private static void setTextHeader(HttpRequestBase base) {
		base.setHeader("Content-Type", "text/plain; charset=utf-8");
	}

	private static HttpClient createClient(HttpRequest request) {
		HttpParams params = new BasicHttpParams();
		params.setParameter("charset", "UTF-8");
		params.setParameter("http.useragent", "android");
		HttpConnectionParams.setConnectionTimeout(params, request.getTimeout());
		HttpConnectionParams.setSoTimeout(params, request.getTimeout());
		HttpProtocolParams.setUserAgent(params, "drandroid");
		return new DefaultHttpClient(params);
	}

	private static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager)context.
		getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=manager.getActiveNetworkInfo();
		// No active network gives a null info, which yields false.
		return (info!=null)&&(info.isConnected());
	}
	private static HttpEntity executeRequest(HttpUriRequest uriRequest, HttpRequest request) throws IOException {

		HttpEntity entity = null;
		HttpParams params = new BasicHttpParams();
		params.setParameter("charset", "UTF-8");
		params.setParameter("http.useragent", "android");
		// One timeout value bounds both the connect and each wait for socket data.
		HttpConnectionParams.setConnectionTimeout(params, request.getTimeout());
		HttpConnectionParams.setSoTimeout(params, request.getTimeout());
		// This writes the same "http.useragent" key set above, so the agent sent is "drandroid".
		HttpProtocolParams.setUserAgent(params, "drandroid");
		// A new client per call means no connection is shared between requests.
		HttpClient client = new DefaultHttpClient(params);
		try {
			HttpResponse response = client.execute(uriRequest);
			if (response != null) {
				int statusCode = response.getStatusLine().getStatusCode();
				Log.v("HttpResponseCode", "" + statusCode);
				// Only 200 yields an entity; for example, 204 or 404 leave it null, which
				// RequestThread reports as a failure.
				if (HttpStatus.SC_OK == statusCode) {
					// Read whole here, so that the client can be shut down before it is returned.
					entity = new BufferedHttpEntity(response.getEntity());
				}
			}
		} finally {
			// Also when the request fails, so that no connection is left open.
			client.getConnectionManager().shutdown();
		}

		return entity;
	}

	// Runs the callback on the thread that owns the handler.
	static void post(Runnable runnable) {
		handler.post(runnable);
	}
}
