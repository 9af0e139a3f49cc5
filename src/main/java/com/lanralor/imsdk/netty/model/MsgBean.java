package com.lanralor.imsdk.netty.model;

import com.lanralor.imsdk.proto.message.IMChatMessage;

import java.util.Objects;
import java.util.UUID;

import unnamed.GsonUtils;

/**
 * One chat message as the app keeps it: the wire fields, the send status and the local flags.
 * Two beans are equal when their fp (the sender's message id) is.
 */
public class MsgBean {
    public static final int STATUS_FAILED = -1;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_DELIVERED = 3;
    public static final int STATUS_READ = 4;
    /** The messageType of a read receipt, which is never shown or stored. */
    public static final int TYPE_READ_RECEIPT = -2;

    private String fp;
    private String sMsgId;
    private String targetId;
    private int chatType;
    private int messageType;
    private String content;
    private int sendStatus;
    private boolean meSend;
    private long localSendTime;
    private String fromUid;
    private String fromNickName;
    private int isRead;
    private String filePath;
    private String thumbPath;

    /** A new client message id. */
    public static String getFpMsgId() {
        return UUID.randomUUID().toString();
    }

    private static MsgBean obtain(String targetId, int chatType, int messageType, Object content) {
        MsgBean bean = new MsgBean();
        bean.fp = getFpMsgId();
        bean.targetId = targetId;
        bean.chatType = chatType;
        bean.messageType = messageType;
        bean.content = content instanceof String ? (String) content : GsonUtils.getGson().toJson(content);
        bean.sendStatus = STATUS_SENDING;
        bean.meSend = true;
        bean.isRead = 1;
        bean.localSendTime = System.currentTimeMillis();
        return bean;
    }

    /** A text message to a user (chatType 0) or a group (1); an @ message when it mentions someone. */
    public static MsgBean obtainTextMsg(String targetId, int chatType, TextMsgContent content) {
        boolean at = content.getAtUsers() != null && !content.getAtUsers().isEmpty();
        return obtain(targetId, chatType, (at ? IMChatMessage.MessageType.AtMessage
                : IMChatMessage.MessageType.TextMessage).getNumber(), content);
    }

    /** A read receipt for the messages whose fps the JSON array names. */
    public static MsgBean obtainUnReadMessages(String groupIdOrEmpty, boolean isGroup, String readKeysJson) {
        return obtain(groupIdOrEmpty, isGroup ? 1 : 0, TYPE_READ_RECEIPT, readKeysJson);
    }

    private <T> T contentAs(Class<T> type) {
        return content == null ? null : GsonUtils.getGson().fromJson(content, type);
    }

    public TextMsgContent getTextMsgContent() {
        return contentAs(TextMsgContent.class);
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
        return o instanceof MsgBean && Objects.equals(fp, ((MsgBean) o).fp);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(fp);
    }

    @Override
    public String toString() {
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

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
