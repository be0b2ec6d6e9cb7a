/*
 * Tests DownloadUtil2 under Robolectric. It covers size formatting, enqueueing through the system
 * DownloadManager or handing the URL to a viewer when the download provider is disabled, and
 * refusing non-http URLs. It also covers the downloaded file's path and install intent, and
 * openUrl, which starts a viewer and, from an activity, also downloads the file in the background
 * and installs it. ShadowDownloadManager counts requests, and ShadowApplication records the
 * activities started.
 */
package com.prirenia.util.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtil2Test {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    // The wall hands over its activity.
    private final DownloadUtil2 downloadUtil = DownloadUtil2.getInstance(Robolectric.buildActivity(Activity.class).setup().get());

    @Before
    public void setUp() {
        // Download paths lie under external storage, which each test sees as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void formatSizeTakesTheLargestUnitBelowTheSize() {
        assertEquals("512 B", DownloadUtil2.formatSize(512));
        // 1536 / 1024 = 1.5, shown with two decimals, while 512 stays in bytes without decimals.
        assertEquals("1.50 KB", DownloadUtil2.formatSize(1536));
        assertEquals("3.00 MB", DownloadUtil2.formatSize(3 * 1024 * 1024));
        // 2f keeps the product out of int arithmetic, where 2 × 1024³ = 2147483648 would pass
        // Integer.MAX_VALUE.
        assertEquals("2.00 GB", DownloadUtil2.formatSize(2f * 1024 * 1024 * 1024));
    }

    @Test
    public void downloadFileEnqueuesUnlessTheDownloadManagerIsDisabled() {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        // Installing the download provider's package makes the DownloadManager count as available.
        shadowOf(app.getPackageManager()).installPackage(provider);
        downloadUtil.downloadFile("http://apps.example/a.apk", "A");
        assertEquals(1, downloads.getRequestCount());
        // An enqueued download starts no activity.
        assertNull(shadowApp.getNextStartedActivity());

        // Once the provider is disabled, no request is added and the URL goes to an activity
        // instead.
        app.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        downloadUtil.downloadFile("http://apps.example/b.apk", "B");
        assertEquals(1, downloads.getRequestCount());
        assertEquals("http://apps.example/b.apk", shadowApp.getNextStartedActivity().getDataString());
    }

    @Test
    public void enqueuedDownloadIsKnownAndItsFileFoundAndInstalled() {
        long id = downloadUtil.enqueueDownload("http://apps.example/game.apk", "Game");
        assertTrue(downloadUtil.containsDownloadId(id));
        // Only ids this util enqueued are known, so the next id is not.
        assertFalse(downloadUtil.containsDownloadId(id + 1));
        String path = downloadUtil.getDownloadedPath(id);
        // The path is a file URI in the Download directory, named after the URL's last segment.
        assertTrue(path, path.startsWith("file:/") && path.endsWith("/Download/game.apk"));
        downloadUtil.installApk(path);
        Intent install = shadowApp.getNextStartedActivity();
        // installApk starts a view of the same path with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(path, install.getDataString());
    }

    @Test
    public void enqueueDownloadRefusesAUrlThatIsNotHttp() {
        // An empty URL returns -1, shows a toast and enqueues nothing.
        assertEquals(-1, downloadUtil.enqueueDownload("", "Empty"));
        assertEquals("\u53ea\u652f\u6301url\u94fe\u63a5\u4e0b\u8f7d", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());
    }

    @Test
    public void openUrlStartsTheViewerFromTheApplicationContext() throws Exception {
        String url = Uri.fromFile(folder.newFile("app.apk")).toString();
        // From the application context, openUrl still starts the viewer.
        DownloadUtil2.getInstance(app).openUrl(url);
        assertEquals(url, shadowApp.getNextStartedActivity().getDataString());
    }

    @Test
    public void openUrlOpensItAndDownloadsItInTheBackgroundThenInstalls() throws Exception {
        File source = folder.newFile("tool.apk");
        Files.write(source.toPath(), new byte[] {1, 2, 3});
        String url = Uri.fromFile(source).toString();
        downloadUtil.openUrl(url);
        assertEquals(url, shadowApp.getNextStartedActivity().getDataString());
        Intent install = null;
        // Polls up to 200 × 20 ms, idling the main looper each time so the install posted by the
        // background download can run.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowApp.getNextStartedActivity();
        }
        assertNotNull(install);
        // The installed file holds the source's three bytes, so the download copied it.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(Uri.parse(install.getDataString()).getPath()).toPath()));
    }
}
