/*
 * Holds the url and the body of a 200 answer and, when run, passes both to the listener's
 * onSuccess.
 */
package com.sellevo.sdk.b;

final class SuccessNotifier implements Runnable {
	private final ResponseListener listener;
	private final String url;
	private final String body;

	SuccessNotifier(ResponseListener listener, String url, String body) {
		this.listener = listener;
		this.url = url;
		this.body = body;
	}

	@Override
	public void run() {
		listener.onSuccess(url, body);
	}
}
