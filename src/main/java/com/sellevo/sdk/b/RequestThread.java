/*
 * Runs one GET and reports through HttpUtil.post: a null entity becomes a failure notice, a UTF-8
 * body becomes a success notice with the URL, and an IOException becomes an error notice.
 */
package com.sellevo.sdk.b;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

final class RequestThread extends Thread {
	private final String url;
	private final ResponseListener listener;

	RequestThread(String url, ResponseListener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	public final void run() {
		HttpRequest request = new HttpRequest(this.url);
		try {
			HttpEntity entity = HttpUtil.fetchEntity(request);
			if (entity == null) {
				HttpUtil.post(new FailureNotifier(this.listener));
			} else {
				// Decoding can also throw IOException, which is then reported as an error.
				String body = EntityUtils.toString(entity, "UTF-8");
				HttpUtil.post(new SuccessNotifier(this.listener, this.url, body));
			}
		} catch (IOException exception) {
			Log.e("DRHttpUtil", "请求失败  url--" + request.getUrl() + "，请求失败，原因:" + exception);
			HttpUtil.post(new ErrorNotifier(this.listener, exception));
		}

	}
}
