/*
 * Robolectric tests of the download screen. A local HTTP server on a free port is made the JVM's
 * HTTP proxy, so the update check and downloads are answered from a temporary folder. Each test
 * creates MainActivity and drives it by clicking dialog and row buttons while pumping the main
 * looper, polling for work done on background threads.
 */
package com.fendetra.element.download;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.*;
import android.os.Environment;
import android.widget.Button;

import com.fendetra.element.wallpaper.*;
import com.fendetra.xueronghua.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import stubs.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back below for the proxy setting.
        server = UpdateServer.start(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        // Downloads go to external storage, so it starts mounted; one test unmounts it to force a
        // failure.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private byte[] serve(String name) throws Exception {
        // Each served file holds its own name as content, and the name's bytes are returned, so
        // they equal the file's bytes.
        return Files.write(new File(folder.getRoot(), name).toPath(), name.getBytes()).toFile().getName().getBytes();
    }

    private static boolean await(BooleanSupplier done) throws Exception {
        // Up to 60 polls 50 ms apart, about 3 seconds, running queued main-looper work each time
        // so posts from worker threads get handled; returns the last result rather than failing.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private boolean prompted() throws Exception {
        return await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.del_dialog_confirm) != null);
    }

    private boolean failed() throws Exception {
        return await(() -> ShadowToast.showedCustomToast(activity.getString(R.string.faile_load), R.id.toast_des));
    }

    private void click(int id) {
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private Button button(int row) {
        shadowOf(getMainLooper()).idle();
        return (Button) activity.getListView().getChildAt(row).findViewById(R.id.download_button);
    }

    private void assertInstalls(String dir, byte[] apk) throws Exception {
        // The started install intent must point at external storage plus dir and the served name,
        // and the saved bytes must match.
        File file = new File(Environment.getExternalStorageDirectory() + dir, new String(apk));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(file.getPath(), shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void confirmOpensTheLiveWallpaperChooser() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // No apk is served, so no update prompt is expected and the latest dialog is the install
        // prompt.
        click(R.id.ins_dialog_confirm);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(new ComponentName(activity, ElementWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // Version 2 is expected to be newer than the running app, so the update prompt appears.
        byte[] apk = serve("com.fendetra.xueronghua-2.apk");
        activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(prompted());
        click(R.id.del_dialog_confirm);
        assertInstalls(Config.updateDir, apk);
    }

    @Test
    public void noPromptForTheSameVersionAndToastWhenTheDownloadFails() throws Exception {
        // Version 1 is expected to equal the app's own version: no prompt within the wait.
        serve("com.fendetra.xueronghua-1.apk");
        activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(prompted());

        serve("com.fendetra.xueronghua-2.apk");
        // Unmounted storage should make the update download fail with the failure toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(prompted());
        click(R.id.del_dialog_confirm);
        assertTrue(failed());

        ShadowToast.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(prompted());
        // Deleted after the prompt, so the download gets a 404 and should fail.
        new File(folder.getRoot(), "com.fendetra.xueronghua-2.apk").delete();
        click(R.id.del_dialog_confirm);
        assertTrue(failed());
    }

    @Test
    public void missingAppIsDownloadedAndInstalledOrFails() throws Exception {
        byte[] apk = serve("com.fendetra.snow-1.apk");
        activity = Robolectric.setupActivity(MainActivity.class);
        // Row 0's apk is served and installs; row 1's is not, so it fails and starts nothing.
        button(0).performClick();
        assertInstalls("/livewallpaper365/download/aer", apk);
        button(1).performClick();
        assertTrue(failed());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void installedAppIsStarted() throws Exception {
        ComponentName main = new ComponentName("com.fendetra.petal", "Main");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A launcher activity for the petal package makes row 1 show as installed; its click
        // should launch it and finish the activity.
        packages.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, filter);
        activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(activity.getString(R.string.star), button(1).getText().toString());
        button(1).performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }
}
