/*
 * Every read and write goes through db(), which opens a SQLite file named after the signed-in uid
 * and swaps it when AppConfigManager reports another user or the app context changes, so callers
 * need a stored login model. Messages sit in one msg table keyed by fp, so saving again replaces a
 * row; query turns rows into MsgBean objects in the column order of MSG_COLUMNS.
 * ConversationManager shares the same database for its conversation table, and group members are
 * kept in a table of their own.
 */
package com.lanralor.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.lanralor.imsdk.netty.model.GroupMember;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.util.HistoryMessageUtil;
import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The signed-in user's local store (one SQLite file per user): the messages of every chat and the
 * conversations (see ConversationManager).
 */
public final class ChatDbManager {
    private static final ChatDbManager INSTANCE = new ChatDbManager();
    /**
     * The cursor indexes in query follow this order (0 is fp, 14 is local_path), so reordering or
     * inserting a column here means updating those indexes too.
     */
    private static final String MSG_COLUMNS = "fp, s_msg_id, chat_id, target_id, chat_type, mtype, content, "
            + "send_status, me_send, send_time, from_uid, from_nick, is_read, quote_id, local_path";

    private SQLiteOpenHelper helper;
    private Context context;
    /**
     * The uid and context the open helper belongs to; db() compares against them to decide whether
     * to reopen.
     */
    private String uid;

