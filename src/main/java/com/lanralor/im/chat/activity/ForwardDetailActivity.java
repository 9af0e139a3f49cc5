/*
 * Loads one stored message by chatId and fp and parses its content as a MsgBean array. Each inner
 * message becomes a row: the sender's nickname, or their uid when the nickname is empty, then a
 * label chosen by type or the message's text. When the message is not found, no rows are shown.
 */
package com.lanralor.im.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanralor.im.chat.R;
import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.GsonUtils;
import com.lanralor.common.ImClient;
import com.lanralor.common.MsgContentUtil;

/**
 * The messages of a chat-history message (type 18): each sender with the text, or what kind of message it is
 * (a file with its name).
 */
public class ForwardDetailActivity extends OptionListActivity {
    /**
     * Labels indexed by message type 1 to 6: image, video, location, voice, file and card. Index 0
     * is never read because the lookup needs type > 0.
     */
    private static final int[] KINDS = {0, R.string.chat_quote_content_image, R.string.chat_quote_content_video,
            R.string.chat_quote_content_geo, R.string.chat_quote_content_voice, R.string.chat_quote_content_file,
            R.string.chat_quote_content_card};

    public static void start(Context context, String chatId, String fp, boolean isGroup) {
        context.startActivity(new Intent(context, ForwardDetailActivity.class)
                .putExtra("chatId", chatId).putExtra("fp", fp).putExtra("isGroup", isGroup));
    }

    @Override
    public void load() {
        setTitle(getString(R.string.chat_quote_content_forward));
        MsgBean msg = ImClient.getInstance().getMsg(getIntent().getStringExtra("chatId"), getIntent().getStringExtra("fp"));
        List<String> rows = new ArrayList<>();
        for (MsgBean m : msg == null ? new MsgBean[0] : GsonUtils.getGson().fromJson(msg.getContent(), MsgBean[].class)) {
            int type = m.getMessageType();
            // Type 5 adds the file name to the file label. Types 1 to 4 and 6 use their label
            // alone. Type 18 shows as a forward. Types 12 and 21 show as stickers. Anything else,
            // type 0 included, shows its text. For example, type 3 gives the location label.
            String text = type == 5 ? getString(KINDS[type]) + MsgContentUtil.getFileInfo(m).first
                    : type > 0 && type < KINDS.length ? getString(KINDS[type]) : type == 18
                    ? getString(R.string.chat_quote_content_forward) : type == 12 || type == 21
                    ? getString(R.string.chat_quote_content_stickers) : MsgContentUtil.getTextContent(m, true);
            rows.add((TextUtils.isEmpty(m.getFromNickName()) ? m.getFromUid() : m.getFromNickName()) + ": " + text);
        }
        showRows(rows);
    }
}
