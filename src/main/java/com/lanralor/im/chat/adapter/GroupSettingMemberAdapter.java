/*
 * Builds the labels once in the constructor: member nicknames, then action cells. Each label is
 * shown in a padded TextView. The field members marks where the names end, and onBindViewHolder
 * uses it to tell name cells, which take no click, from the add cell and the optional remove cell,
 * which call OnMemberActionListener.
 */
package com.lanralor.im.chat.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.lanralor.imsdk.db.greendao.GroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The members row of a group's settings: the members' names, then "+" to invite and, for the owner
 * and admins, "−" to remove.
 */
public class GroupSettingMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Nicknames sit at indexes 0 to members−1. "+" is at members, and "−" is at members+1 only for
     * a manager.
     */
    private final List<String> labels = new ArrayList<>();
    private final int members;
    private OnMemberActionListener listener;

    public interface OnMemberActionListener {
        void onAddMember();

        void onRemoveMember();
    }

    public GroupSettingMemberAdapter(List<GroupEntity.Member> members, boolean isManager) {
        for (GroupEntity.Member member : members) {
            labels.add(member.getNickname());
        }
        // This count is read before the action labels are added. For example, 5 members gives
        // members=5, "+" at 5 and "−" at 6, so a manager sees 7 items.
        this.members = labels.size();
        labels.add("+");
        if (isManager) {
            labels.add("−");
        }
    }

    public void setOnMemberActionListener(OnMemberActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(SizeUtils.dp2px(8), SizeUtils.dp2px(8), SizeUtils.dp2px(8), SizeUtils.dp2px(8));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(labels.get(position));
        // Name cells, and every cell while no listener is set, get a null click listener, which
        // clears one left on a recycled view. The listener must therefore be set before the cells
        // bind.
        holder.itemView.setOnClickListener(position < members || listener == null ? null : v -> {
            // Any other clickable position is the "−" cell.
            if (position == members) {
                listener.onAddMember();
            } else {
                listener.onRemoveMember();
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
