/*
 * Drives the file helper's chat and the file detail screen under Robolectric, with the servers
 * from ChatScreen acting as backend and as the other device. Each test opens the chat and makes
 * media appear, either by feeding a picker result back to the chat or by having the other device
 * send a message. It then checks what the backend stored or which screen was started. Sent media
 * are checked through phoneGetsFile, which waits for the matching frame and reads the uploaded
 * bytes back from the backend's file map. Received media are put into that same map through serve,
 * so their urls resolve. Every wait polls through TestServers.waitFor, so replies from server
 * threads get delivered on the main looper.
 */
package com.lanralor.im.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanralor.im.TestServers;
import com.lanralor.im.chat.activity.ContactsSelectActivity;
import com.lanralor.im.chat.activity.FileDetailActivity;
import com.lanralor.im.chat.activity.FileHelperChatActivity;
import com.lanralor.im.chat.activity.FileSelectorActivity;
import com.lanralor.im.mine.Screens;
import com.lanralor.imsdk.netty.model.FileMsgContent;
import com.lanralor.imsdk.netty.model.ImageMsgContent;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.VideoMsgContent;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import com.lanralor.common.ChatDbManager;
import com.lanralor.common.ImagePreviewItem;
import com.lanralor.common.ImagePreviewLauncher;

