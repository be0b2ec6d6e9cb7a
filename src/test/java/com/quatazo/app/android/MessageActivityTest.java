/*
 * Tests the message list: it refreshes on a pull down, opens a message on tap and marks it read on
 * the server, asks before deleting, and keeps its rows when a refresh reply carries no list.
 * openMessages waits until the adapter holds more than its one non-message row, so at least one
 * message is in place.
 */
package com.quatazo.app.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.ui.MessageActivity;
import com.quatazo.app.android.ui.MessageContentActivity;
import com.quatazo.app.server.AppServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;

public class MessageActivityTest extends AppTestBase {

	private ListView openMessages(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.more_msg).performClick();
		MessageActivity screen = open(MessageActivity.class, main);
		ListView list = listIn(screen.findViewById(R.id.msgList));
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	@Test
	public void listRefreshesOnPullDownAndATapShowsTheMessageAndMarksItRead() throws Exception {
		ListView list = openMessages(startApp());
		// A fresh user has one message. The invite adds a second, which appears only after the
		// pull-down refresh.
		assertEquals(1, list.getAdapter().getCount() - 1);

		invite(10001, "invitee-1");
		pull((View) list.getParent(), 100, 400);
		waitFor(() -> list.getAdapter().getCount() - 1 == 2);

		// The test expects position 1 to open the server's first message.
		AppServer.Message message = server.getUser(10001).messages.get(0);
		list.performItemClick(null, 1, 1);
		MessageContentActivity content = open(MessageContentActivity.class, (MessageActivity) list.getContext());
		// The content screen shows the message text indented by two full-width spaces.
		assertEquals("　　" + message.content,
				((TextView) content.findViewById(R.id.showMessageContent)).getText().toString());
		// The read flag is set on the server after the screen opens, so the test waits for it
		// rather than checking it at once.
		waitFor(() -> message.read);
	}

	@Test
	public void deleteAsksFirstThenTheServerDeletesItAndTheRowGoes() throws Exception {
		ListView list = openMessages(startApp());
		// The long-click listener is called directly at position 1. Confirming with the right
		// button deletes the message on the server and leaves only the non-message row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		Dialog dialog = latestDialog();
		assertEquals("删除该消息吗?", text(dialog, R.id.confirm_content));
		dialog.findViewById(R.id.confirm_right_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(server.getUser(10001).messages.isEmpty());
		assertEquals("删除成功", latestToast());
	}

	@Test
	public void aRefreshWhoseReplyHasNoListKeepsTheShownRowsTappable() throws Exception {
		ListView list = openMessages(startApp());
		// A local server on a free port answers every path with status true and no list.
		// Request.serverUrl points the refresh at it and is set back once the progress dialog
		// closes.
		HttpServer noList = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		noList.createContext("/", exchange -> {
			byte[] body = "{\"status\":true}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		noList.start();
		Request.serverUrl = "http://127.0.0.1:" + noList.getAddress().getPort() + "/";
		pull((View) list.getParent(), 100, 400);
		Dialog progress = latestDialog();
		waitFor(() -> !progress.isShowing());
		noList.stop(0);
		Request.serverUrl = server.baseUrl();

		// After that refresh, position 1 still opens the server's first message, so the rows shown
		// before the refresh were kept.
		list.performItemClick(null, 1, 1);
		MessageContentActivity content = open(MessageContentActivity.class, (MessageActivity) list.getContext());
		assertEquals("　　" + server.getUser(10001).messages.get(0).content,
				((TextView) content.findViewById(R.id.showMessageContent)).getText().toString());
	}
}
