/*
 * Tests AdWallAdapter against a local AdServer that each test starts and names in
 * ApiConfig.server. It covers row contents by install state, the download click's DownloadManager
 * request and its three server reports, installing on the download-complete broadcast, the label
 * change on package-added, and launching an installed app. setUp lays out two rows whose icon URLs
 * both point at one 72-pixel PNG in a temporary folder. await polls while idling the main looper,
 * where the adapter's posted work runs.
 */
package com.prirenia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.api.ApiConfig;
import com.prirenia.beans.AdCreative;
import com.prirenia.util.network.DownloadUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An activity's ListView through AdWallAdapter: Game (targetType 2) not installed, Tool installed. */
@RunWith(RobolectricTestRunner.class)
public class AdWallAdapterTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private AdServer server;
    private Activity activity;
    private ListView list;
    private AdWallAdapter adapter;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and getAddress gives the host and the port it
        // chose.
        server = new AdServer("127.0.0.1", 0);
        ApiConfig.server = server.getAddress();
        // The tool package is installed before the rows are built, so its row starts in the
        // installed state.
        install("com.example.tool");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File icon = folder.newFile("icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            // Writes an empty 72×72 ARGB bitmap; its width is what iconWidth later reads for the
            // first row.
            Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String iconUrl = Uri.fromFile(icon).toString();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        activity.setContentView(list);
        // The JSON supplies the k, id1 and r values that the tests find in the dist URL and the
        // reports, and device1 becomes DId.
        adapter = new AdWallAdapter(activity, Arrays.asList(
                new AdCreative(7, "Game", "A game", "com.example.game", "http://apps.example/game.apk", 2,
                        Arrays.asList(new AdCreative.Image("72", iconUrl))),
                new AdCreative(8, "Tool", "A tool", "com.example.tool", "http://apps.example/tool.apk", 1,
                        Arrays.asList(new AdCreative.Image("48", iconUrl)))),
                "{\"k\":\"key1\",\"id1\":\"wall1\",\"r\":\"ref1\"}", "device1");
        list.setAdapter(adapter);
        // Runs the work that setting the adapter posted to the main looper, so the rows exist
        // before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private ViewHolder row(int position) {
        return (ViewHolder) list.getChildAt(position).getTag();
    }

    private void await(Callable<Boolean> condition) throws Exception {
        // Waits up to 200 × 20 ms for the condition, then asserts it so that a timeout fails the
        // test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private void clickDownload() throws Exception {
        row(0).actionButton.performClick();
        // The click counts as done once the status, traffic and adclick reports have reached the
        // server and a download-complete receiver is registered.
        await(() -> server.reports.size() == 3
                && shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)));
    }

    private static void assertText(String expected, TextView view) {
        assertEquals(expected, view.getText().toString());
    }

    private int iconWidth(int position) {
        return ((BitmapDrawable) row(position).imageView.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void rowsShowTitleSummaryIconAndButtonByInstallState() throws Exception {
        // The icon loads asynchronously, so the test first waits for the 72-wide bitmap in the
        // first row.
        await(() -> iconWidth(0) == 72);
        assertText("Game", row(0).titleView);
        assertText("A game", row(0).summaryView);
        // The row that is not installed shows the download label, and the installed one shows the
        // try label.
        assertText("下载", row(0).actionButton);
        assertText("Tool", row(1).titleView);
        assertText("试玩", row(1).actionButton);
        assertEquals(48, iconWidth(1)); // no 72-wide image: the placeholder stays
    }

    @Test
    public void downloadClickEnqueuesTheDistUrlAndReportsStatusTrafficAndClick() throws Exception {
        clickDownload();
        // adapter.downloadId is the id of the request that the click enqueued.
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
                .getRequest(adapter.downloadId);
        // The dist URL joins the server address, creative 7 and key k.
        assertEquals("http://" + server.getAddress() + "/api/v2/dist/7/key1", shadowOf(request).getUri().toString());
        assertEquals("Game", shadowOf(request).getTitle().toString());
        assertEquals("正在为您下载《Game》", ShadowToast.getTextOfLatestToast());
        // The status report carries the key, wall id and creative id in its path; its empty body
        // leaves a trailing space.
        assertEquals("POST /api/v2/status/key1/wall1/7 ", server.reports.get(0));
        // Only the prefix up to Action is checked.
        assertTrue(server.reports.get(1), server.reports.get(1).startsWith(
                "POST /api/v2/traffic {\"DId\":\"device1\",\"ACId\":7,\"R\":\"ref1\",\"AdType\":8,\"Action\":1,"));
        assertEquals("POST /api/v2/adclick {\"DId\":\"device1\"}", server.reports.get(2));
    }

    @Test
    public void downloadCompleteInstallsItsFileWhichASecondClickInstallsAgain() throws Exception {
        clickDownload();
        // A click before completion shows a different toast.
        row(0).actionButton.performClick();
        assertEquals("正在为您下载应用Game", ShadowToast.getTextOfLatestToast());
        // The completion broadcast carries the enqueued id.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, adapter.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        String path = DownloadUtil2.getInstance(activity).getDownloadedPath(adapter.downloadId);
        // The install intent's data is the downloaded file's path.
        assertEquals(path, shadowOf(activity).getNextStartedActivity().getDataString());
        row(0).actionButton.performClick();
        // After completion, a click installs the same file again.
        assertEquals(path, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void packageAddedTurnsTheDownloadButtonToTry() throws Exception {
        clickDownload();
        install("com.example.game");
        // A package-added broadcast for the game package makes the adapter switch its button to
        // the try label.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertText("试玩", row(0).actionButton);
    }

    @Test
    public void tryClickStartsTheInstalledAppsLauncherActivity() {
        ComponentName launcher = new ComponentName("com.example.tool", "com.example.tool.Main");
        // Registers a launcher activity with a MAIN/LAUNCHER filter for the tool package.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        row(1).actionButton.performClick();
        // Clicking the installed row starts that launcher component.
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
