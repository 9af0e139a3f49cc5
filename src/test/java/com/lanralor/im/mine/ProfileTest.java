/*
 * Drives the profile screens against the backend replacement: nickname and account edits, avatar
 * upload from the gallery, and the avatar preview's save and replace. openProfile taps the
 * personal-info entry on a freshly signed-in launcher and keeps the built screen in the profile
 * field, which tearDown destroys. follow taps a row and builds the screen started for a result,
 * peeking so the intent stays queued; answer later consumes that intent and passes the child's
 * result back to its parent; pick answers a gallery request with a generated 8×8 PNG. click waits
 * one second before each tap, because taps are debounced.
 */
package com.lanralor.im.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.lanralor.im.MainActivity;
import com.lanralor.im.TestServers;
import com.lanralor.im.mine.activity.AvatarPreviewActivity;
import com.lanralor.im.mine.activity.ModifyAccountActivity;
import com.lanralor.im.mine.activity.ModifyNicknameActivity;
import com.lanralor.im.mine.activity.ModifyPersonalInfoActivity;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import replacement.backend.BackendState;
import com.lanralor.common.AppConfigManager;

/** The profile screens, each from the launcher against the backend's replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private TestServers servers;
    private BackendState.User alice;
    /**
     * Kept so tearDown can destroy the profile screen; every test sets it, either directly or
     * through openProfile.
     */
    private ActivityController<ModifyPersonalInfoActivity> profile;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        // alice is the backend's own user record, so the assertions below read what the server
        // stored.
        alice = servers.backend.state.users.get("u1001");
    }

    @After
    public void tearDown() {
        profile.destroy(); // its upload listener goes with it
        servers.stop();
    }

    @Test
    public void profileWithoutUserInfoShowsEmptyFields() {
        // Built with no launcher and no loaded user, so the fields are empty; tapping the nickname
        // row must go through without throwing, and nothing is asserted after it.
        profile = Robolectric.buildActivity(ModifyPersonalInfoActivity.class).setup();
        assertEquals("", text(profile.get(), R.id.personal_nickname_tv));
        click(profile.get().findViewById(R.id.nickname_layout));
    }

    @Test
    public void profileShowsAndNicknameChanges() throws Exception {
        ModifyPersonalInfoActivity info = openProfile();
        assertEquals("Alice", text(info, R.id.personal_nickname_tv));
        assertEquals("alice", text(info, R.id.personal_account_tv));

        ModifyNicknameActivity nickname = follow(info, R.id.nickname_layout, ModifyNicknameActivity.class);
        EditText edit = nickname.findViewById(R.id.nickname_edt);
        View save = nickname.findViewById(R.id.tv_right_sub_title);
        // "Alice" is 5 characters of a 30-character limit.
        assertEquals("5/30", text(nickname, R.id.nickname_length_tv));
        edit.setText("");
        // Save is off for an empty name and for the unchanged name "Alice".
        assertFalse(save.isEnabled());
        edit.setText("Alice");
        assertFalse(save.isEnabled());
        // The input drops the apostrophe, so "Al'ly" becomes "Ally", a changed name that turns
        // save on.
        edit.setText("Al'ly");
        assertEquals("Ally", edit.getText().toString());
        assertTrue(save.isEnabled());
        click(save);
        answer(info, nickname);
        assertEquals("Ally", alice.nickname);
        assertEquals("Ally", text(info, R.id.personal_nickname_tv));
        // The new name reaches the backend, the profile row and the cached user info.
        assertEquals("Ally", AppConfigManager.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void accountRowOpensAccountScreenAndItsResultComesBack() throws Exception {
        ModifyPersonalInfoActivity info = openProfile();
        ModifyAccountActivity account = follow(info, R.id.account_layout, ModifyAccountActivity.class);
        EditText edit = account.findViewById(R.id.account_edt);
        View save = account.findViewById(R.id.tv_right_sub_title);
        edit.setText("9lives");
        click(save);
        // The format check fails on the device, so the toast is there at once, with no server call
        // to wait for.
        assertEquals(account.getString(R.string.mine_account_format_error), toast());
        edit.setText("carol");
        click(save);
        // A taken name is rejected by the server, so the test polls for the toast and the screen
        // stays open.
        TestServers.waitFor(() -> "The account name is taken".equals(toast()));
        assertFalse(account.isFinishing());
        edit.setText("alice_2");
        click(save);
        answer(info, account);
        assertEquals("alice_2", alice.userName);
        assertEquals("alice_2", text(info, R.id.personal_account_tv));
        // The new account name also updates the cached login model.
        assertEquals("alice_2", AppConfigManager.getInstance().getLoginModel().getUserName());
    }

    @Test
    public void avatarFromGalleryIsUploadedAndShown() throws Exception {
        ModifyPersonalInfoActivity info = openProfile();
        click(info.findViewById(R.id.avatar_layout));
        File picked = pick(info, "image/png");
        // The backend stores the URL before its reply reaches the screen, which then saves it.
        TestServers.waitFor(() -> !alice.avatar.isEmpty()
                && alice.avatar.equals(AppConfigManager.getInstance().getUserInfo().getAvatar()));
        // The backend stores files by path, so the base URL is cut off the avatar URL to find the
        // uploaded bytes.
        assertArrayEquals(Files.readAllBytes(picked.toPath()),
                servers.backend.state.files.get(alice.avatar.substring(servers.backend.getBaseUrl().length())));
        View avatar = info.findViewById(R.id.personal_avatar);
        // The avatar counts as shown once it is drawn as a rounded bitmap, after the image loads.
        TestServers.waitFor(() -> ((ImageView) avatar).getDrawable() instanceof RoundedBitmapDrawable);

        // A picked file that is not an image is refused.
        click(info.findViewById(R.id.avatar_layout));
        String before = alice.avatar;
        pick(info, "video/mp4");
        assertEquals(info.getString(R.string.common_data_update_fail), toast());
        // The refused pick leaves the stored avatar unchanged.
        assertEquals(before, alice.avatar);
    }

    @Test
    public void avatarPreviewSavesAndReplacesTheAvatar() throws Exception {
        File image = image();
        // Seeds an avatar the preview can download and show.
        servers.backend.state.files.put("/files/a.png", Files.readAllBytes(image.toPath()));
        alice.avatar = servers.backend.getBaseUrl() + "/files/a.png";
        ModifyPersonalInfoActivity info = openProfile();
        AvatarPreviewActivity preview = follow(info, R.id.personal_avatar, AvatarPreviewActivity.class);
        assertEquals(alice.avatar, preview.imageUrl);
        View shown = preview.findViewById(R.id.iv_preview);
        TestServers.waitFor(() -> ((ImageView) shown).getDrawable() instanceof RoundedBitmapDrawable);

        click(preview.findViewById(R.id.iv_more));
        click(preview.findViewById(R.id.tv_save_image));
        // Saving the shown image reports where it went in a toast that begins with "Saved to".
        TestServers.waitFor(() -> String.valueOf(toast()).startsWith("Saved to"));

        // A long press on the image shows the menu holding the change-avatar entry.
        shown.performLongClick();
        click(preview.findViewById(R.id.tv_change_avatar));
        File picked = pick(preview, "image/jpeg");
        answer(info, preview);
        // The upload keeps the picked file's name at the end of the stored URL.
        TestServers.waitFor(() -> alice.avatar.endsWith(picked.getName()));
    }

    private ModifyPersonalInfoActivity openProfile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile needs the user info that the launcher loads after signing in.
        TestServers.waitFor(() -> AppConfigManager.getInstance().getUserInfo() != null);
        LinearLayout rows = main.findViewById(com.lanralor.im.R.id.ll_entries);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Finds the entry by its label and taps it; the tap starts the profile screen, whose
            // intent is read below.
            if (((TextView) rows.getChildAt(i)).getText().toString().equals(main.getString(R.string.main_entry_personal_info))) {
                click(rows.getChildAt(i));
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        profile = Robolectric.buildActivity(ModifyPersonalInfoActivity.class, next).setup();
        return profile.get();
    }

    /** Clicks the view and builds the screen it started for a result. */
    private static <T extends Activity> T follow(Activity from, int viewId, Class<T> type) {
        click(from.findViewById(viewId));
        // Peeks rather than takes, so answer can still take the same intent to return the result.
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the screen to finish and hands its result to the screen that started it. */
    private static void answer(Activity parent, Activity child) throws Exception {
        TestServers.waitFor(child::isFinishing);
        ShadowActivity shadow = shadowOf(child);
        // Takes the intent that follow only peeked, pairing the result with the request that
        // started the child.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
        // Runs the parent's result handling, which is posted to the main looper.
        ShadowLooper.idleMainLooper();
    }

    /** Answers the gallery the screen opened with a picked (already compressed) file. */
    private static File pick(Activity from, String mimeType) throws Exception {
        // Takes the gallery request the screen just made, so that it can be answered here.
        ShadowActivity.IntentForResult gallery = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), gallery.intent.getComponent().getClassName());
        File file = image();
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // The compress path points at the same file, so the screen uploads it as if compression
        // had already run.
        media.setCompressPath(file.getPath());
        media.setMimeType(mimeType);
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Wraps the picked media the way the gallery returns it, with RESULT_OK.
        shadowOf(from).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        ShadowLooper.idleMainLooper();
        return file;
    }

    private static File image() throws Exception {
        File file = File.createTempFile("avatar", ".png");
        // An 8×8 RGB image, all black by default, written as PNG to a temp file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The latest toast's text (blankj's toasts carry it in their own view). */
    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            // A plain toast, or none, has no custom view; in that case the shadow's recorded text
            // is returned.
            return ShadowToast.getTextOfLatestToast();
        }
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Waits out the one-second tap debounce before clicking, then runs the work the click
        // posted.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
