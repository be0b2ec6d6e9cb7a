/*
 * Holds a listener and an IOException; when run, it passes the exception to onError on whichever
 * thread runs it.
 */
package com.sellevo.sdk.b;

import java.io.IOException;

final class ErrorNotifier implements Runnable {
	private final ResponseListener listener;
	private final IOException exception;

	ErrorNotifier(ResponseListener listener, IOException exception) {
		this.listener = listener;
		this.exception = exception;
	}

	@Override
	public void run() {
		listener.onError(exception);
	}
}
