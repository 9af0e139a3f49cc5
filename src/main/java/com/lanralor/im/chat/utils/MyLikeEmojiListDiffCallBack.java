/*
 * Tells DiffUtil how two snapshots of StickersBean lists relate, so the adapter can apply the
 * smallest set of updates. A null list counts as empty. Stickers are matched by id, and a matched
 * sticker is redrawn only when its id or contentUrl differs.
 */
package com.lanralor.im.chat.utils;

import androidx.recyclerview.widget.DiffUtil;

import com.lanralor.im.chat.bean.StickersBean;

import java.util.List;
import java.util.Objects;

public class MyLikeEmojiListDiffCallBack extends DiffUtil.Callback{

    public final List<StickersBean> oldList;
    public final List<StickersBean> newList;

    public MyLikeEmojiListDiffCallBack(List<StickersBean> oldList, List<StickersBean> newList) {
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
        StickersBean oldItem = (oldList != null) ? oldList.get(oldItemPosition) : null;
        StickersBean newItem = (newList != null) ? newList.get(newItemPosition) : null;
        // Objects.equals treats two null ids as equal, so any two stickers that lack an id count
        // as the same item.
        return Objects.equals(oldItem.getId(), newItem.getId());

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        StickersBean oldItem = (oldList != null) ? oldList.get(oldItemPosition) : null;
        StickersBean newItem = (newList != null) ? newList.get(newItemPosition) : null;
        // A changed contentUrl for the same id makes DiffUtil redraw that cell in place instead of
        // replacing it.
        return Objects.equals(oldItem.getId(), newItem.getId())
                && Objects.equals(oldItem.getContentUrl(), newItem.getContentUrl());

    }
}
