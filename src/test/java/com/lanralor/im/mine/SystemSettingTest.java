/*
 * Robolectric tests of the settings screen reached from MainActivity and the screens it opens:
 * notification switches, cache size and clearing, language, the keep-running guide, logout, and
 * the About-us test screens. Each test starts fresh test servers and a launcher, then waits for
 * the signed-in user's info to load. Screens are opened and tapped through SettingsTest's static
 * helpers. pick() answers the media gallery with a temporary file. tearDown stops the servers and
 * zeroes the gallery's static click guard so the next test's first tap counts.
 */
package com.lanralor.im.mine;

import static com.lanralor.im.mine.SettingsTest.click;
import static com.lanralor.im.mine.SettingsTest.open;
import static com.lanralor.im.mine.SettingsTest.start;
import static com.lanralor.im.mine.SettingsTest.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.LanguageUtils;
import com.lanralor.base.http.model.BootInfo;
import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import replacement.backend.BackendState;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.BrandUtils;

/** The system settings screen and the screens it opens, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {
    private TestServers servers;
    private MainActivity main;
    /**
     * The backend's own record of u1001, read to check what the switches saved on the server.
     */
    private BackendState.User alice;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        alice = servers.backend.state.users.get("u1001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settings needs a signed-in user, so every test waits for the user info first.
        TestServers.waitFor(() -> AppConfigManager.getInstance().getUserInfo() != null);
    }

    @After
    public void tearDown() throws Exception {
        servers.stop();
        resetGalleryGuard();
    }

    /** The gallery ignores a tap within 600 ms of its last one by a clock each test restarts: forget the last. */
    private static void resetGalleryGuard() throws Exception {
        // lastClickTime is a private static field, so it is reached by reflection and set with a
        // null target.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @Test
    public void switchesAreSavedOnTheBackendAndLocallyAndAFailedRequestPutsThemBack() throws Exception {
        Activity settings = open(main, "Settings");
        settings.findViewById(R.id.mine_notify_switch).performClick();
        settings.findViewById(R.id.mine_shock_switch).performClick();
        // Turning off notify and shake must be stored locally for u1001.
        TestServers.waitFor(() -> !AppConfigManager.getInstance().isNotifyEnabled("u1001")
                && !AppConfigManager.getInstance().isShockEnabled("u1001"));
        // The backend must also hold both as off.
        assertFalse(alice.settings.newMsgNotify || alice.settings.shakeNotice);

        // With every token dropped, the next request is rejected, so the voice toggle's save
        // fails. The switch must then return to checked, and the backend and local values must
        // stay on.
        servers.backend.state.tokens.clear();
        com.lanralor.base.view.custom.button.SwitchButton voice = settings.findViewById(R.id.mine_voice_switch);
        voice.performClick();
        TestServers.waitFor(voice::isChecked);
        assertTrue(alice.settings.voiceNotice && AppConfigManager.getInstance().isVoiceEnabled("u1001"));
    }

    @Test
    public void seeAndClearTheCache() throws Exception {
        File cached = new File(main.getCacheDir(), "cached.bin");
        // 2048 bytes in the cache directory make sure the reported size is not zero.
        Files.write(cached.toPath(), new byte[2048]);
        Activity settings = open(main, "Settings");
        TextView size = settings.findViewById(R.id.system_setting_cache_size_tv);
        TestServers.waitFor(() -> size.getText().length() > 0);
        // "0.00B" is how an empty cache is shown.
        assertNotEquals("0.00B", size.getText().toString());
        click(settings, "Clear cache");
        // Clearing happens only after the confirm dialog's "Clear now".
        click(settings, "Clear now");
        TestServers.waitFor(() -> "0.00B".contentEquals(size.getText()));
        assertFalse(cached.exists());
        assertEquals("Cache cleared", toastText());
    }

    @Test
    public void chooseTheLanguage() throws Exception {
        Activity settings = open(main, "Settings");
        click(settings, "Language");
        Activity languages = start(settings);
        try {
            click(languages, "中文");
            // Waits until the app's resources resolve the settings title in Chinese, which shows
            // the choice has been applied.
            TestServers.waitFor(() -> "系统设置".equals(main.getApplication().getString(R.string.mine_system_setting_title)));
            assertEquals("zh", LanguageUtils.getAppliedLanguage().getLanguage());
        } finally {
            // The system language is restored even on failure, so later tests see their expected
            // strings.
            LanguageUtils.applySystemLanguage();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void openTheKeepRunningGuideOrSayTheLinkIsInvalid() throws Exception {
        // The first boot info must carry a guide address on this test backend before the guide
        // page is removed.
        TestServers.waitFor(() -> guide() != null);
        servers.backend.state.files.remove("/guide/keepalive.html");
        // Boot info is cleared before reloading, so the next wait only passes once the reload has
        // finished.
        AppConfigManager.getInstance().setBootInfo(null);
        AppConfigManager.getInstance().loadBootInfo(main);
        TestServers.waitFor(() -> AppConfigManager.getInstance().getBootInfo() != null);
        Activity settings = open(main, "Settings");
        click(settings, "Keep the app running");
        assertEquals("Invalid link", toastText());
        // An invalid guide gives only the toast and starts no screen.
        assertNull(shadowOf(settings).getNextStartedActivity());

        servers.backend.state.files.put("/guide/keepalive.html", new byte[]{'o', 'k'});
        AppConfigManager.getInstance().loadBootInfo(main);
        TestServers.waitFor(() -> guide() != null);
        // The second tap uses a fresh settings screen built from the same intent.
        Activity again = Robolectric.buildActivity(settings.getClass(), settings.getIntent()).setup().get();
        click(again, "Keep the app running");
        WebView web = start(again).findViewById(com.lanralor.base.R.id.web_view);
        // The web view loads the guide address with the brand's company and the SDK level appended
        // as query parameters.
        assertEquals(servers.backend.getBaseUrl() + "/guide/keepalive.html?company=" + BrandUtils.getCompany()
                + "&version=" + Build.VERSION.SDK_INT, shadowOf(web).getLastLoadedUrl());

        // A percent-escape in the configured address is kept as it is.
        servers.backend.state.files.remove("/guide/keepalive.html");
        // The configured address contains the percent-escape "%20", which must reach the web view
        // as it is.
        servers.backend.state.bootConfig.put("androidKeppliveUrl", servers.backend.getBaseUrl() + "/guide/keep%20running.html");
        AppConfigManager.getInstance().loadBootInfo(main);
        TestServers.waitFor(() -> guide() != null && guide().endsWith("%20running.html"));
        // Advances the main looper's clock by a second, running anything posted in that time,
        // before the same entry is tapped again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        click(again, "Keep the app running");
        web = start(again).findViewById(com.lanralor.base.R.id.web_view);
        // The expected URL is built from guide() itself, so any re-encoding of "%20" would make it
        // differ.
        assertEquals(guide() + "?company=" + BrandUtils.getCompany() + "&version=" + Build.VERSION.SDK_INT, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Returns the keep-running address from the current boot info only if it points at this test
     * backend, and null when there is no boot info or no address. For example, an address on any
     * other host gives null, so waits on guide() keep polling until the backend's own value
     * arrives.
     */
    private String guide() {
        BootInfo boot = AppConfigManager.getInstance().getBootInfo();
        String url = boot == null ? null : boot.getConfigInfo().getAndroidKeppliveUrl();
        return url == null || !url.startsWith(servers.backend.getBaseUrl()) ? null : url;
    }

    @Test
    public void logOutClearsTheLoginAndTheStartSignsInAgain() throws Exception {
        // The token is saved before logging out so the test can check that the backend revoked it.
        String token = AppConfigManager.getInstance().getToken();
        Activity settings = open(main, "Settings");
        click(settings, "Log out");
        click(settings, "OK");
        TestServers.waitFor(settings::isFinishing);
        assertNull(AppConfigManager.getInstance().getLoginModel());
        assertFalse(servers.backend.state.tokens.containsKey(token));
        // After logout the app starts MainActivity, which must sign in again on its own.
        Activity restart = start(settings);
        assertTrue(restart instanceof MainActivity);
        TestServers.waitFor(() -> AppConfigManager.getInstance().getLoginModel() != null);
    }

    @Test
    public void aboutUsOpensTheTestScreenWhichListsPickedMediaAndUploadsVideos() throws Exception {
        Activity settings = open(main, "Settings");
        click(settings, "About us");
        Activity about = start(settings);
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.about_us_version_tv)).getText().toString());
        click(about, "Test: upload media");
        Activity test = start(about);
        String image = pick(test, "Pick media", new byte[]{1}, "image/png");
        byte[] video = "not really a video".getBytes();
        String name = pick(test, "Pick media", video, "video/mp4");
        // The upload has finished once the backend holds a file whose bytes equal the picked
        // video.
        TestServers.waitFor(() -> servers.backend.state.files.values().stream().anyMatch(b -> java.util.Arrays.equals(b, video)));
        Screens.settle();
        View root = test.getWindow().getDecorView();
        // Together the two picked names must appear in two views of the test screen.
        assertEquals(2, Screens.withText(root, image).size() + Screens.withText(root, name).size());
    }

    @Test
    public void testScreenBulkSendsTextMessagesUntilStopped() throws Exception {
        Activity settings = open(main, "Settings");
        click(settings, "About us");
        Activity about = start(settings);
        click(about, "Test: bulk-send messages");
        Activity test = start(about);
        ((TextView) test.findViewById(R.id.id_edt)).setText("u1002");
        click(test, "Send"); // no count: nothing is sent
        // Lets a second of main-looper time pass before the count is entered and Send is tapped
        // again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((TextView) test.findViewById(R.id.num_edt)).setText("3");
        click(test, "Send");
        TextView result = test.findViewById(R.id.result_tv);
        // The result line reports the number of messages sent successfully; three are expected.
        TestServers.waitFor(() -> result.getText().toString().contains("发送成功消息数量：3"));

        // Stop ends a batch of 40: no send reports after it.
        ((TextView) test.findViewById(R.id.num_edt)).setText("40");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Send and Stop are tapped back to back; the result text taken right after must not change
        // during the next 1.5 seconds of real time.
        test.findViewById(R.id.send_btn).performClick();
        test.findViewById(R.id.stop_btn).performClick();
        String stopped = result.getText().toString();
        long end = System.currentTimeMillis() + 1500;
        TestServers.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(stopped, result.getText().toString());
    }

    @Test
    public void aboutUsOpensTheVideoTest() throws Exception {
        Activity settings = open(main, "Settings");
        click(settings, "About us");
        Activity about = start(settings);
        click(about, "Test: pick videos");
        Activity videos = start(about);
        byte[] video = "another video".getBytes();
        pick(videos, "Pick videos", video, "video/mp4");
        // The picked video must be copied into cache/media as exactly one file with the same
        // bytes.
        File[] prepared = new File(videos.getCacheDir(), "media").listFiles();
        assertEquals(1, prepared.length);
        assertArrayEquals(video, Files.readAllBytes(prepared[0].toPath()));
    }

    /** Taps the button that opens the gallery and answers it with one picked file of these bytes. */
    private static String pick(Activity from, String button, byte[] bytes, String mimeType) throws Exception {
        // Advances the clock and zeroes the gallery guard, so this tap is not ignored as a repeat
        // of an earlier one.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        resetGalleryGuard();
        click(from, button);
        ShadowActivity.IntentForResult gallery = shadowOf(from).getNextStartedActivityForResult();
        // Started screens are listed app-wide: skip those started before the gallery.
        while (!gallery.intent.getComponent().getClassName().endsWith("PictureSelectorSupporterActivity")) {
            gallery = shadowOf(from).getNextStartedActivityForResult();
        }
        // The temporary file always ends in ".mp4"; the given MIME type alone tells the app
        // whether it is an image or a video.
        File file = File.createTempFile("picked", ".mp4");
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType(mimeType);
        media.setFileName(file.getName());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Delivers RESULT_OK with PictureSelector's own result intent to the waiting request, as
        // the gallery would.
        shadowOf(from).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        ShadowLooper.idleMainLooper();
        // The file name is returned because the test screen lists picked media by name.
        return file.getName();
    }
}
