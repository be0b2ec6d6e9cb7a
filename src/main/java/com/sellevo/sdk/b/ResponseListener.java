package com.sellevo.sdk.b;

import java.io.IOException;

/**
 * Receives the outcome of HttpUtil.get, on the thread that owns HttpUtil's handler.
 */
public interface ResponseListener {
	/** The server answered 200; body is the whole response read as UTF-8. */
	void onSuccess(String url, String body);

	/** The server answered with another status. */
	void onFailure();

	/** The server could not be reached or the exchange broke off. */
	void onError(IOException exception);
}
