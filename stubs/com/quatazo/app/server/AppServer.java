/*
 * Stand-in for the app's server, which is not in this repository. It keeps its users and what they
 * do in memory and answers each call of net.Request (a form POSTed to /<call name>) with JSON made
 * from that state. new AppServer(0) listens on a free port of 127.0.0.1.
 */
package com.quatazo.app.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {
	public static final int PENDING = 0;
	public static final int ACTIVE = 1;
	public static final int LOCKED = 2;

	/** A user of the app, registered by the first login of a device. */
	public static class User {
		public final long uid;
		final String token = UUID.randomUUID().toString();
		public int status = ACTIVE;
		public String lockReason = "";
		public long balance;
		public long inviteCredit;
		public int bindQQStatus;
		/** The day of the user's last sign-in, and whether it was a share sign. */
		public LocalDate signedOn;
		public boolean signedByShare;
		public String qqOpenId;
		public final List<Packet> packets = new ArrayList<Packet>();
		public final List<Message> messages = new ArrayList<Message>();

		User(long uid) {
			this.uid = uid;
		}

		JSONObject toJson() throws JSONException {
			return new JSONObject().put("uid", uid).put("token", token).put("user_status", status)
					.put("lock_reason", lockReason).put("credit_balance", balance)
					.put("invite_credit", inviteCredit).put("bind_qq_status", bindQQStatus);
		}
	}

	/** A red packet; an "intvite" one also counts as invite credit when opened. */
	public static class Packet {
		public final long id;
		public final String title;
		public final int credit;
		public final String type;
		public boolean opened;
		final String addTime = now();

		Packet(long id, String title, int credit, String type) {
			this.id = id;
			this.title = title;
			this.credit = credit;
			this.type = type;
		}
	}

	public static class Message {
		public final long id;
		public final String content;
		public boolean read;
		final String addTime = now();

		Message(long id, String content) {
			this.id = id;
			this.content = content;
		}
	}

	interface Call {
		JSONObject answer(Map<String, String> form) throws JSONException;
	}

	interface UserCall {
		JSONObject answer(User user, Map<String, String> form) throws JSONException;
	}

	private final HttpServer server;
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final Map<String, User> usersByImei = new HashMap<String, User>();
	private final Map<Long, User> users = new HashMap<Long, User>();
	private long nextUid = 10001;
	private long nextPacketId = 1;
	private long nextMessageId = 1;

	public AppServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		calls.put("getSocialShareDetail", form -> ok(new JSONObject().put("title", "易易赚")
				.put("desc", "做任务赚现金，2元即可提现").put("url", baseUrl() + "download")
				.put("icon", baseUrl() + "icon.png")));
		calls.put("userLogin", this::userLogin);
		calls.put("getUnionList", form -> ok(unionList()));
		calls.put("getAdInitData", forUser(this::getAdInitData));
		calls.put("savePoint", forUser(this::savePoint));
		calls.put("checkSignStatus", forUser(this::checkSignStatus));
		calls.put("doNormalSign", forUser(this::doNormalSign));
		calls.put("getUserHongBao", forUser(this::getUserHongBao));
		calls.put("updateHongBaoStatus", forUser(this::updateHongBaoStatus));
		calls.put("getUserMessages", forUser(this::getUserMessages));
		calls.put("doReadMessage", forUser(this::doReadMessage));
		calls.put("deleteMsg", this::deleteMsg);
		calls.put("doBindQQ", forUser(this::doBindQQ));
		server.start();
	}

	/** The address net.Request.serverUrl takes to reach this server. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized User getUser(long uid) {
		return users.get(uid);
	}

	/** The admin call: sets a user's status (PENDING, ACTIVE, LOCKED) and the lock reason. */
	public synchronized void setUserStatus(long uid, int status, String lockReason) {
		User user = users.get(uid);
		user.status = status;
		user.lockReason = lockReason;
	}

	/** A device logs in; a device not seen before is registered as a new active user. */
	private JSONObject userLogin(Map<String, String> form) throws JSONException {
		String imei = form.get("imei");
		if (imei == null || imei.isEmpty()) {
			return refuse("缺少imei");
		}
		User user = usersByImei.get(imei);
		if (user == null) {
			user = new User(nextUid++);
			usersByImei.put(imei, user);
			users.put(user.uid, user);
			send(user, "欢迎加入易易赚！做任务、签到、收徒都能赚易钻，满2000易钻即可提现。");
			User inviter = users.get(Long.valueOf(form.containsKey("inviter_uid") ? form.get("inviter_uid") : "0"));
			if (inviter != null && inviter != user) {
				give(inviter, "邀请好友红包", INVITE_CREDIT, "intvite");
			}
		}
		return ok(user.toJson());
	}

	/** The offer walls' unions: id, name, alias, intro. */
	private static final Object[][] UNIONS = {
			{ 2, "点财", "diancai", "下载试玩应用，轻松赚易钻" },
			{ 3, "多盟", "duomeng", "海量任务，做完即得易钻" },
			{ 8, "小椰", "yeguo", "游戏试玩，易钻多多" },
			{ 12, "小友", "jiongyou", "简单任务，快速到账" } };
	/** The most offer tasks a user saves in a day, as getAdInitData tells. */
	public static final int MAX_TASK = 20;

	/** Points a union's offer wall gave a user on a day (savePoint). */
	public record Task(long uid, LocalDate day, int unionId, long point) {
	}

	private final List<Task> tasks = new ArrayList<Task>();

	private static JSONArray unionList() throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < UNIONS.length; i++) {
			list.put(new JSONObject().put("union_id", UNIONS[i][0]).put("union_name", UNIONS[i][1])
					.put("union_alias", UNIONS[i][2]).put("union_intro", UNIONS[i][3])
					.put("max_task", MAX_TASK).put("sort", i + 1).put("status", 1));
		}
		return list;
	}

	private JSONObject getAdInitData(User user, Map<String, String> form) throws JSONException {
		long today = tasks.stream().filter(t -> t.uid() == user.uid && t.day().equals(LocalDate.now())).count();
		return ok(new JSONObject().put("today_task", today).put("max_task", MAX_TASK));
	}

	/** Records the points under their union for the user and credits them to the balance. */
	private JSONObject savePoint(User user, Map<String, String> form) throws JSONException {
		Task task = new Task(user.uid, LocalDate.now(), Integer.parseInt(form.get("union_id")),
				Long.parseLong(form.get("point")));
		tasks.add(task);
		user.balance += task.point();
		return ok(new JSONObject().put("credit_balance", user.balance));
	}

	/** The points the user's saved tasks gave, of every union. */
	public synchronized List<Task> tasks() {
		return new ArrayList<Task>(tasks);
	}

	private static final int PAGE_SIZE = 10;
	private static final int INVITE_CREDIT = 100;

	private void give(User user, String title, int credit, String type) {
		user.packets.add(0, new Packet(nextPacketId++, title, credit, type));
		send(user, "您获得了一个" + title + "，快去拆开吧！");
	}

	private void send(User user, String content) {
		user.messages.add(0, new Message(nextMessageId++, content));
	}

	/** A page of the user's red packets, newest first; a page past the last is refused. */
	private JSONObject getUserHongBao(User user, Map<String, String> form) throws JSONException {
		int waitOpen = 0;
		for (Packet packet : user.packets) {
			waitOpen += packet.opened ? 0 : 1;
		}
		int from = (Integer.parseInt(form.get("page")) - 1) * PAGE_SIZE;
		JSONArray page = new JSONArray();
		for (int i = from; i >= 0 && i < Math.min(from + PAGE_SIZE, user.packets.size()); i++) {
			Packet packet = user.packets.get(i);
			page.put(new JSONObject().put("id", packet.id).put("hongbao_title", packet.title)
					.put("hongbao_credit", packet.credit).put("hongbao_type", packet.type)
					.put("hongbao_status", packet.opened ? 1 : 0).put("add_time", packet.addTime));
		}
		JSONObject data = new JSONObject().put("waitOpen", waitOpen);
		if (page.length() == 0) {
			return refuse("没有红包了").put("data", data);
		}
		return ok(data.put("hongbao", page));
	}

	/** Opens a red packet once: its credit goes to the balance (and to invite credit for "intvite"). */
	private JSONObject updateHongBaoStatus(User user, Map<String, String> form) throws JSONException {
		for (Packet packet : user.packets) {
			if (String.valueOf(packet.id).equals(form.get("id"))) {
				if (packet.opened) {
					return refuse("红包已拆开");
				}
				packet.opened = true;
				user.balance += packet.credit;
				if ("intvite".equals(packet.type)) {
					user.inviteCredit += packet.credit;
				}
				return ok(new JSONObject().put("credit", packet.credit));
			}
		}
		return refuse("没有这个红包");
	}

	private JSONObject getUserMessages(User user, Map<String, String> form) throws JSONException {
		if (user.messages.isEmpty()) {
			return refuse("暂无消息");
		}
		JSONArray list = new JSONArray();
		for (Message message : user.messages) {
			list.put(new JSONObject().put("message_id", message.id).put("content", message.content)
					.put("add_time", message.addTime));
		}
		return new JSONObject().put("status", true).put("data", list);
	}

	private JSONObject doReadMessage(User user, Map<String, String> form) throws JSONException {
		for (Message message : user.messages) {
			if (String.valueOf(message.id).equals(form.get("message_id"))) {
				message.read = true;
				return ok(new JSONObject());
			}
		}
		return refuse("没有这条消息");
	}

	/** Deletes a message by its id alone, as the app sends it; answers isok. */
	private JSONObject deleteMsg(Map<String, String> form) throws JSONException {
		for (User user : users.values()) {
			for (Message message : user.messages) {
				if (String.valueOf(message.id).equals(form.get("mid"))) {
					user.messages.remove(message);
					return new JSONObject().put("isok", true);
				}
			}
		}
		return new JSONObject().put("isok", false);
	}

	/** Binds a QQ id to the user once; the first bind gives a new-user red packet. */
	private JSONObject doBindQQ(User user, Map<String, String> form) throws JSONException {
		String openId = form.get("qq_openid");
		if (user.qqOpenId != null) {
			return refuse("您已绑定过QQ");
		}
		for (User other : users.values()) {
			if (openId != null && openId.equals(other.qqOpenId)) {
				return refuse("该QQ已绑定其他账号");
			}
		}
		user.qqOpenId = openId;
		user.bindQQStatus = 1;
		give(user, "新手红包", 400 + random.nextInt(601), "newuser");
		return ok(new JSONObject());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	// Daily sign-in (SignActivity).
	private final Random random = new Random();

	private JSONObject checkSignStatus(User user, Map<String, String> form) throws JSONException {
		return ok(new JSONObject().put("today_sign", LocalDate.now().equals(user.signedOn)));
	}

	/** Once a day: a share sign (is_share=1) credits 50-100, a normal one 10-50. */
	private JSONObject doNormalSign(User user, Map<String, String> form) throws JSONException {
		if (LocalDate.now().equals(user.signedOn)) {
			return refuse("您今天已经签到过了，明天再来吧");
		}
		user.signedByShare = "1".equals(form.get("is_share"));
		int credit = user.signedByShare ? 50 + random.nextInt(51) : 10 + random.nextInt(41);
		user.signedOn = LocalDate.now();
		user.balance += credit;
		return ok(new JSONObject().put("sign_credit", credit));
	}

	/** A call for the logged-in user: answered only when uid and token match. */
	Call forUser(final UserCall call) {
		return form -> {
			User user = users.get(Long.valueOf(form.containsKey("uid") ? form.get("uid") : "0"));
			if (user == null || !user.token.equals(form.get("token"))) {
				return refuse("请重新登录");
			}
			return call.answer(user, form);
		};
	}

	static JSONObject ok(Object data) throws JSONException {
		return new JSONObject().put("status", true).put("data", data);
	}

	static JSONObject refuse(String message) throws JSONException {
		return new JSONObject().put("status", false).put("message", message);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Call call = calls.get(exchange.getRequestURI().getPath().substring(1));
		int status = 404;
		String body = "{}";
		if (call != null) {
			try {
				body = call.answer(parseForm(read(exchange.getRequestBody()))).toString();
				status = 200;
			} catch (JSONException | RuntimeException e) {
				status = 500;
			}
		}
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	private static Map<String, String> parseForm(String form) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}
}
