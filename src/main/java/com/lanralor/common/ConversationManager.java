/*
 * Conversation rows live in the conversation table of ChatDbManager's per-user database, and every
 * write goes through save or delete, each of which re-reads the full sorted list and hands it to
 * every observer. onMessage builds or loads the row for a chat, updates its last message, time and
 * unread count, then saves. Each row read back is stamped with the signed-in uid, which other code
 * compares to tell whose conversation it is.
 */
package com.lanralor.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The signed-in user's conversations in the local store; observers get the whole list, pinned
 * first and then newest first, on every change (on the main thread, where the IM side runs).
 */
public final class ConversationManager {
    private static final ConversationManager INSTANCE = new ConversationManager();

    private final List<Consumer<List<ConversationEntity>>> observers = new ArrayList<>();

    public static ConversationManager getInstance() {
        return INSTANCE;
    }

    public ConversationEntity getConversation(String peerUid) {
        List<ConversationEntity> list = query("WHERE peer_uid = ?", new String[]{peerUid});
        return list.isEmpty() ? null : list.get(0);
    }

    public List<ConversationEntity> getConversations() {
        // Sorts by pinned_time, then dialog_time, both descending: rows (pinned 50, time 1),
        // (pinned 0, time 9), (pinned 0, time 3) come out in that order.
        return query("ORDER BY pinned_time DESC, dialog_time DESC", null);
    }

    /** Observes the list; the observer gets the current list at once. */
    public void addObserver(Consumer<List<ConversationEntity>> observer) {
        observers.add(observer);
        // The new observer is fed a fresh query at once, so it need not wait for the next change.
        observer.accept(getConversations());
    }

    public void removeObserver(Consumer<List<ConversationEntity>> observer) {
        observers.remove(observer);
    }

    /** Makes the message the conversation's last one; name null keeps the known name. */
    public void onMessage(MsgBean b, String chatId, String name, boolean unread) {
        ConversationEntity c = getConversation(chatId);
        if (c == null) {
            c = new ConversationEntity();
            c.setPeerUid(chatId);
            c.setDialogType(b.getChatType());
            // A chat seen for the first time takes its type from the message and the chat id as
            // its name until a name is passed.
            c.setUserName(chatId);
        }
        if (name != null && !name.isEmpty()) {
            c.setUserName(name);
        }
        c.setLastMsgId(b.getFp());
        c.setLastMessage(previewOf(b));
        c.setDialogTime(b.getLocalSendTime());
        // The count only grows here; each unread call adds one, e.g. 2 becomes 3.
        c.setUnReadCount(c.getUnReadCount() + (unread ? 1 : 0));
        save(c);
    }

    /** Stores the conversation and tells the observers. */
    public void save(ConversationEntity c) {
        ContentValues v = new ContentValues();
        v.put("peer_uid", c.getPeerUid());
        v.put("dialog_type", c.getDialogType());
        v.put("user_name", c.getUserName());
        v.put("avatar", c.getAvatar());
        v.put("last_msg_id", c.getLastMsgId());
        v.put("last_message", c.getLastMessage());
        v.put("dialog_time", c.getDialogTime());
        v.put("unread", c.getUnReadCount());
        v.put("pinned_time", c.getPinnedTime());
        v.put("dnd", c.getDnd());
        // peer_uid is the table key, so saving a conversation replaces its earlier row.
        ChatDbManager.getInstance().db().insertWithOnConflict("conversation", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        notifyObservers();
    }

    private void notifyObservers() {
        List<ConversationEntity> list = getConversations();
        // Iterates over a copy, so an observer that removes itself while being called does not
        // break the loop.
        for (Consumer<List<ConversationEntity>> observer : new ArrayList<>(observers)) {
            observer.accept(list);
        }
    }

    /** Removes the conversation and tells the observers. */
    public void delete(String chatId) {
        ChatDbManager.getInstance().db().delete("conversation", "peer_uid = ?", new String[]{chatId});
        notifyObservers();
    }

    private static String previewOf(MsgBean b) {
        int type = b.getMessageType();
        // Text and @ messages preview their own text; every other known type shows its enum name
        // without "Message" in brackets, e.g. ImageMessage becomes [Image], and an unknown number
        // shows [Message].
        if (type == MessageType.TextMessage_VALUE || type == MessageType.AtMessage_VALUE) {
            return b.getTextMsgContent().getContent();
        }
        MessageType known = MessageType.forNumber(type);
        return "[" + (known == null ? "Message" : known.name().replace("Message", "")) + "]";
    }

    private List<ConversationEntity> query(String tail, String[] args) {
        String me = AppConfigManager.getInstance().getLoginModel().getUserUID();
        List<ConversationEntity> list = new ArrayList<>();
        try (Cursor c = ChatDbManager.getInstance().db().rawQuery("SELECT peer_uid, dialog_type, user_name, avatar, "
                + "last_msg_id, last_message, dialog_time, unread, pinned_time, dnd FROM conversation " + tail, args)) {
            while (c.moveToNext()) {
                ConversationEntity e = new ConversationEntity();
                e.setMyId(me);
                e.setPeerUid(c.getString(0));
                e.setDialogType(c.getInt(1));
                e.setUserName(c.getString(2));
                e.setAvatar(c.getString(3));
                e.setLastMsgId(c.getString(4));
                e.setLastMessage(c.getString(5));
                e.setDialogTime(c.getLong(6));
                e.setUnReadCount(c.getInt(7));
                e.setPinnedTime(c.getLong(8));
                e.setDnd(c.getInt(9));
                list.add(e);
            }
        }
        return list;
    }
}
