/*
 * When run, it tells the listener through onFailure that the server answered with a status other
 * than 200.
 */
package com.sellevo.sdk.b;

final class FailureNotifier implements Runnable {
	private final ResponseListener listener;

	FailureNotifier(ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onFailure();
	}
}