    public static ChatDbManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's database, opened on first use and again when the user or app changes. */
    public synchronized SQLiteDatabase db() {
        String me = AppConfigManager.getInstance().getLoginModel().getUserUID();
        // The context is compared by identity; a user switch closes the old file before the new
        // one is opened.
        if (helper == null || context != Utils.getApp() || !me.equals(uid)) {
            if (helper != null) {
                helper.close();
            }
            context = Utils.getApp();
            uid = me;
            // onCreate runs only when the file does not exist yet, so each user's file gets the
            // three tables and the index below on its first open.
            helper = new SQLiteOpenHelper(context, "im_" + me + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE msg (fp TEXT PRIMARY KEY, s_msg_id TEXT, chat_id TEXT, target_id TEXT, "
                            + "chat_type INTEGER, mtype INTEGER, content TEXT, send_status INTEGER, me_send INTEGER, "
                            + "send_time INTEGER, from_uid TEXT, from_nick TEXT, is_read INTEGER, quote_id TEXT, local_path TEXT)");
                    db.execSQL("CREATE TABLE group_member (chat_id TEXT, uid TEXT, nick TEXT, avatar TEXT, "
                            + "PRIMARY KEY (chat_id, uid))");
                    // Serves the per-chat lookups that filter on chat_id and sort or bound by
                    // send_time, such as paging and getMessagesFrom.
                    db.execSQL("CREATE INDEX msg_chat ON msg (chat_id, send_time)");
                    db.execSQL("CREATE TABLE conversation (peer_uid TEXT PRIMARY KEY, dialog_type INTEGER, "
                            + "user_name TEXT, avatar TEXT, last_msg_id TEXT, last_message TEXT, dialog_time INTEGER, "
                            + "unread INTEGER, pinned_time INTEGER, dnd INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Stores the message in the chat, replacing the one with its fp. */
    public void saveMessage(MsgBean b, String chatId) {
        // chatId comes from the caller rather than the bean, and the local send time is what
        // paging and the conversation order sort by.
        ContentValues v = new ContentValues();
        v.put("fp", b.getFp());
        v.put("s_msg_id", b.getsMsgId());
        v.put("chat_id", chatId);
        v.put("target_id", b.getTargetId());
        v.put("chat_type", b.getChatType());
        v.put("mtype", b.getMessageType());
        v.put("content", b.getContent());
        v.put("send_status", b.getSendStatus());
        v.put("me_send", b.isMeSend() ? 1 : 0);
        v.put("send_time", b.getLocalSendTime());
        v.put("from_uid", b.getFromUid());
        v.put("from_nick", b.getFromNickName());
        v.put("is_read", b.getIsRead());
        v.put("quote_id", b.getQuoteID());
        v.put("local_path", b.getLocalFilePath());
        // CONFLICT_REPLACE swaps the whole row for an existing fp, so every column is rewritten
        // from the bean, not only the changed ones.
        db().insertWithOnConflict("msg", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public MsgBean getMessage(String fp) {
        // fp is the primary key, so the list holds at most one row.
        List<MsgBean> list = query("fp = ?", new String[]{fp}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The chat's message with that server id, or null. */
    public MsgBean findMessage(String chatId, String sMsgId) {
        List<MsgBean> list = query("chat_id = ? AND s_msg_id = ?", new String[]{chatId, sMsgId}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The chat's messages sent at or after the time, oldest first. */
    public List<MsgBean> getMessagesFrom(String chatId, long time) {
        return query("chat_id = ? AND send_time >= ?", new String[]{chatId, String.valueOf(time)}, "send_time");
    }

    /** The chat's images and videos, oldest first. */
    public List<MsgBean> getMediaMessages(String chatId) {
        return query("chat_id = ? AND mtype IN (" + MessageType.ImageMessage_VALUE + ", " + MessageType.VideoMessage_VALUE + ")",
                new String[]{chatId}, "send_time");
    }

    /** Whether the chat has stored messages. */
    public boolean isChatLoaded(String chatId) {
        return countMessages(chatId) > 0;
    }

    public void updateContent(String targetId, String fp, String content) {
        ContentValues v = new ContentValues();
        v.put("content", content);
        db().update("msg", v, "fp = ?", new String[]{fp});
    }

    public void updateLocalFilePath(String fp, String path) {
        ContentValues v = new ContentValues();
        v.put("local_path", path);
        db().update("msg", v, "fp = ?", new String[]{fp});
    }

    /** Deletes the chat's messages matching the condition on top of the chat id; returns how many. */
    public int deleteMessages(String chatId, String where, String... args) {
        String[] all = new String[args.length + 1];
        all[0] = chatId;
        System.arraycopy(args, 0, all, 1, args.length);
        // where is glued right after the chat filter, so it must be empty or start with a
        // connector: deleteMessages(id, " AND send_time < ?", "100") runs chat_id = ? AND
        // send_time < ? with {id, "100"}; an empty where removes the whole chat.
        return db().delete("msg", "chat_id = ?" + where, all);
    }

    public boolean hasGroupMember(String chatId, String uid) {
        return DatabaseUtils.queryNumEntries(db(), "group_member", "chat_id = ? AND uid = ?",
                new String[]{chatId, uid}) > 0;
    }

    public void addGroupMember(String chatId, GroupMember member) {
        ContentValues v = new ContentValues();
        v.put("chat_id", chatId);
        v.put("uid", member.getUserUid());
        v.put("nick", member.getUserNickname());
        v.put("avatar", member.getUserAvatar());
        db().insertWithOnConflict("group_member", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Up to size messages of the chat sent before the time (0: the newest), oldest first. */
    public List<MsgBean> getMessages(String chatId, long before, int size) {
        // ORDER BY and LIMIT ride in the where text because orderBy is null. Taking the newest
        // rows first and then reversing gives the page just before the bound in time order: times
        // 10, 20, 30, 40 with before 35 and size 2 select 30, 20 and return 20, 30; before 0
        // becomes Long.MAX_VALUE so the newest page is taken.
        List<MsgBean> page = query("chat_id = ? AND send_time < ? ORDER BY send_time DESC LIMIT ?", new String[]{chatId,
                String.valueOf(before == 0 ? Long.MAX_VALUE : before), String.valueOf(size)}, null);
        Collections.reverse(page);
        return page;
    }

    /** The fps of the chat's unread incoming messages. */
    public List<String> getUnreadFps(String chatId) {
        List<String> fps = new ArrayList<>();
        for (MsgBean b : query("chat_id = ? AND is_read = 0", new String[]{chatId}, null)) {
            fps.add(b.getFp());
        }
        return fps;
    }

    public int countMessages(String chatId) {
        return (int) DatabaseUtils.queryNumEntries(db(), "msg", "chat_id = ?", new String[]{chatId});
    }

    public void deleteMessage(String fp) {
        db().delete("msg", "fp = ?", new String[]{fp});
    }

    private List<MsgBean> query(String where, String[] args, String orderBy) {
        List<MsgBean> list = new ArrayList<>();
        // The cursor is closed by try-with-resources even if mapping a row throws.
        try (Cursor c = db().rawQuery("SELECT " + MSG_COLUMNS + " FROM msg WHERE " + where
                + (orderBy == null ? "" : " ORDER BY " + orderBy), args)) {
            while (c.moveToNext()) {
                MsgBean b = new MsgBean();
                b.setFp(c.getString(0));
                b.setsMsgId(c.getString(1));
                b.setTargetId(c.getString(3));
                b.setChatType(c.getInt(4));
                b.setMessageType(c.getInt(5));
                b.setContent(c.getString(6));
                b.setSendStatus(c.getInt(7));
                // me_send was written as 1 or 0, so any other value reads back as false.
                b.setMeSend(c.getInt(8) == 1);
                b.setLocalSendTime(c.getLong(9));
                b.setFromUid(c.getString(10));
                b.setFromNickName(c.getString(11));
                b.setIsRead(c.getInt(12));
                b.setQuoteID(c.getString(13));
                b.setLocalFilePath(c.getString(14));
                b.setFromRealUid(b.getFromUid());
                // Each row passes through HistoryMessageUtil.fillPaths and its result is what the
                // list holds.
                list.add(HistoryMessageUtil.fillPaths(b));
            }
        }
        return list;
    }
}
