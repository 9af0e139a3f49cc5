package unnamed;

import android.text.Layout;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.lanralor.imsdk.netty.model.FileMsgContent;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.TextMsgContent;

/**
 * What a message holds as the screens show it: its text, its file's name and size, full file addresses.
 */
public final class MsgContentUtil {
    private MsgContentUtil() {
    }

    /** The text of a text or @ message; "" for other kinds. */
    public static String getTextContent(MsgBean msg, boolean quote) {
        TextMsgContent content = msg.getTextMsgContent();
        return content == null || content.getContent() == null ? "" : content.getContent();
    }

    /** A file message's (name, size in bytes). */
    public static Pair<String, Long> getFileInfo(MsgBean msg) {
        FileMsgContent content = msg.getFileMsgContent();
        return new Pair<>(content.getName(), content.getSize());
    }

    /** A server path with the file base URL in front; a full URL stays as it is. */
    public static String getFullUrl(String path) {
        return path == null || path.startsWith("http") ? path : ImClient.getInstance().getServerConfig().getFileBaseUrl() + path;
    }

    /** Shows text + suffix; past maxLines the middle of text gives way, never the suffix. */
    public static void setQuoteText(TextView view, String text, String suffix, int maxLines) {
        view.setText(text + suffix);
        Layout layout = view.getLayout();
        if (layout != null && layout.getLineCount() > maxLines) {
            float room = layout.getWidth() * maxLines - view.getPaint().measureText(suffix + "\u2026");
            view.setText(TextUtils.ellipsize(text, view.getPaint(), room, TextUtils.TruncateAt.MIDDLE) + suffix);
        }
    }
}
