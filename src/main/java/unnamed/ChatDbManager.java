package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;
import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's local store (one SQLite file per user): the messages of every chat and the
 * conversations (see ConversationManager).
 */
public final class ChatDbManager {
    private static final ChatDbManager INSTANCE = new ChatDbManager();
    private static final String MSG_COLUMNS = "fp, s_msg_id, chat_id, target_id, chat_type, mtype, content, "
            + "send_status, me_send, send_time, from_uid, from_nick, is_read";

    private SQLiteOpenHelper helper;
    private Context context;
    private String uid;

    public static ChatDbManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user's database, opened on first use and again when the user or app changes. */
    public synchronized SQLiteDatabase db() {
        String me = AppConfigManager.getInstance().getLoginModel().getUserUID();
        if (helper == null || context != Utils.getApp() || !me.equals(uid)) {
            if (helper != null) {
                helper.close();
            }
            context = Utils.getApp();
            uid = me;
            helper = new SQLiteOpenHelper(context, "im_" + me + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE msg (fp TEXT PRIMARY KEY, s_msg_id TEXT, chat_id TEXT, target_id TEXT, "
                            + "chat_type INTEGER, mtype INTEGER, content TEXT, send_status INTEGER, me_send INTEGER, "
                            + "send_time INTEGER, from_uid TEXT, from_nick TEXT, is_read INTEGER)");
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
        db().insertWithOnConflict("msg", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public MsgBean getMessage(String fp) {
        List<MsgBean> list = query("fp = ?", new String[]{fp}, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Up to size messages of the chat sent before the time (0: the newest), oldest first. */
    public List<MsgBean> getMessages(String chatId, long before, int size) {
        List<MsgBean> page = query("chat_id = ? AND send_time < ? ORDER BY send_time DESC LIMIT ?", new String[]{chatId,
                String.valueOf(before == 0 ? Long.MAX_VALUE : before), String.valueOf(size)}, null);
        java.util.Collections.reverse(page);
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
        return (int) android.database.DatabaseUtils.queryNumEntries(db(), "msg", "chat_id = ?", new String[]{chatId});
    }

    public void deleteMessage(String fp) {
        db().delete("msg", "fp = ?", new String[]{fp});
    }

    private List<MsgBean> query(String where, String[] args, String orderBy) {
        List<MsgBean> list = new ArrayList<>();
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
                b.setMeSend(c.getInt(8) == 1);
                b.setLocalSendTime(c.getLong(9));
                b.setFromUid(c.getString(10));
                b.setFromNickName(c.getString(11));
                b.setIsRead(c.getInt(12));
                list.add(b);
            }
        }
        return list;
    }
}
