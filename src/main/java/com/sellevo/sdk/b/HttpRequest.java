package com.sellevo.sdk.b;

final class HttpRequest {
	/** Bounds both connecting and each wait for data, in milliseconds. */
	private static final int TIMEOUT = 15000;

	private final String url;

	HttpRequest(String url) {
		this.url = url;
	}

	String getUrl() {
		return url;
	}

	int getTimeout() {
		return TIMEOUT;
	}
}
