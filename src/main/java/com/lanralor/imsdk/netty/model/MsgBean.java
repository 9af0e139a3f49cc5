/*
 * Holds one chat message as the app keeps it: the fields that go over the wire, the send progress,
 * and the local file, upload and display state. The static obtain* factories build outgoing
 * messages. Each one gets a fresh UUID fp, starts in STATUS_SENDING, is marked as sent by this
 * user and already read, and is stamped with the current time. Its typed content object is stored
 * in content as Gson JSON, except game stickers, which are stored as Base64 protobuf bytes. The
 * typed getters parse content back into those classes. Text and game-sticker content can also be
 * held in transient cache fields, which Gson leaves out when it serializes the bean.
 */
package com.lanralor.imsdk.netty.model;

import android.util.Base64;

import com.lanralor.imsdk.proto.message.IMChatMessage;

import java.io.File;
import java.util.Objects;
import java.util.UUID;

import com.blankj.utilcode.util.GsonUtils;

/**
 * One chat message as the app keeps it: the wire fields, the send status and the local flags.
 * Two beans are equal when their fp (the sender's message id) is.
 */
public class MsgBean {
    /**
     * The values sendStatus takes. Every bean built by obtain starts at STATUS_SENDING, and
     * STATUS_FAILED is the only negative one.
     */
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_DELIVERED = 3;
    public static final int STATUS_READ = 4;
    /** The messageType of a read receipt, which is never shown or stored. */
    public static final int TYPE_READ_RECEIPT = -2;

    private String fp;
    /**
     * Starts as "" rather than null, so a bean that has no server message id yet still returns a
     * non-null string.
     */
    private String sMsgId = "";
    private String targetId;
    private int chatType;
    private int messageType;
    private String content;
    private int sendStatus;
    private boolean meSend;
    /**
     * Epoch milliseconds. obtain stamps it from System.currentTimeMillis(), and beans built from
     * the socket take the message's sendTime.
     */
    private long localSendTime;
    private String fromUid;
    private String fromNickName;
    /**
     * An int flag, not a boolean. obtain sets 1 because a user's own messages count as read, and
     * messages from others built from the socket start at 0.
     */
    private int isRead;
    private String filePath;
    private String thumbPath;
    private int displayType;
    private int message_mode;
    private int msgStatus;
    private int translateStatus;
    private long sendReadCount;
    private long sendTotalCount;
    private long progress;
    private boolean play;
    private int uploadFileStatus;
    private boolean upload;
    /**
     * Set to the same local path as filePath by withFile. Code that later points filePath at an
     * uploaded copy can still reach the original through this field.
     */
    private String localFilePath;
    private String fileName;
    private String localFileThumbPath;
    private String fileThumbName;
    private String fromRealUid;
    private String fromRealName;
    private String fromAvatar;
    private int fromDisableStatus;
    private String roleName;
    private String roleNameEn;
    private String headWearUrl;
    private long expireTime;
    private String quoteID;
    private String noticeID;
    /**
     * Boxed Long, so these stay null when nothing has set them, unlike the long fields, which
     * default to 0.
     */
    private Long activityScore;
    private Long dailyScore;
    private int groupMemberRole;
    /**
     * Caches for parsed content. Because the fields are transient, Gson skips them, so a
     * serialized bean carries only content.
     */
    private transient TextMsgContent textMsgContent;
    private transient GameStickersMsgContent gameStickersMsgContent;

    /**
     * A bean built here keeps fp null until setFp is called. Any two beans with a null fp compare
     * equal under equals.
     */
    public MsgBean() {
    }

    public MsgBean(int displayType) {
        this.displayType = displayType;
    }

    /** A new client message id. */
    public static String getFpMsgId() {
        // A random version-4 UUID in the usual 36-character hyphenated form. It is the bean's
        // identity for equals and hashCode.
        return UUID.randomUUID().toString();
    }

    /**
     * The shared core of every factory. It fills in identity, target and type, serializes the
     * content, and sets the outgoing defaults (sending, mine, read, now).
     */
    private static MsgBean obtain(String targetId, int chatType, int messageType, Object content) {
        MsgBean bean = new MsgBean();
        bean.fp = getFpMsgId();
        bean.targetId = targetId;
        bean.chatType = chatType;
        bean.messageType = messageType;
        // A String is stored as given, so readKeysJson or a placeholder "" is not serialized
        // again. Gson would turn a String into a quoted JSON string literal, and the receiver
        // would then see "\"...\"" instead of the array or object.
        bean.content = content instanceof String ? (String) content : GsonUtils.getGson().toJson(content);
        bean.sendStatus = STATUS_SENDING;
        bean.meSend = true;
        bean.isRead = 1;
        bean.localSendTime = System.currentTimeMillis();
        return bean;
    }