/** Pictures, files and voice in the file helper's chat, and the file detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest extends ChatScreen {

    /**
     * First the backend refuses the user's upload, and the authority-failure toast must show. With
     * the refusal lifted, a second tap opens the gallery picker. Its result holds a one-byte video
     * and an 8 by 8 PNG. Only the PNG is expected to reach the backend, leaving a single message
     * whose progress reads 100.
     */
    @Test
    public void galleryPicturesAreUploadedThenSentAndARefusedUserIsTold() throws Exception {
        FileHelperChatActivity chat = openChat();
        // Putting the user's id in this set makes the backend refuse that user. The set is emptied
        // right after the toast so the next attempt can succeed.
        servers.backend.chat.uploadRefused.add("u1001");
        chat.findViewById(R.id.bottom_menu_image_iv).performClick();
        TestServers.waitFor(() -> chat.getString(R.string.get_user_authority_fail).equals(Screens.toast()));
        servers.backend.chat.uploadRefused.clear();
        // Moves the main looper's clock on by a second and runs whatever falls due, so the refused
        // attempt's pending work is done before the picker is opened again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The gallery ignores a tap within 600 ms of its last one by a clock each test restarts: forget it before and after.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        chat.findViewById(R.id.bottom_menu_image_iv).performClick();
        // startedForResult skips screens started earlier and returns the request. receiveResult
        // below needs that request's intent to route the result back to the chat.
        ShadowActivity.IntentForResult gallery = startedForResult(chat, "PictureSelectorSupporterActivity");
        last.setLong(null, 0);
        // No frame can be read from a video here, so it has no cover and is skipped; the picture after it still goes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The image is encoded to PNG bytes in memory, and this same byte array is later compared
        // with what the backend stored, so the upload must carry the file unchanged.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<LocalMedia> picked = new ArrayList<>(List.of(media("clip.mp4", "video/mp4", new byte[]{1}),
                media("pic.png", "image/png", png.toByteArray())));
        // putIntentResult wraps the picked list the way the picker hands its result back. With
        // RESULT_OK the chat treats it as a real selection.
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        // phoneGetsFile waits for the first frame of the given type, removes it and returns the
        // bytes the backend holds at its url.
        assertArrayEquals(png.toByteArray(), phoneGetsFile(1));
        assertEquals(1, chat.msgList.size());
        assertEquals(100, chat.msgList.get(0).getProgress());
    }

    /**
     * Ticks two files in the chat's file selector, passes the selector's result back to the chat
     * and checks that the "12345" file is uploaded unchanged. The empty file is refused. After
     * three bytes are written into it, tapping its failed row and confirming uploads the new
     * content.
     */
    @Test
    public void filesTickedInStorageAreSentAndAFailedOneIsUploadedAgain() throws Exception {
        // Both files are written into the app's files directory before the chat opens, so they
        // exist when the selector builds its list.
        File report = file("report.txt", "12345");
        File empty = file("empty.txt", "");
        FileHelperChatActivity chat = openChat();
        chat.findViewById(R.id.bottom_menu_file_iv).performClick();
        ShadowActivity.IntentForResult asked = startedForResult(chat, "FileSelectorActivity");
        // The selector is built from the very intent the chat asked with, so its result can go
        // back through receiveResult as the system would deliver it.
        FileSelectorActivity selector = Robolectric.buildActivity(FileSelectorActivity.class, asked.intent).setup().get();
        RecyclerView list = selector.findViewById(R.id.rv);
        // settle lets the list bind its rows. findViewHolderForAdapterPosition returns null for a
        // position with no bound row, so the taps below need this.
        Screens.settle();
        for (File f : new File[]{report, empty}) {
            // Rows are located by each file's index in the selector's path list, so the test does
            // not depend on the order of the listing.
            list.findViewHolderForAdapterPosition(selector.paths.indexOf(f.getPath())).itemView.performClick();
        }
        // The title bar's right action sets the selector's result, which the next line reads from
        // the selector's shadow.
        selector.findViewById(com.lanralor.base.R.id.tv_right_sub_title).performClick();
        shadowOf(chat).receiveResult(asked.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertArrayEquals("12345".getBytes(), phoneGetsFile(5));
        // The server takes no empty file: that one fails, and once it has content a tap uploads it again.
        TestServers.waitFor(() -> chat.msgList.size() == 2 && chat.msgList.get(1).getSendStatus() == -1);
        // Giving the file three bytes lets the retry get past the backend's refusal of empty
        // files.
        Files.write(empty.toPath(), "678".getBytes());
        // The tap on the failed bubble and the confirmation that follows make the chat upload the
        // file's current content again.
        row(chat, 1).contentLayout.performClick();
        confirm(chat);
        assertArrayEquals("678".getBytes(), phoneGetsFile(5));
    }

    /**
     * The microphone permission is granted up front, so pressing the record button needs no
     * prompt. A press released at once gives the too-short toast. A second press, held for two
     * seconds of looper time, sends a voice message. Its upload carries whatever bytes were in the
     * recording file when the press was released.
     */
    @Test
    public void heldMicRecordsAVoiceMessageThatIsUploadedAndSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FileHelperChatActivity chat = openChat();
        chat.findViewById(R.id.bottom_send_audio).performClick();
        // Runs 300 ms of main-looper time so the switch to voice input has finished before the
        // record button is looked up.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        View button = chat.findViewById(R.id.record_button);
        // A down followed at once by an up is too short a recording, so only the toast appears and
        // nothing is sent.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(chat.getString(R.string.audio_toast_too_short), Screens.toast());
        touch(button, MotionEvent.ACTION_DOWN);
        // The recorder here records nothing: the test speaks into the file it records to.
        File[] recording = chat.getCacheDir().listFiles((dir, name) -> name.startsWith("voice_"));
        // Exactly one voice_ file must be in the cache at this point, so the test knows which file
        // the running recording writes to.
        assertEquals(1, recording.length);
        Files.write(recording[0].toPath(), "sound".getBytes());
        // Two seconds of looper time make the held press long enough to count as a message when it
        // is released.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        touch(button, MotionEvent.ACTION_UP);
        assertArrayEquals("sound".getBytes(), phoneGetsFile(4));
    }

    /**
     * Serves an audio file, receives a message pointing at it and plays it twice. A tap plays it
     * on the speaker, and the row shows the ▶ mark until playback ends and the [Voice] label
     * returns. The earpiece entry of the message menu shows a tip and plays it again, this time in
     * communication mode with the speakerphone off.
     */
    @Test
    public void tappedVoicePlaysOnTheSpeakerAndFromTheMenuOnTheEarpiece() throws Exception {
        String url = serve("/files/v.m4a", "sound".getBytes());
        // ShadowMediaPlayer knows nothing about a url until it is registered. Here the entry has a
        // 1000 ms duration and no preparation delay, so playback completes after one second of
        // looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(typed(4, "{\"url\":\"" + url + "\",\"duration\":1}"));
        TestServers.waitFor(() -> rows(chat).size() == 1);
        AudioManager audio = (AudioManager) chat.getSystemService(AudioManager.class);
        row(chat, 0).contentLayout.performClick();
        Screens.settle();
        assertTrue(rows(chat).get(0).startsWith("▶ "));
        assertTrue(audio.isSpeakerphoneOn());
        // Two seconds is longer than the 1000 ms clip, so completion has run and the row shows its
        // idle label again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(rows(chat).get(0).startsWith("[Voice]"));
        menu(chat, 0, chat.getString(R.string.chat_message_menu_earpiece));
        assertEquals(chat.getString(R.string.chat_message_menu_ear_tips), Screens.toast());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(rows(chat).get(0).startsWith("▶ "));
        // Earpiece playback shows in the AudioManager state: communication mode with the
        // speakerphone off, the reverse of the speaker state set by the plain tap.
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertTrue(!audio.isSpeakerphoneOn());
    }

    /**
     * Two picture messages arrive and the second is tapped. The preview must be started with both
     * urls in chat order and with index 1, so it opens at the tapped picture.
     */
    @Test
    public void tappedPictureOpensThePreviewAtIt() throws Exception {
        String first = serve("/files/p1.png", new byte[]{1});
        String second = serve("/files/p2.png", new byte[]{2});
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(MsgBean.obtainImageMsg("u1010", 0, ImageMsgContent.obtain(first, null)));
        phoneSendsMsg(MsgBean.obtainImageMsg("u1010", 0, ImageMsgContent.obtain(second, null)));
        TestServers.waitFor(() -> rows(chat).size() == 2);
        row(chat, 1).contentLayout.performClick();
        // started reads the whole application's queue of started screens and drops each intent
        // that has no items extra, so screens started earlier cannot match.
        Intent preview = started(i -> i.hasExtra("items"));
        List<String> urls = new ArrayList<>();
        for (Object item : (List<?>) preview.getSerializableExtra("items")) {
            urls.add(((ImagePreviewItem) item).url);
        }
        assertEquals(List.of(first, second), urls);
        assertEquals(1, preview.getIntExtra("index", -1));
    }

    /**
     * A received video whose stored message has a local file path is opened from its preview page.
     * It must open through a content uri of the app's FileProvider with read permission granted,
     * not through its remote url.
     */
    @Test
    public void aVideoKeptHereOpensFromThePreviewThroughTheFileProvider() throws Exception {
        String thumb = serve("/files/clip.png", new byte[]{1});
        FileHelperChatActivity chat = openChat();
        phoneSendsMsg(MsgBean.obtainVideoMsg("u1010", 0, VideoMsgContent.obtain(servers.backend.getBaseUrl() + "/files/clip.mp4", thumb)));
        TestServers.waitFor(() -> rows(chat).size() == 1);
        // The video was saved here, as a download keeps it.
        MsgBean stored = ChatDbManager.getInstance().getMessage(chat.msgList.get(0).getFp());
        // The path points at a real file under the files directory, which the FileProvider maps to
        // the files/clip.mp4 uri asserted below. Saving the message back makes the chat database
        // hold that path.
        stored.setLocalFilePath(file("clip.mp4", "video").getPath());
        ChatDbManager.getInstance().saveMessage(stored, "u1010");
        row(chat, 0).contentLayout.performClick();
        // Robolectric records a start without launching it, so the preview activity is built here
        // from the intent the chat started.
        Activity preview = Robolectric.buildActivity(ImagePreviewLauncher.PreviewActivity.class, started(i -> i.hasExtra("items"))).setup().get();
        // The preview's content view holds a RecyclerView as its first child. settle lets it bind
        // the first page before that page is tapped.
        RecyclerView pager = (RecyclerView) ((android.view.ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        Screens.settle();
        pager.getChildAt(0).performClick();
        Intent player = shadowOf(preview).getNextStartedActivity();
        assertEquals("content://com.lanralor.im.fileprovider/files/clip.mp4", player.getDataString());
        // The player receives only a content uri, so it also needs FLAG_GRANT_READ_URI_PERMISSION
        // to be able to read the file.
        assertTrue((player.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Downloads a 200000-byte file from its detail screen, pausing midway and then resuming. It
     * then checks the saved bytes, the viewer's content uri and the forward screen's extras. The
     * size label works out as 200000 / 1024 = 195.3125, shown to two places as 195.31KB.
     */
    @Test
    public void fileDetailDownloadsWithPauseAndResumeThenOpensAndForwards() throws Exception {
        byte[] bytes = new byte[200000];
        // The fixed seed gives the same bytes on every run. Random content makes a truncated or
        // reordered copy fail the comparison at the end.
        new java.util.Random(7).nextBytes(bytes);
        FileDetailActivity detail = openDetail(serve("/files/report.pdf", bytes));
        assertEquals("report.pdf", Screens.text(detail.getWindow().getDecorView(), R.id.tv_file_name));
        assertEquals("Size: 195.31KB", Screens.text(detail.getWindow().getDecorView(), R.id.tv_file_size));
        assertEquals("PDF", Screens.text(detail.getWindow().getDecorView(), R.id.tv_file_extension));
        // Its own header stands alone.
        assertEquals(View.GONE, detail.findViewById(R.id.fl_action_bar).getVisibility());
        // While the test holds the transfers the backend stops after the first part: the download is paused midway.
        TextView button = detail.findViewById(R.id.tv_download_progress);
        // The lock is held for the whole block, so the first part is all the backend can send
        // while the download is started and paused. Leaving the block releases it and lets the
        // backend send the rest.
        synchronized (servers.backend.transfers) {
            tapDownload(detail, "Downloading 0%");
            // Settling inside the condition lets queued progress updates reach the button before
            // its text is read. The pattern needs a first digit from 1 to 9, so 0% does not count
            // as progress.
            TestServers.waitFor(() -> {
                Screens.settle();
                return button.getText().toString().matches("Downloading [1-9].*");
            });
            // A tap while downloading pauses the download, and the button then reads Continue.
            tapDownload(detail, "Continue");
        }
        // The rest of the file is sent now; a paused download takes none of it.
        Thread.sleep(1500);
        // Gives the backend 1.5 s of real time, then the main looper a second, before checking
        // that the paused state has held.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Continue", button.getText().toString());
        // Tapping Continue resumes the download, and the button reads Open once the whole file has
        // been saved.
        tapDownload(detail, "Open");
        // The message's local path in the chat database tells where the download was stored, so
        // its bytes can be compared with the originals.
        String local = ChatDbManager.getInstance().getMessage(detail.msgFp).getLocalFilePath();
        assertArrayEquals(bytes, Files.readAllBytes(new File(local).toPath()));
        // Tapping Open again starts a viewer on the saved file's content uri, under
        // files/im/receive and the chat's id.
        tapDownload(detail, "Open");
        Intent view = started(i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals("content://com.lanralor.im.fileprovider/files/im/receive/u1010/report.pdf", view.getDataString());
        // The header's right icon opens a menu. Its forward entry is found by its text and tapped.
        detail.findViewById(R.id.header_right_icon_iv).performClick();
        Screens.withText(detail.getWindow().getDecorView(), detail.getString(R.string.chat_forward_to)).get(0).performClick();
        Intent forward = started(i -> ContactsSelectActivity.class.getName().equals(i.getComponent().getClassName()));
        assertEquals(274, forward.getIntExtra("action", 0));
        assertEquals(detail.msgFp, forward.getStringExtra("msgFp"));
    }

    /**
     * The url has no entry in the backend's file map, so the download fails. The failure toast
     * must show, and the button must go back to Download.
     */
    @Test
    public void failedDownloadIsToldAndTheButtonOffersItAgain() throws Exception {
        FileDetailActivity detail = openDetail(servers.backend.getBaseUrl() + "/files/gone.txt");
        detail.findViewById(R.id.bt_download).performClick();
        TestServers.waitFor(() -> detail.getString(R.string.chat_file_detail_error_download_fail).equals(Screens.toast()));
        assertEquals("Download", Screens.text(detail.getWindow().getDecorView(), R.id.tv_download_progress));
    }

    /** The chat's row of a file message the other device sent, tapped: its detail screen. */
    private FileDetailActivity openDetail(String url) throws Exception {
        // A device with free storage (Aria checks the space).
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
        // served gives null for a url the backend has no file for, and then the message's size
        // field is 0. The file's name is the url's last path segment: for example,
        // /files/report.pdf gives report.pdf.
        FileHelperChatActivity chat = openChat();
        byte[] bytes = served(url);
        MsgBean msg = typed(5, "{\"url\":\"" + url + "\",\"name\":\"" + url.substring(url.lastIndexOf('/') + 1)
                + "\",\"size\":" + (bytes == null ? 0 : bytes.length) + "}");
        phoneSendsMsg(msg);
        TestServers.waitFor(() -> rows(chat).size() == 1);
        row(chat, 0).contentLayout.performClick();
        return Screens.started(chat, FileDetailActivity.class);
    }

    /**
     * Each tap first runs a second of looper time so earlier state changes settle. It then polls
     * until the button's text equals the expected text; contentEquals compares directly with the
     * CharSequence.
     */
    private static void tapDownload(FileDetailActivity detail, String then) throws InterruptedException {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        detail.findViewById(R.id.bt_download).performClick();
        TextView button = detail.findViewById(R.id.tv_download_progress);
        TestServers.waitFor(() -> then.contentEquals(button.getText()));
    }

    /**
     * Puts the bytes into the backend's shared file map while holding that state's lock. The url
     * returned is the backend's base url followed by the path.
     */
    private String serve(String path, byte[] bytes) {
        synchronized (servers.backend.state) {
            servers.backend.state.files.put(path, bytes);
        }
        return servers.backend.getBaseUrl() + path;
    }

    /**
     * Looks up the url's path in the same map under the same lock. A path that was never served
     * gives null.
     */
    private byte[] served(String url) {
        synchronized (servers.backend.state) {
            return servers.backend.state.files.get(URI.create(url).getPath());
        }
    }

    /** The uploaded file of the next message of the type the other device gets (alice's, in the file helper's chat). */
    private byte[] phoneGetsFile(int type) throws InterruptedException {
        // The first matching frame is removed from phoneFrames, so the next call with the same
        // type finds the following message. The frame's content is parsed as FileMsgContent, and
        // its url leads back to the stored bytes.
        IMChatMessage[] found = {null};
        TestServers.waitFor(() -> {
            for (ImFrame f : phoneFrames) {
                if (f.getKind() == ImFrame.Kind.MESSAGE && f.getMsgs(0).getMtype() == type) {
                    phoneFrames.remove(f);
                    found[0] = f.getMsgs(0);
                    return true;
                }
            }
            return false;
        });
        return served(new Gson().fromJson(found[0].getContent(), FileMsgContent.class).getUrl());
    }

    /**
     * Writes the text into a file of that name in the app's files directory, replacing any earlier
     * content.
     */
    private static File file(String name, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /**
     * Builds a gallery pick backed by a real cache file holding the given bytes. Only the path and
     * the mime type are set on the LocalMedia.
     */
    private static LocalMedia media(String name, String mimeType, byte[] bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setMimeType(mimeType);
        return media;
    }

    /**
     * Sends one touch event at the view's origin, with a down time of 0 and an event time of now
     * on the uptime clock, then settles.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
        Screens.settle();
    }

    /** The next screen started for a result whose class name ends so (those started before it are skipped). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, String name) throws InterruptedException {
        // Each poll takes the next recorded start-for-result and drops it if its class name
        // doesn't end with the name. The wait fails after waitFor's timeout if no start matches.
        ShadowActivity.IntentForResult[] found = {null};
        TestServers.waitFor(() -> {
            found[0] = shadowOf(from).getNextStartedActivityForResult();
            return found[0] != null && found[0].intent.getComponent().getClassName().endsWith(name);
        });
        return found[0];
    }

    /** The next started screen the intent of which matches (those started before it are skipped). */
    private static Intent started(Predicate<Intent> match) throws InterruptedException {
        // Each poll consumes the next start recorded on the application, so a start that fails the
        // predicate is discarded for good.
        Intent[] found = {null};
        TestServers.waitFor(() -> {
            found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return found[0] != null && match.test(found[0]);
        });
        return found[0];
    }
}
