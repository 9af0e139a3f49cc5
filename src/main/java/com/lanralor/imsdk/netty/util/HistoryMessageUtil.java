package com.lanralor.imsdk.netty.util;

import com.lanralor.imsdk.http.api.FindSingleMessageApi;
import com.lanralor.imsdk.netty.model.ImageMsgContent;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns messages from the server (the socket's IMChatMessage, the backend's rows) into MsgBeans and back.
 */
public final class HistoryMessageUtil {
    private HistoryMessageUtil() {
    }

    /** A stored message from the backend; fails when its body is not a JSON object. */
    public static MsgBean toMsgBean(FindSingleMessageApi.Response.RowsBean row) throws JSONException {
        new JSONObject(row.getBody());
        MsgBean bean = new MsgBean();
        bean.setFromUid(row.getFromUid());
        bean.setFromNickName(row.getNick());
        bean.setChatType(row.getCtype());
        bean.setMessageType(row.getMtype());
        bean.setContent(row.getBody());
        bean.setIsRead(1);
        return fillPaths(bean);
    }

    /** A message from the socket as the user myUid sees it. */
    public static MsgBean toMsgBean(IMChatMessage m, String myUid) {
        MsgBean bean = new MsgBean();
        bean.setFp(m.getFp());
        bean.setsMsgId(m.getSMsgId());
        bean.setFromUid(m.getFromUid());
        bean.setFromRealUid(m.getFromUid());
        bean.setFromNickName(m.getFromNick());
        bean.setTargetId(m.getTargetId());
        bean.setChatType(m.getChatType());
        bean.setMessageType(m.getMtype());
        bean.setContent(m.getContent());
        bean.setLocalSendTime(m.getSendTime());
        bean.setQuoteID(m.getQuoteId());
        bean.setDisplayType(m.getDisplayType());
        bean.setMeSend(m.getFromUid().equals(myUid));
        bean.setIsRead(bean.isMeSend() ? 1 : 0);
        bean.setSendStatus(MsgBean.STATUS_SENT);
        return fillPaths(bean);
    }

    public static IMChatMessage toProto(MsgBean b) {
        return IMChatMessage.newBuilder().setFp(b.getFp()).setTargetId(b.getTargetId()).setChatType(b.getChatType())
                .setMtype(b.getMessageType()).setContent(b.getContent() == null ? "" : b.getContent())
                .setSendTime(b.getLocalSendTime()).setQuoteId(b.getQuoteID() == null ? "" : b.getQuoteID())
                .setDisplayType(b.getDisplayType()).build();
    }

    /** The conversation a message belongs to for myUid: the group, or the other user. */
    public static String chatIdOf(IMChatMessage m, String myUid) {
        return m.getChatType() == 1 || !m.getTargetId().equals(myUid) ? m.getTargetId() : m.getFromUid();
    }

    /** Sets the file and thumbnail paths its content names. */
    public static MsgBean fillPaths(MsgBean bean) {
        int type = bean.getMessageType();
        if (type == MessageType.ImageMessage_VALUE || type == MessageType.VideoMessage_VALUE) {
            ImageMsgContent c = bean.getImageMsgContent();
            bean.setFilePath(c.getUrl());
            bean.setThumbPath(c.getThumb());
        } else if (type == MessageType.VoiceMessage_VALUE) {
            bean.setFilePath(bean.getVoiceMsgContent().getUrl());
        } else if (type == MessageType.FileMessage_VALUE) {
            bean.setFilePath(bean.getFileMsgContent().getUrl());
        } else if (type == MessageType.GEOMessage_VALUE) {
            bean.setFilePath(bean.getGeoMsgContent().getUrl());
        }
        return bean;
    }
}
