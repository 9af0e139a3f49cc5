/*
 * Binds LinkItem entries into item_chat_link chips: "+" for type 1, "…" for type 2 and the link's
 * tag name otherwise. LinkItem compares by type and tag id, so two wrappers of the same link are
 * equal in lookups and sets.
 */
package com.lanralor.im.chat.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.chat.R;
import com.lanralor.imsdk.http.api.ChatLinkGetListApi;

import java.util.List;
import java.util.Objects;

/**
 * The chips of a chat's link bar: the add entry (type 1), a link being added (type 2) and the links.
 */
public class ChatLinkRvAdapter extends BaseQuickAdapter<ChatLinkRvAdapter.LinkItem, BaseViewHolder> {

    public ChatLinkRvAdapter(List<LinkItem> links) {
        super(R.layout.item_chat_link, links);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LinkItem item) {
        // Any type other than 1 or 2 reads the tag name from the wrapped link.
        holder.setText(R.id.tv_name, item.type == 1 ? "+" : item.type == 2 ? "…" : item.chatLink.getTagName());
    }

    /** An entry; links are equal when their tag ids are. */
    public static class LinkItem {
        private final int type;
        private final ChatLinkGetListApi.ChatLinkDTO chatLink;

        public LinkItem(int type) {
            this.type = type;
            chatLink = null;
        }

        public LinkItem(ChatLinkGetListApi.ChatLinkDTO chatLink) {
            // Wrapped links always get type 0.
            type = 0;
            this.chatLink = chatLink;
        }

        public ChatLinkGetListApi.ChatLinkDTO getChatLink() {
            return chatLink;
        }

        public int getType() {
            return type;
        }

        private String tagId() {
            // Marker entries have no link, so their tag id is null and they compare by type alone:
            // two LinkItem(1) are equal.
            return chatLink == null ? null : chatLink.getTagId();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof LinkItem && type == ((LinkItem) o).type && Objects.equals(tagId(), ((LinkItem) o).tagId());
        }

        @Override
        public int hashCode() {
            // Hashes the same pair that equals compares, which keeps HashSet and HashMap lookups
            // consistent.
            return Objects.hash(type, tagId());
        }
    }
}
