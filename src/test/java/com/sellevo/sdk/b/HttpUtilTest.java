/*
 * Tests HttpUtil.get against a local HttpServer on a free port, where /ok answers 200 and /missing
 * answers 404. The listener stores its last event and the thread it ran on. await polls while
 * idling the main looper, so callbacks posted there can run, then requires that the callback ran
 * on the main looper's thread.
 */
package com.sellevo.sdk.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
	private HttpServer server;
	/**
	 * Written by record from the listener and read by await.
	 */
	private String result;
	private Thread callbackThread;

	private final ResponseListener listener = new ResponseListener() {
		@Override
		public void onSuccess(String url, String body) {
			record("success:" + body);
		}

		@Override
		public void onFailure() {
			record("failure");
		}

		@Override
		public void onError(IOException exception) {
			record("error");
		}
	};

	private void record(String event) {
		result = event;
		callbackThread = Thread.currentThread();
	}

	@Before
	public void startServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The body contains a non-ASCII character, so the success case also checks that the body
		// is decoded as UTF-8.
		server.createContext("/ok", exchange -> reply(exchange, 200, "总 ok"));
		server.createContext("/missing", exchange -> reply(exchange, 404, "gone"));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		// The content length is the UTF-8 byte count, not the character count, or the client would
		// read a truncated or short body.
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private String await() throws InterruptedException {
		// The loop allows at most 200 rounds of 50 ms, about 10 seconds, before assertNotNull
		// fails with "no callback".
		for (int i = 0; i < 200 && result == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull("no callback", result);
		assertSame(Looper.getMainLooper().getThread(), callbackThread);
		return result;
	}

	@Test
	public void okStatusGivesTheBodyOnTheHandlersThread() throws Exception {
		HttpUtil.get(base() + "/ok", listener);
		assertEquals("success:总 ok", await());
	}

	@Test
	public void otherStatusGivesFailure() throws Exception {
		HttpUtil.get(base() + "/missing", listener);
		assertEquals("failure", await());
	}

	@Test
	public void unreachableServerGivesError() throws Exception {
		int port;
		// The port is taken from a socket and then freed, so nothing is listening on it when get
		// connects, and the listener must report error.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		HttpUtil.get("http://127.0.0.1:" + port + "/ok", listener);
		assertEquals("error", await());
	}
}
