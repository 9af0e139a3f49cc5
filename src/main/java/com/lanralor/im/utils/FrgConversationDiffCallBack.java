/*
 * Tells DiffUtil how to compare conversation list entries. Identity relies on
 * ConversationEntity.equals, and content compares dialog type and time, unread count, pinned time,
 * the Dnd value, both ids, user name, avatar and the last message and its id; any mismatch makes
 * the row rebind.
 */
package com.lanralor.im.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.lanralor.imsdk.db.greendao.ConversationEntity;

import java.util.Objects;

/**
 * 会话 DiffCallBack
 */
public class FrgConversationDiffCallBack extends DiffUtil.ItemCallback<ConversationEntity> {

    @Override
    public boolean areItemsTheSame(@NonNull ConversationEntity oldItem, @NonNull ConversationEntity newItem) {

        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ConversationEntity oldItem, @NonNull ConversationEntity newItem) {

        // A change in any field not listed here goes undetected, so the row keeps its old content
        // until a listed field also changes.
        return oldItem.getDialogType() == newItem.getDialogType() &&
                oldItem.getDialogTime() == newItem.getDialogTime() &&
                oldItem.getUnReadCount() == newItem.getUnReadCount() &&
                oldItem.getPinnedTime() == newItem.getPinnedTime() &&
                oldItem.getDnd() == newItem.getDnd() &&
                Objects.equals(oldItem.getMyId(),newItem.getMyId()) &&
                Objects.equals(oldItem.getPeerUid(),newItem.getPeerUid()) &&
                Objects.equals(oldItem.getUserName(),newItem.getUserName()) &&
                Objects.equals(oldItem.getAvatar(),newItem.getAvatar()) &&
                Objects.equals(oldItem.getLastMsgId(),newItem.getLastMsgId()) &&
                Objects.equals(oldItem.getLastMessage(),newItem.getLastMessage());

    }
}
