package com.lanralor.common;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.lanralor.imsdk.netty.model.FileMsgContent;
import com.lanralor.imsdk.netty.model.GeoMsgContent;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.TextMsgContent;

import java.io.File;

/**
 * Reads the parts of a message's content that lists and previews show.
 */
public final class MsgContentUtil {
    private MsgContentUtil() {
    }

    /** The text of a text message; oneLine puts its lines on one (for previews). */
    public static String getTextContent(MsgBean msg, boolean oneLine) {
        TextMsgContent content = msg.getTextMsgContent();
        String text = content == null || content.getContent() == null ? "" : content.getContent();
        return oneLine ? text.replace('\n', ' ') : text;
    }

    /** A location's name and address. */
    public static String getGeoAddress(MsgBean msg) {
        GeoMsgContent geo = msg.getGeoMsgContent();
        if (geo == null) {
            return "";
        }
        return TextUtils.isEmpty(geo.getDetails()) ? geo.getName() : geo.getName() + " " + geo.getDetails();
    }

    /** A file's name and size in bytes. */
    public static Pair<String, Long> getFileInfo(MsgBean msg) {
        FileMsgContent file = msg.getFileMsgContent();
        if (file != null && !TextUtils.isEmpty(file.getName())) {
            return new Pair<>(file.getName(), file.getSize());
        }
        String path = msg.getLocalFilePath() != null ? msg.getLocalFilePath() : msg.getFilePath();
        return new Pair<>(path == null ? "" : new File(path).getName(), path == null ? 0L : new File(path).length());
    }

    /** A contact card's avatar and, by uidSecond, its user id or its name. */
    public static Pair<String, String> getCardInfo(MsgBean msg, boolean uidSecond) {
        JsonObject card = msg.getContent() == null ? new JsonObject() : GsonUtils.getGson().fromJson(msg.getContent(), JsonObject.class);
        return new Pair<>(field(card, "avatar"), field(card, uidSecond ? "uid" : "name"));
    }

    private static String field(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    /** An image's, video's or voice's thumbnail and file: the local copies when present, else the server's. */
    public static Pair<String, String> getMediaInfo(MsgBean msg) {
        String thumb = exists(msg.getLocalFileThumbPath()) ? msg.getLocalFileThumbPath() : getFullUrl(msg.getThumbPath());
        String url = exists(msg.getLocalFilePath()) ? msg.getLocalFilePath() : getFullUrl(msg.getFilePath());
        return new Pair<>(thumb, url);
    }

    private static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** A server path under the configured base URL; web addresses and local files are kept. */
    public static String getFullUrl(String path) {
        if (TextUtils.isEmpty(path) || path.startsWith("http") || new File(path).exists()) {
            return path;
        }
        return AppConfigManager.getInstance().getBaseUrl() + path;
    }

    /**
     * Shows text + suffix within maxLines; a text too long loses its middle, so the suffix (a file's
     * extension, say) stays. Needs the view laid out to measure; before that the text is set whole.
     */
    public static void setQuoteText(TextView view, String text, String suffix, int maxLines) {
        String end = suffix == null ? "" : suffix;
        CharSequence head = text == null ? "" : text;
        view.setMaxLines(maxLines);
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        if (width > 0) {
            float room = width * maxLines - view.getPaint().measureText(end);
            head = TextUtils.ellipsize(head, view.getPaint(), Math.max(room, 0), TextUtils.TruncateAt.MIDDLE);
        }
        view.setText(head + end);
    }
}
