/*
 * Stand-in for the com.hck.httpserver HTTP library, which no registry serves: posts a form on a
 * background thread and hands the JSON reply to the handler on the main thread.
 */
package com.hck.httpserver;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AsyncHttpClient {
	private static final int TIMEOUT = 15000;

	public void post(final String url, final RequestParams params, final JsonHttpResponseHandler handler) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String content = null;
				Runnable callback;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = connection.getOutputStream();
					out.write(params.toString().getBytes("UTF-8"));
					out.close();
					final int status = connection.getResponseCode();
					content = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
					if (status != 200) {
						throw new IOException("HTTP status " + status);
					}
					final JSONObject response = new JSONObject(content);
					callback = () -> handler.onSuccess(status, response);
				} catch (final Exception e) {
					final String failedContent = content;
					callback = () -> handler.onFailure(e, failedContent);
				}
				final Runnable result = callback;
				mainHandler.post(() -> {
					result.run();
					handler.onFinish(url);
				});
			}
		}.start();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
