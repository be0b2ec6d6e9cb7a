package com.sellevo.sdk.b;

final class FailureNotifier implements Runnable {
	private final ResponseListener listener;

	FailureNotifier(RequestThread thread, ResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.onFailure();
	}
}
