/*
 * Builds favourites through the real flows and checks how the favourites screen lists, pages,
 * opens, deletes, copies and forwards them. collect sends a message over Alice's IM connection,
 * waits for the server id stored in the local chat database, then calls the collect API and waits
 * until the backend's favourites grow. open polls until the adapter data and the laid-out rows
 * both reach the expected count, and the tall-screen qualifier lets every row be laid out so rows
 * can be read by index. Each test starts a fresh backend and launcher.
 */
package com.lanralor.im.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.CollectAddApi;
import com.lanralor.im.MainActivity;
import com.lanralor.im.R;
import com.lanralor.im.TestServers;
import com.lanralor.im.chat.activity.CommonFileDetailActivity;
import com.lanralor.im.mine.activity.CollectListActivity;
import com.lanralor.imsdk.netty.im.ImClientBootstrap;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import com.lanralor.common.ChatDbManager;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.RequestTag;

/** The favourites list (tall screen: every row is laid out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class CollectListTest {
    /**
     * File message content: a size of 1536 bytes shows as 1536 / 1024 = 1.50KB in the row.
     */
    private static final String FILE = "{\"url\":\"/files/report.pdf\",\"name\":\"report.pdf\",\"size\":1536}";
    /**
     * Image message content: the list row loads the thumb path and the preview loads the full url,
     * both joined to the backend's base URL.
     */
    private static final String IMAGE = "{\"url\":\"/files/p.png\",\"thumb\":\"/files/p_t.png\",\"width\":100,\"height\":50}";
    private TestServers servers;
    private MainActivity launcher;

    @Before
    public void setUp() throws Exception {
        servers = TestServers.start();
        launcher = Screens.launcher();
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    /** Alice sends bob a message through the IM replacement, then collects it as the chat's collect does. */
    private void collect(int type, String content) throws InterruptedException {
        // Alice's IM connection is up once a frame can go out.
        TestServers.waitFor(() -> ImClientBootstrap.getInstance().getImClient().send(ImFrame.newBuilder().setKind(ImFrame.Kind.READ).build()));
        // fp is the locally made message id; the server id (sMsgId) is filled in only after the
        // server accepts the message, and collecting needs that id.
        MsgBean msg = new MsgBean();
        msg.setFp(MsgBean.getFpMsgId());
        msg.setTargetId("u1002");
        msg.setMessageType(type);
        msg.setContent(content);
        msg.setLocalSendTime(System.currentTimeMillis());
        ImClient.getInstance().sendMessage(msg);
        TestServers.waitFor(() -> !TextUtils.isEmpty(ChatDbManager.getInstance().getMessage(msg.getFp()).getsMsgId()));
        // The count taken before the request lets the wait below notice this one new favourite,
        // whatever earlier tests in the method added.
        int before = servers.backend.collect.list("u1001").size();
        // The empty callback is enough, because the test watches the backend's list instead of the
        // reply.
        HttpExecutor.request(launcher, new CollectAddApi().setUserUid("u1001").setChatType("SINGLE_CHAT")
                .setSmsgId(ChatDbManager.getInstance().getMessage(msg.getFp()).getsMsgId()), new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<Boolean> result) {
            }
        });
        TestServers.waitFor(() -> servers.backend.collect.list("u1001").size() > before);
    }

    private void collectText(String text) throws InterruptedException {
        // Text messages carry their text inside a JSON content field, so a quote in the text would
        // break this string.
        collect(IMChatMessage.MessageType.TextMessage_VALUE, "{\"content\":\"" + text + "\"}");
    }

    private RecyclerView open(CollectListActivity screen, int rows) throws InterruptedException {
        RecyclerView list = screen.findViewById(R.id.rv);
        TestServers.waitFor(() -> {
            Screens.settle();
            // As with the blacklist, an empty list still lays out one child; the data count and
            // the child count must both match.
            return screen.adapter.getData().size() == rows && list.getChildCount() == Math.max(rows, 1);
        });
        return list;
    }

    private RecyclerView openFromLauncher(int rows) throws InterruptedException {
        return open(Screens.open(launcher, "Favourites", CollectListActivity.class), rows);
    }

    @Test
    public void listsEachKindNewestFirstAsItsRow() throws Exception {
        collectText("hello");
        collect(IMChatMessage.MessageType.AtMessage_VALUE, "{\"content\":\"@Bob hi\",\"atUsers\":[{\"uid\":\"u1002\",\"name\":\"Bob\"}]}");
        collect(IMChatMessage.MessageType.ImageMessage_VALUE, IMAGE);
        collect(IMChatMessage.MessageType.FileMessage_VALUE, FILE);
        collect(IMChatMessage.MessageType.GEOMessage_VALUE, "{\"name\":\"Harbour\",\"details\":\"1 Quay St\",\"url\":\"http://maps.test/harbour.png\"}");
        collect(IMChatMessage.MessageType.VoiceMessage_VALUE, "{\"url\":\"/files/v.amr\"}");
        // Six favourites, listed newest first: the voice message is row 0 and the first text,
        // "hello", is row 5.
        RecyclerView list = openFromLauncher(6);
        String base = servers.backend.getBaseUrl();
        // A voice favourite falls back to showing its raw JSON content as text.
        assertEquals("{\"url\":\"/files/v.amr\"}", Screens.text(list.getChildAt(0), R.id.tv_text_content));
        assertEquals("Harbour", Screens.text(list.getChildAt(1), R.id.tv_title));
        assertEquals("1 Quay St", Screens.text(list.getChildAt(1), R.id.tv_detail));
        // The location's image URL is absolute and is used as given, while the image row below
        // gets the base URL prepended to its relative thumb path.
        assertEquals("http://maps.test/harbour.png", list.getChildAt(1).findViewById(R.id.iv).getTag());
        // The name is shown without its extension, and the info line joins the upper-cased
        // extension with the size, 1536 bytes → "PDF 1.50KB".
        assertEquals("report", Screens.text(list.getChildAt(2), R.id.tv_file_name));
        assertEquals("PDF 1.50KB", Screens.text(list.getChildAt(2), R.id.tv_file_info));
        assertEquals(base + "/files/p_t.png", list.getChildAt(3).findViewById(R.id.iv).getTag());
        assertEquals("@Bob hi", Screens.text(list.getChildAt(4), R.id.tv_text_content));
        assertEquals("hello", Screens.text(list.getChildAt(5), R.id.tv_text_content));
        assertEquals("Alice", Screens.text(list.getChildAt(5), R.id.tv_name));
    }

    @Test
    public void loadsMoreUntilTheTotalAndRefreshStartsAgainFromTheFirstPage() throws Exception {
        // 21 favourites exceed the first page of 20, so one is left for load-more.
        for (int i = 0; i < 21; i++) {
            collectText("t" + i);
        }
        RecyclerView list = openFromLauncher(20);
        CollectListActivity screen = (CollectListActivity) list.getContext();
        SmartRefreshLayout refresh = screen.findViewById(R.id.srl_refresh);
        // Load-more fetches the 21st and oldest, "t0", which lands at index 20.
        refresh.autoLoadMore();
        open(screen, 21);
        assertEquals("t0", Screens.text(list.getChildAt(20), R.id.tv_text_content));
        TestServers.waitFor(() -> {
            Screens.settle();
            // autoRefresh returns false while it cannot start, so the poll retries until the
            // refresh begins.
            return refresh.autoRefresh();
        });
        // A refresh reloads only the first page, so the list drops back to 20 rows with "t20", the
        // newest, on top.
        open(screen, 20);
        assertEquals("t20", Screens.text(list.getChildAt(0), R.id.tv_text_content));
    }

    @Test
    public void anImageOpensItsPreviewAndAFileItsDetailWhereItDownloads() throws Exception {
        byte[] pdf = "%PDF-1.4 report".getBytes();
        // Serves the PDF bytes at the file's url so the download below has content to compare.
        servers.backend.state.files.put("/files/report.pdf", pdf);
        collect(IMChatMessage.MessageType.ImageMessage_VALUE, IMAGE);
        collect(IMChatMessage.MessageType.FileMessage_VALUE, FILE);
        RecyclerView list = openFromLauncher(2);
        // The image was collected first, so it is row 1; the file, newer, is row 0.
        list.getChildAt(1).findViewById(R.id.area_content).performClick();
        // The preview dialog's image view is tagged with the full image URL, not the thumbnail's.
        ImageView preview = ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewWithTag(servers.backend.getBaseUrl() + "/files/p.png");
        assertTrue(preview.isShown());
        list.getChildAt(0).findViewById(R.id.area_content).performClick();
        CommonFileDetailActivity detail = Screens.started((CollectListActivity) list.getContext(), CommonFileDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        Screens.settle();
        assertEquals("report.pdf", Screens.text(root, R.id.tv_file_name));
        assertEquals("report.pdf", Screens.text(root, R.id.header_title_tv));
        assertEquals(View.GONE, root.findViewById(R.id.fl_action_bar).getVisibility());
        // Lets a second pass, since taps are debounced.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The device has room for downloads.
        ShadowStatFs.registerStats(launcher.getFilesDir(), 1000, 1000, 1000);
        root.findViewById(R.id.bt_download).performClick();
        // The downloaded favourite is stored under the file name with a "collect_" prefix.
        File local = new File(ImClient.getInstance().getLocalFilePath("collect_report.pdf", "/files/report.pdf"));
        TestServers.waitFor(() -> {
            Screens.settle();
            // The progress label reads "Open" once the download finishes; the bytes are checked
            // after that.
            return "Open".equals(Screens.text(root, R.id.tv_download_progress));
        });
        assertArrayEquals(pdf, Files.readAllBytes(local.toPath()));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A second tap, after another debounce second, opens the downloaded file with an
        // ACTION_VIEW intent whose data is a content URI.
        root.findViewById(R.id.bt_download).performClick();
        Intent view = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void deleteConfirmedRemovesTheRowAndTheFavourite() throws Exception {
        collectText("keep");
        collectText("drop");
        RecyclerView list = openFromLauncher(2);
        // Row 0 is "drop", the newer favourite.
        list.getChildAt(0).findViewById(R.id.bt_remove).performClick();
        View decor = ((CollectListActivity) list.getContext()).getWindow().getDecorView();
        // More than one shown view can read "Delete", so the last one found in the tree is tapped
        // to confirm.
        Screens.withText(decor, "Delete").get(Screens.withText(decor, "Delete").size() - 1).performClick();
        open((CollectListActivity) list.getContext(), 1);
        assertEquals("keep", Screens.text(list.getChildAt(0), R.id.tv_text_content));
        // The backend keeps one favourite, so the delete reached the server and was not only
        // removed from the list.
        assertEquals(1, servers.backend.collect.list("u1001").size());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        collectText("copy me");
        RecyclerView list = openFromLauncher(1);
        // A long press opens the row's menu, where "Copy" is picked.
        list.getChildAt(0).findViewById(R.id.area_content).performLongClick();
        Screens.withText(((CollectListActivity) list.getContext()).getWindow().getDecorView(), "Copy").get(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) launcher.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void inSendModeATappedItemIsSentIntoTheChat() throws Exception {
        collectText("pass it on");
        // The chatId and isGroup extras start the screen in send mode: a tapped item is sent to
        // that chat and the screen finishes.
        CollectListActivity screen = Robolectric.buildActivity(CollectListActivity.class, new Intent(launcher, CollectListActivity.class)
                .putExtra("chatId", "u1003").putExtra("isGroup", false)).setup().get();
        open(screen, 1).getChildAt(0).findViewById(R.id.area_content).performClick();
        TestServers.waitFor(screen::isFinishing);
        assertEquals("Sent", Screens.toast());
        // The sent message is checked on the backend by target, sender and content.
        assertTrue(servers.backend.state.messages.values().stream().anyMatch(m -> m.getTargetId().equals("u1003")
                && m.getFromUid().equals("u1001") && m.getContent().contains("pass it on")));
    }
}
