package com.quatazo.app.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.telephony.TelephonyManager;
import android.widget.TextView;
import android.widget.Toast;

import com.quatazo.app.android.net.Request;
import com.quatazo.app.android.ui.MainActivity;
import com.quatazo.app.android.ui.SplashActivity;
import com.quatazo.app.android.view.Pdialog;
import com.quatazo.app.server.AppServer;
import com.hck.httpserver.JsonHttpResponseHandler;
import com.hck.httpserver.RequestParams;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the server stand-in on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String IMEI = "861234567890123";
	protected AppServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppServer(0);
		Request.serverUrl = server.baseUrl();
	}

	@After
	public void stopServer() {
		Pdialog.hiddenDialog();
		server.stop();
	}

	/** Idles the main looper, where server replies land, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** The device gives this imei to the app, as a phone would. */
	protected static void giveImei(String imei) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei);
	}

	/** The next screen the activity starts, once it has started one. */
	protected static Intent nextStarted(Activity activity) throws InterruptedException {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Starts the app from its launcher screen and logs the device in; returns the main screen. */
	protected MainActivity startApp() throws InterruptedException {
		return startApp(IMEI);
	}

	protected MainActivity startApp(String imei) throws InterruptedException {
		giveImei(imei);
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		return Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
	}

	/** Registers a new device invited by the user, as its first login does. */
	protected void invite(long inviterUid, String imei) throws InterruptedException {
		RequestParams params = new RequestParams();
		params.put("imei", imei);
		params.put("inviter_uid", inviterUid + "");
		final boolean[] done = new boolean[1];
		Request.userLogin(new JsonHttpResponseHandler() {
			@Override
			public void onFinish(String url) {
				done[0] = true;
			}
		}, params);
		waitFor(() -> done[0]);
	}

	/** Opens the screen that the main screen's entry starts. */
	protected <T extends Activity> T open(Class<T> screen, Activity from) throws InterruptedException {
		return Robolectric.buildActivity(screen, nextStarted(from)).setup().get();
	}

	/** The list inside a pull-to-refresh view; its first row is the header. */
	protected static ListView listIn(View pullToRefresh) {
		return (ListView) ((ViewGroup) pullToRefresh).getChildAt(0);
	}

	/** A finger pulled from one height to another across the view. */
	protected static void pull(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	protected static String latestToast() {
		shadowOf(Looper.getMainLooper()).idle();
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
