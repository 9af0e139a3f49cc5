/*
 * Tells DiffUtil how two snapshots of chat messages relate, so a RecyclerView adapter can apply
 * the smallest set of updates. A null list counts as empty. Rows are matched by their fp value,
 * and a matched row is redrawn only when its fp, sMsgId or msgStatus differs.
 */
package com.lanralor.im.chat.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.List;
import java.util.Objects;

public class ChatListDiffCallBack extends DiffUtil.Callback{

    public final List<MsgBean> oldList;
    public final List<MsgBean> newList;

    public ChatListDiffCallBack(List<MsgBean> oldList, List<MsgBean> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return (oldList != null) ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return (newList != null) ? newList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        MsgBean oldItem = (oldList != null) ? oldList.get(oldItemPosition) : null;
        MsgBean newItem = (newList != null) ? newList.get(newItemPosition) : null;
        // Objects.equals makes two messages that both have a null fp count as the same row.
        return Objects.equals(oldItem.getFp(), newItem.getFp());

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MsgBean oldItem = (oldList != null) ? oldList.get(oldItemPosition) : null;
        MsgBean newItem = (newList != null) ? newList.get(newItemPosition) : null;
        // A row whose sMsgId or msgStatus changes keeps its position and is redrawn in place,
        // instead of being removed and inserted again.
        return Objects.equals(oldItem.getFp(), newItem.getFp())
                && Objects.equals(oldItem.getsMsgId(), newItem.getsMsgId()) && oldItem.getMsgStatus() == newItem.getMsgStatus();

    }
}
