package com.lanralor.common;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lanralor.imsdk.netty.model.TextMsgContent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in user's unsent text per chat. A draft is a TextMsgContent's JSON whose text marks each
 * mention as "\u000b" + uid + "\u000b", the form ChatBottomBar.setDraft reads back.
 */
public final class DraftManager {
    private static final DraftManager INSTANCE = new DraftManager();

    public static DraftManager getInstance() {
        return INSTANCE;
    }

    private static SPUtils store() {
        return SPUtils.getInstance("draft_" + AppConfigManager.getInstance().getLoginModel().getUserUID());
    }

    public String getDraft(String chatId) {
        return store().getString(chatId, "");
    }

    /** The mentions carry "start", "end" (the "@name " text), "uid" and "name"; empty text drops the draft. */
    public void saveDraft(String chatId, String text, ArrayList<HashMap<String, Object>> atInfo) {
        if (text == null || text.trim().isEmpty()) {
            store().remove(chatId);
            return;
        }
        StringBuilder marked = new StringBuilder();
        int at = 0;
        for (HashMap<String, Object> m : atInfo == null ? new ArrayList<HashMap<String, Object>>() : atInfo) {
            int start = (Integer) m.get("start");
            int end = (Integer) m.get("end");
            marked.append(text, at, start).append('\u000b').append(m.get("uid")).append('\u000b');
            // setDraft drops the first character after a mention.
            if (end < text.length()) {
                marked.append(' ');
            }
            at = end;
        }
        marked.append(text.substring(at));
        store().put(chatId, GsonUtils.getGson().toJson(
                TextMsgContent.obtain(marked.toString(), atInfo)));
    }
}