    /** A text message to a user (chatType 0) or a group (1); an @ message when it mentions someone. */
    public static MsgBean obtainTextMsg(String targetId, int chatType, TextMsgContent content) {
        // A null or empty atUsers list gives TextMessage, and one or more mentions give AtMessage.
        // For example, TextMsgContent.obtain("Hello Bob", null) leaves atUsers null, so the
        // message is sent as TextMessage.
        boolean at = content.getAtUsers() != null && !content.getAtUsers().isEmpty();
        return obtain(targetId, chatType, at ? IMChatMessage.MessageType.AtMessage_VALUE
                : IMChatMessage.MessageType.TextMessage_VALUE, content);
    }

    public static MsgBean obtainImageMsg(String targetId, int chatType, ImageMsgContent content) {
        // The content is serialized first, then withFile copies content.getUrl() into the path
        // fields. Image, video, voice and file messages all follow this same pattern.
        return withFile(obtain(targetId, chatType, IMChatMessage.MessageType.ImageMessage_VALUE, content), content.getUrl());
    }

    public static MsgBean obtainVideoMsg(String targetId, int chatType, VideoMsgContent content) {
        return withFile(obtain(targetId, chatType, IMChatMessage.MessageType.VideoMessage_VALUE, content), content.getUrl());
    }

    public static MsgBean obtainVoiceMsg(String targetId, int chatType, VoiceMsgContent content) {
        return withFile(obtain(targetId, chatType, IMChatMessage.MessageType.VoiceMessage_VALUE, content), content.getUrl());
    }

    public static MsgBean obtainFileMsg(String targetId, int chatType, FileMsgContent content) {
        return withFile(obtain(targetId, chatType, IMChatMessage.MessageType.FileMessage_VALUE, content), content.getUrl());
    }

    public static MsgBean obtainStickersMessage(String targetId, int chatType, StickersMsgContent content) {
        // Stickers carry no local file, so withFile is not called and the path fields stay null.
        return obtain(targetId, chatType, IMChatMessage.MessageType.StickersMessage_VALUE, content);
    }

    /** The content travels as the GameStickersMessage's bytes (Base64 in content). */
    public static MsgBean obtainGameStickersMessage(String targetId, int chatType, GameStickersMsgContent content) {
        // Passing "" keeps obtain from running Gson on the content object. The placeholder is
        // replaced on the next line.
        MsgBean bean = obtain(targetId, chatType, IMChatMessage.MessageType.GameStickerMessage_VALUE, "");
        // The order matters here. setContent(byte[]) clears gameStickersMsgContent, so the cache
        // must be set after it, or it would be wiped at once.
        bean.setContent(content.toMessage().toByteArray());
        bean.gameStickersMsgContent = content;
        return bean;
    }

    /** A media message starts with its local file, which is uploaded before it is sent. */
    private static MsgBean withFile(MsgBean bean, String path) {
        // Both path fields get the same local path. fileName is the last path segment, so
        // "/data/x/clip.mp4" becomes "clip.mp4". A null path leaves fileName null.
        bean.localFilePath = path;
        bean.filePath = path;
        bean.fileName = path == null ? null : new File(path).getName();
        return bean;
    }

    /** A read receipt for the messages whose fps the JSON array names. */
    public static MsgBean obtainUnReadMessages(String groupIdOrEmpty, boolean isGroup, String readKeysJson) {
        // isGroup maps to chatType 1 for a group and 0 otherwise. readKeysJson is already a
        // String, so obtain stores it without re-serializing.
        return obtain(groupIdOrEmpty, isGroup ? 1 : 0, TYPE_READ_RECEIPT, readKeysJson);
    }

    private <T> T contentAs(Class<T> type) {
        // Parses content on every call and returns a new object each time, so changes to the
        // result do not reach content. A null content returns null.
        return content == null ? null : GsonUtils.getGson().fromJson(content, type);
    }

    public TextMsgContent getTextMsgContent() {
        // The cached object wins when it is set. Otherwise the text is parsed from content on each
        // call and not cached, so setting the cache back to null returns to what was sent.
        return textMsgContent != null ? textMsgContent : contentAs(TextMsgContent.class);
    }

    /** Replaces the parsed text content (a translation's text, say); content keeps what was sent. */
    public void setTextMsgContent(TextMsgContent textMsgContent) {
        this.textMsgContent = textMsgContent;
    }

    public VoiceMsgContent getVoiceMsgContent() {
        // Parses content whatever the messageType is, so calling this on a non-voice bean yields
        // an object built from whatever JSON fields happen to match.
        return contentAs(VoiceMsgContent.class);
    }

    public StickersMsgContent getStickersMsgContent() {
        // Guarded by type: a non-sticker bean returns null even when its content would parse.
        return messageType == IMChatMessage.MessageType.StickersMessage_VALUE ? contentAs(StickersMsgContent.class) : null;
    }

    public GameStickersMsgContent getGameStickersMsgContent() {
        if (gameStickersMsgContent == null && messageType == IMChatMessage.MessageType.GameStickerMessage_VALUE
                && content != null) {
            // Decoded lazily, only for game-sticker beans with content, and then kept in the
            // cache. NO_WRAP matches the encoding used in setContent(byte[]).
            gameStickersMsgContent = GameStickersMsgContent.from(Base64.decode(content, Base64.NO_WRAP));
        }
        return gameStickersMsgContent;
    }

