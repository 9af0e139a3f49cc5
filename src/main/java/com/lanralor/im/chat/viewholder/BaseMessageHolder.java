package com.lanralor.im.chat.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanralor.im.chat.R;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;

import com.lanralor.common.MsgContentUtil;

/**
 * A row of the chat list: the message it shows and its views. Bubble rows (item_chat_msg) have
 * every view; notice rows (item_chat_notice) only the time and the text.
 */
public class BaseMessageHolder extends RecyclerView.ViewHolder {
    public final TextView timeTv;
    public final TextView contentTv;
    public final CheckBox checkBox;
    public final ImageView leftAvatarIv;
    public final ImageView rightAvatarIv;
    public final View bodyLayout;
    public final TextView nameTv;
    public final TextView statusTv;
    public final View contentLayout;
    public final ImageView contentIv;
    public final TextView translateTv;
    public final TextView quoteTv;
    public MsgBean msg;

    public BaseMessageHolder(@NonNull View itemView) {
        super(itemView);
        timeTv = itemView.findViewById(R.id.tv_time);
        contentTv = itemView.findViewById(R.id.tv_content);
        checkBox = itemView.findViewById(R.id.checkBox);
        leftAvatarIv = itemView.findViewById(R.id.iv_avatar_left);
        rightAvatarIv = itemView.findViewById(R.id.iv_avatar_right);
        bodyLayout = itemView.findViewById(R.id.ll_body);
        nameTv = itemView.findViewById(R.id.tv_name);
        statusTv = itemView.findViewById(R.id.tv_status);
        contentLayout = itemView.findViewById(R.id.ll_content);
        contentIv = itemView.findViewById(R.id.iv_content);
        translateTv = itemView.findViewById(R.id.tv_translate);
        quoteTv = itemView.findViewById(R.id.tv_quote);
    }

    /** The text of a text message, else what the row shows. */
    public CharSequence getCopyText() {
        if (msg != null && (msg.getMessageType() == MessageType.TextMessage_VALUE || msg.getMessageType() == MessageType.AtMessage_VALUE)) {
            return MsgContentUtil.getTextContent(msg, false);
        }
        return contentTv.getText();
    }

    /** The translation: of an own message the sent one, of a received one the local one. */
    public CharSequence getTranslateCopyText() {
        if (msg == null || msg.getTextMsgContent() == null) {
            return "";
        }
        return msg.isMeSend() ? msg.getTextMsgContent().getRealShowTranslate() : msg.getTextMsgContent().getTranslateLocal();
    }

    public interface OnMessageLongClickListener {
        void onAvatarLongClick(View v, int position);

        void onContentLongClick(int viewType, View view, int position, BaseMessageHolder holder);
    }

    /**
     * action: 0 content tap, 1 failure mark, 3 checkbox (checked), 4 avatar, 6 link (url),
     * 8 translation.
     */
    public interface OnMessageClickListener {
        void onMessageClick(int position, int messageType, int action, boolean checked, String url);
    }

    /** A received message was shown; readKey is sMsgId_fromRealUid_fp. */
    public interface OnMessageExposeListener {
        void onExpose(String readKey);
    }
}
