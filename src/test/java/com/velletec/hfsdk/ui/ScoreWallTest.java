/*
 * Robolectric tests drive the score wall end to end. Each test starts a local WallServer holding
 * one offer, points ServerApi at it, resets the shared SdkConfig state and initializes the Access
 * singleton. It then opens the wall activity and talks to it through the JavaScript bridge
 * registered under "dyk". Assertions read what the wall's WebView last loaded, which activities
 * were started, the latest dialog or toast, and what the server recorded. Background work is
 * awaited by polling with await, which also runs the main looper so that posted callbacks land.
 */
package com.velletec.hfsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.velletec.hfsdk.server.WallServer;
import com.velletec.hfsdk.util.DeviceUtil;
import com.velletec.hfsdk.util.ResourceLoader;
import com.velletec.hfsdk.util.SdkConfig;
import com.velletec.hfsdk.util.UploadUtil;
import com.velletec.hfsdk.util.ServerApi;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreWallTest {
    /**
     * Package name of the single offer "7", worth 30 points, that setUp registers; tests either
     * install it through the package manager shadow or download it.
     */
    private static final String GAME = "com.offer.game";
    private WallServer server;
    private Application app;
    /**
     * Access is a singleton, so setUp calls init on it again before every test.
     */
    private Access access = Access.getInstance();
    private ScoreWallActivity wall;
    private JSinterface js;

    @Before
    public void setUp() throws Exception {
        server = new WallServer(0);
        server.addOffer("7", GAME, 30);
        // ServerApi.server is static, so it must be set before the wall opens or any bridge call
        // reaches the network.
        ServerApi.server = server.address();
        app = RuntimeEnvironment.getApplication();
        // SdkConfig fields and JSinterface.devListener are static, so they are reset to the
        // defaults the tests expect rather than relying on a new object.
        SdkConfig.downloadedApps.clear();
        SdkConfig.signApps.clear();
        SdkConfig.backClose = true;
        SdkConfig.showScore = true;
        JSinterface.devListener = null;
        access.init(app, "app1", "key1", "player1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openWall() {
        access.openWALL(app);
        // openWALL only starts an intent. The activity is built from that captured intent and
        // taken through setup, so each call gives a new activity and bridge.
        wall = Robolectric.buildActivity(ScoreWallActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The bridge is the object the activity registered on its WebView under "dyk", the name
        // page scripts call.
        js = (JSinterface) shadowOf(wall.webView).getJavascriptInterface("dyk");
    }

    private String lastUrl() {
        return shadowOf(wall.webView).getLastLoadedUrl();
    }

    /**
     * Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper after each sleep so
     * results posted from background threads run; the final assertTrue fails the test if the
     * condition never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Registering a launcher activity makes the package manager report the package as installed,
     * and a launch intent resolves to it.
     */
    private void install(String packageName) {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * Null while no alert dialog has been shown, so await keeps polling until one appears.
     */
    private String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void openWallLoadsTheWallOnlineAndIndexOffline() throws Exception {
        openWall();
        // With a network, the wall loads the server's /wall page carrying the app id, key and
        // player id from init, followed by further parameters such as uid.
        assertTrue(lastUrl().startsWith(server.address() + "/wall?appid=app1&appkey=key1&playerid=player1&"));
        assertTrue(lastUrl().contains("uid=" + DeviceUtil.getUid()));
        shadowOf(wall.webView).performSuccessfulPageLoadClientCallbacks();
        // After a restart the progress dialog is expected up, and gone once 3 seconds of looper
        // time pass.
        wall.restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wall.progressDialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(wall.progressDialog.isShowing());
        // Volume keys leave the wall open; BACK closes it while backClose is true.
        wall.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(wall.isFinishing());
        wall.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(wall.isFinishing());

        // With no active network, the second open loads the bundled index.html asset instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        openWall();
        assertEquals("file:///android_asset/index.html", lastUrl());
        assertTrue(app.getAssets().open("index.html").available() > 0);
    }

    @Test
    public void scoresThroughAccess() {
        int[] heard = {-1};
        access.setAppListener(app, score -> heard[0] = score);
        // Only the first default is expected to count, so the score is 50, not 80. The listener
        // then hears the new total, 50 + 10 = 60. Spending 61 of 60 is refused; spending exactly
        // 60 brings the score to 0.
        access.setdefaultSCORE(app, 50);
        access.setdefaultSCORE(app, 80);
        assertEquals(50, access.getSCORE(app));
        assertTrue(access.addSCRORE(app, 10));
        assertEquals(60, heard[0]);
        assertFalse(access.speedSCRORE(app, 61));
        assertTrue(access.speedSCRORE(app, 60));
        assertEquals(0, access.getSCORE(app));

        access.setPlayerId(app, "p2");
        // With backClose off, the BACK key at the end no longer finishes the wall.
        access.isBackClose(app, false);
        openWall();
        assertTrue(lastUrl().contains("playerid=p2"));
        // nativeScore returns the score as text, or an empty string once showScore is off.
        assertEquals("0", js.nativeScore());
        access.isShowScore(app, false);
        assertEquals("", js.nativeScore());
        wall.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(wall.isFinishing());
    }

    @Test
    public void bridgeAnswersThePage() throws Exception {
        openWall();
        // jump returns the same query the wall URL carries, without the server address.
        assertTrue(js.jump().startsWith("appid=app1&appkey=key1&playerid=player1&"));
        // Bridge answers are the strings "0" and "1". Once the package is installed, listclick
        // also launches the app, as the following assertion checks.
        assertEquals("0", js.isinstall(GAME));
        assertEquals("0", js.listclick(GAME));
        install(GAME);
        assertEquals("1", js.isinstall(GAME));
        assertEquals("1", js.listclick(GAME));
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // isdown looks for DownFile/<id>.apk under external storage, so creating an empty file
        // there turns the answer to "1".
        assertEquals("0", js.isdown("7"));
        File apk = new File(Environment.getExternalStorageDirectory(), "DownFile/7.apk");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        assertEquals("1", js.isdown("7"));
    }

    @Test
    public void bridgeActs() throws Exception {
        openWall();
        // The page calls the bridge on a thread of its own.
        Thread page = new Thread(() -> js.pop("标题", "内容"));
        page.start();
        page.join();
        // The dialog is shown through the main looper, so the looper must idle before it can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内容", dialogMessage());
        // Adds 7 points locally at once. The server records 7 under the device uid only later,
        // hence the await.
        js.addScore("7");
        assertEquals(7, access.getSCORE(app));
        await(() -> Integer.valueOf(7).equals(server.scores.get(DeviceUtil.getUid())));
        // Blanking the page first shows that rego loads the wall URL again, not a page left over
        // from earlier.
        wall.webView.loadUrl("about:blank");
        js.rego();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lastUrl().startsWith(server.address() + "/wall?"));
        // submitImage starts ImgSubmit with the state id and the prompt as extras.
        js.submitImage(server.address() + "/upload", "7", "uid", "s1", "1", "st1", "说明");
        Intent submit = shadowOf(app).getNextStartedActivity();
        assertEquals(ImgSubmit.class.getName(), submit.getComponent().getClassName());
        assertEquals("st1", submit.getStringExtra("stateid"));
        assertEquals("说明", submit.getStringExtra("prompt"));
        js.close();
        assertTrue(wall.isFinishing());
    }

    @Test
    public void clickDownloadRunsAnInstalledApp() {
        install(GAME);
        openWall();
        // The package is installed, so the click launches it. signclickDownload also records the
        // package in SdkConfig.signApps.
        js.clickDownload("", GAME, "", "", "7", "7", "0");
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        js.signclickDownload("", GAME, "", "1", "", "7", "s1", 5, "7", "t");
        assertEquals(GAME, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(GAME, SdkConfig.signApps.get(GAME).getPackageName());
    }

    @Test
    public void clickDownloadOfANewScoredAppDownloadsReportsAndScores() throws Exception {
        openWall();
        // With a download URL and flag "1", the APK is saved as DownFile/7.apk and the page is
        // told through setbuttonstate(7,1). An install intent for that file is then started.
        js.clickDownload(server.address() + "/apk/7", GAME, "", "", "7", "7", "1");
        await(() -> "javascript:setbuttonstate(7,1)".equals(lastUrl()));
        File apk = new File(Environment.getExternalStorageDirectory(), "DownFile/7.apk");
        assertEquals(Uri.fromFile(apk), shadowOf(app).getNextStartedActivity().getData());
        assertEquals("1", js.isdown("7"));

        install(GAME);
        // The package-added broadcast leads the wall to claim the offer's 30 points and show the
        // congratulation dialog.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + GAME)));
        await(() -> "恭喜您成功获取30个金币".equals(dialogMessage()));
        assertEquals(30, access.getSCORE(app));

        // Clearing downloadedApps makes the second click look new locally, so the already-done
        // message has to come from the server.
        SdkConfig.downloadedApps.clear();
        js.clickDownload(server.address() + "/apk/7", GAME, "", "", "7", "7", "1");
        await(() -> "您已完成过此任务".equals(dialogMessage()));
    }

    @Test
    public void imgSubmitUploadsThePickedImages() throws Exception {
        openWall();
        js.submitImage(server.address() + "/upload", "7", "uid", "s1", "1", "st1", "说明");
        ImgSubmit submit = Robolectric.buildActivity(ImgSubmit.class, shadowOf(app).getNextStartedActivity())
                .setup().get();
        ResourceLoader layout = ResourceLoader.getInstance(submit);
        // Loads layout resources from the bundled apk, so views can be looked up by name through
        // getId.
        layout.loadApk("apk.apk", "com.velletec.apk", false);
        assertEquals("说明", submit.descriptionEdit.getHint().toString());

        File shot = new File(app.getFilesDir(), "shot.png");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(shot));
        // Registers the gallery provider under authority "picked", which the result uri below
        // points at.
        Robolectric.setupContentProvider(PickedImages.class, "picked");
        submit.findViewById(layout.getId("imageView1")).performClick();
        Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked" + shot)));
        assertEquals(View.VISIBLE, submit.findViewById(layout.getId("imageView2")).getVisibility());

        View send = submit.findViewById(layout.getId("button2"));
        // Without a description the send is refused with a toast. Once text is typed, it uploads,
        // finishes, toasts the image count and calls setState('st1') on the page.
        send.performClick();
        assertEquals("请选择图片或添加必要的信息", ShadowToast.getTextOfLatestToast());
        submit.descriptionEdit.setText("已注册");
        send.performClick();
        await(() -> submit.isFinishing());
        assertEquals("已收到截图，共1张", ShadowToast.getTextOfLatestToast());
        assertEquals("已注册", server.uploads.get(0).get("description"));
        assertEquals("javascript:setState('st1')", lastUrl());
    }

    @Test
    public void imgSubmitClosedWhileUploadingTakesTheUploadsEndQuietly() throws Exception {
        openWall();
        js.submitImage(server.address() + "/upload", "7", "uid", "s1", "1", "st1", "说明");
        ActivityController<ImgSubmit> screen = Robolectric.buildActivity(ImgSubmit.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The screen is destroyed before any upload has ended.
        screen.pause().stop().destroy();
        // What the upload threads then do: the task goes on, the upload tells how it went.
        new SaveAndUploadTask(screen.get(), new HashMap()).run();
        screen.get().onUploadDone(UploadUtil.UPLOAD_SUCCESS_CODE, "已收到截图，共1张");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.uploads.isEmpty());
    }

    /** The gallery: each picked image's path is its uri's path. */
    public static class PickedImages extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Builds one row holding only the uri's path, so a query must ask for exactly one
            // column; MatrixCursor rejects a row whose length differs from its column count.
            cursor.addRow(new Object[] {uri.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only query serves data; type, insert, delete and update return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