    public void setGameStickersMsgContent(GameStickersMsgContent gameStickersMsgContent) {
        this.gameStickersMsgContent = gameStickersMsgContent;
    }

    public RedPackMsgContent getRedPackMsgContent() {
        return contentAs(RedPackMsgContent.class);
    }

    public SystemMsgContent getSystemMsgContent() {
        return contentAs(SystemMsgContent.class);
    }

    /** A withdraw notice's content (type 8). */
    public BackMsgContent getBackMsgContent() {
        return contentAs(BackMsgContent.class);
    }

    public ImageMsgContent getImageMsgContent() {
        return contentAs(ImageMsgContent.class);
    }

    public VideoMsgContent getVideoMsgContent() {
        return contentAs(VideoMsgContent.class);
    }

    public FileMsgContent getFileMsgContent() {
        return contentAs(FileMsgContent.class);
    }

    public GeoMsgContent getGeoMsgContent() {
        return contentAs(GeoMsgContent.class);
    }

    @Override
    public boolean equals(Object o) {
        // Identity is fp alone. Two beans for the same message compare equal even when their
        // status, content or paths differ, so a list lookup finds the stored copy of a message
        // from an updated bean.
        return o instanceof MsgBean && Objects.equals(fp, ((MsgBean) o).fp);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing fp alone. A null fp hashes to 0.
        return Objects.hashCode(fp);
    }

    @Override
    public String toString() {
        // Prints the full content string, including message text, along with fp, type and status.
        return "MsgBean{fp=" + fp + ", type=" + messageType + ", status=" + sendStatus + ", content=" + content + "}";
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public String getsMsgId() {
        return sMsgId;
    }

    public void setsMsgId(String sMsgId) {
        this.sMsgId = sMsgId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Binary content (a game sticker's GameStickersMessage), kept as Base64. */
    public void setContent(byte[] content) {
        // NO_WRAP keeps the Base64 on one line with no trailing newline. Clearing the cache makes
        // the next getGameStickersMsgContent decode the new bytes instead of returning the old
        // object.
        this.content = Base64.encodeToString(content, Base64.NO_WRAP);
        this.gameStickersMsgContent = null;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean isMeSend() {
        return meSend;
    }

    public void setMeSend(boolean meSend) {
        this.meSend = meSend;
    }

    public long getLocalSendTime() {
        return localSendTime;
    }

    public void setLocalSendTime(long localSendTime) {
        this.localSendTime = localSendTime;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /** The translate status the row shows. */
    public int getRealShowTranslateStatus() {
        // Reads the same field as getTranslateStatus. Both getters return whatever
        // setTranslateStatus stored.
        return translateStatus;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public int getMessage_mode() {
        return message_mode;
    }

    public void setMessage_mode(int message_mode) {
        this.message_mode = message_mode;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }

    public long getSendReadCount() {
        return sendReadCount;
    }

    public void setSendReadCount(long sendReadCount) {
        this.sendReadCount = sendReadCount;
    }

    public long getSendTotalCount() {
        return sendTotalCount;
    }

    public void setSendTotalCount(long sendTotalCount) {
        this.sendTotalCount = sendTotalCount;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getUploadFileStatus() {
        return uploadFileStatus;
    }

    public void setUploadFileStatus(int uploadFileStatus) {
        this.uploadFileStatus = uploadFileStatus;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLocalFileThumbPath() {
        return localFileThumbPath;
    }

    public void setLocalFileThumbPath(String localFileThumbPath) {
        this.localFileThumbPath = localFileThumbPath;
    }

    public String getFileThumbName() {
        return fileThumbName;
    }

    public void setFileThumbName(String fileThumbName) {
        this.fileThumbName = fileThumbName;
    }

    public String getFromRealUid() {
        return fromRealUid;
    }

    public void setFromRealUid(String fromRealUid) {
        this.fromRealUid = fromRealUid;
    }

    public String getFromRealName() {
        return fromRealName;
    }

    public void setFromRealName(String fromRealName) {
        this.fromRealName = fromRealName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public int getFromDisableStatus() {
        return fromDisableStatus;
    }

    public void setFromDisableStatus(int fromDisableStatus) {
        this.fromDisableStatus = fromDisableStatus;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getQuoteID() {
        return quoteID;
    }

    public void setQuoteID(String quoteID) {
        this.quoteID = quoteID;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public Long getActivityScore() {
        return activityScore;
    }

    public void setActivityScore(Long activityScore) {
        this.activityScore = activityScore;
    }

    public Long getDailyScore() {
        return dailyScore;
    }

    public void setDailyScore(Long dailyScore) {
        this.dailyScore = dailyScore;
    }

    public int getGroupMemberRole() {
        return groupMemberRole;
    }

    public void setGroupMemberRole(int groupMemberRole) {
        this.groupMemberRole = groupMemberRole;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    /** A text message's JSON read for its text alone (the "content" of TextMsgContent). */
    public static class TxtContent {
        /**
         * Gson fills only this field from a text message's JSON and ignores any other keys, such
         * as atUsers.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
