/*
 * Binds blacklisted users into swipeable rows grouped under index letters. On each bind it copies
 * the matching role config's names into the item, or blanks them when the config hides the role
 * name. It shows the letter header only when the letter differs from the previous user's, loads
 * the avatar, and picks the role label from the current user's role type and the device language.
 * Content clicks and remove-button clicks both go to one OnItemActionListener; while it is null,
 * taps do nothing.
 */
package com.lanralor.im.mine.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.BlacklistApi;
import com.lanralor.imsdk.db.greendao.RoleConfigEntity;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

import com.lanralor.common.ImageLoader;
import com.lanralor.common.RoleConfigManager;
import com.lanralor.common.UserRoleManager;

public class BlacklistAdapter extends BaseQuickAdapter<BlacklistApi.BlackUser, BaseViewHolder> {
    /**
     * Read on each bind, so changing it only affects rows bound afterwards.
     */
    public boolean swipeDisabled;
    public OnItemActionListener listener;

    public interface OnItemActionListener {
        void onItemClick(BlacklistApi.BlackUser item);

        void onSwipeMenuRemove(SwipeMenuLayout swipeMenuLayout, int position);
    }

    public List<RoleConfigEntity> roleConfigs;
    public int roleType;
    /**
     * Keeps the list passed to the constructor; header decisions look positions up in it, not in
     * the holder.
     */
    public List<BlacklistApi.BlackUser> users;

    public BlacklistAdapter(int layoutResId, List<BlacklistApi.BlackUser> data, boolean swipeDisabled) {
        super(layoutResId, data);
        this.users = data;
        this.swipeDisabled = swipeDisabled;
        // Both values are read once here, so a role or config change after construction is not
        // seen by this adapter.
        roleType = UserRoleManager.getInstance().getRoleType();
        roleConfigs = RoleConfigManager.getInstance().getRoleConfigs();
    }

    @Override
    public void convert(@NonNull final BaseViewHolder holder, BlacklistApi.BlackUser item) {
        // indexOf returns the first matching element, and that element's neighbour decides the
        // header.
        int position = users.indexOf(item);

        // A linear scan that stops at the first config whose roleId matches; with no match, the
        // item keeps the role names it already had.
        if (roleConfigs != null && roleConfigs.size() > 0) {
            for (int i = 0; i < roleConfigs.size(); i++) {
                if (roleConfigs.get(i).getRoleId().intValue() == item.getRoleId()) {
                    // A null showRoleName is treated like false, so the names are blanked.
                    if (roleConfigs.get(i).getShowRoleName() == null || !roleConfigs.get(i).getShowRoleName()) {
                        item.setRoleName("");
                        item.setRoleNameEn("");
                    } else {
                        item.setRoleName(roleConfigs.get(i).getRoleName());
                        item.setRoleNameEn(roleConfigs.get(i).getEnName());
                    }
                    break;
                }
            }
        }

        // The index letter is only shown on the first item of each group
        if (position == 0) {
            holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
        } else {
            // Example: index words A, A, B show the header on rows 0 and 2 only.
            if (users.get(position).getWord().equals(users.get(position - 1).getWord())) {
                holder.getView(R.id.tv_key).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
            }
        }
        holder.setText(R.id.tv_key, item.getWord());
        holder.setText(R.id.tv_blacklist_item_name, item.getNickNameOrRemark());

        CircleImageView imageView = holder.findView(R.id.blacklist_item_avatar);
        // Cleared first, so a recycled view does not keep the previous user's avatar while the new
        // one loads.
        imageView.setImageBitmap(null);
        if (item.isStatusDisabled()) {
            imageView.setImageResource(R.drawable.ic_contact_disabled);
        } else {
            ImageLoader.getInstance().load(item.getAvatar())
                    .placeholder(R.mipmap.default_avatar)
                    .error(R.mipmap.default_avatar)
                    .circleCrop(true)
                    .into(imageView);
        }

        String roleName = "";
        final SwipeMenuLayout swipeMenuLayout = holder.findView(R.id.swipe_layout);
        // Applied on every bind, so recycled rows pick up the current swipeDisabled value.
        swipeMenuLayout.setSwipeEnable(!swipeDisabled);
        holder.getView(R.id.area_content).setOnClickListener(v -> onContentClick(item, v));
        // Listeners are rebound on each bind to capture this row's item; the remove callback finds
        // the position at click time through getItemPosition.
        holder.getView(R.id.blacklist_remove_tv).setOnClickListener(v -> onRemoveClick(swipeMenuLayout, item, v));

        // Role types 1 and 2 get roleName; type 0 gets roleName only when the device language is
        // "zh" and roleNameEn otherwise; any other type gets roleNameEn.
        if (roleType == 1 || roleType == 2) {
            roleName = item.getRoleName();
        } else if (roleType == 0) {
            if ("zh".equals(Locale.getDefault().getLanguage())) {
                roleName = item.getRoleName();
            } else {
                roleName = item.getRoleNameEn();
            }
        } else {
            roleName = item.getRoleNameEn();
        }

        // A null or empty name hides the role label.
        if (!TextUtils.isEmpty(roleName)) {
            holder.setVisible(R.id.tv_role_name, true);
            holder.setText(R.id.tv_role_name, roleName);
        } else {
            holder.setVisible(R.id.tv_role_name, false);
        }
    }

    private void onContentClick(BlacklistApi.BlackUser item, View v) {
        if (listener != null) {
            listener.onItemClick(item);
        }
    }

    private void onRemoveClick(SwipeMenuLayout swipeMenuLayout, BlacklistApi.BlackUser item, View v) {
        if (listener != null) {
            listener.onSwipeMenuRemove(swipeMenuLayout, getItemPosition(item));
        }
    }

    /**
     * An overload with its own listener type; it sets the callback for both content clicks and
     * removes, not the base adapter's item-click listener.
     */
    public void setOnItemClickListener(OnItemActionListener listener) {
        this.listener = listener;
    }
}
