/*
 * Lists the users that userId has blocked and lets the user unblock them or open their contact
 * details. initView builds the adapter and then loads the list from the server. The list is
 * fetched again each time the activity restarts. A swipe-menu removal calls the unblock API for
 * that row and removes the row only when the server confirms.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.api.BlacklistOperateApi;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.adapter.BlacklistAdapter;
import com.lanralor.im.mine.api.BlacklistApi;
import com.lanralor.im.mine.databinding.ActivityBlackListBinding;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.HttpExecutor;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.RequestTag;
import com.lanralor.common.RouterHelper;
import com.lanralor.common.RtlUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * <p>黑名单管理</p >
 */
public class BlackListActivity extends BaseActivity<ActivityBlackListBinding> {

    public String userId;
    /**
     * Starts empty and is handed to the adapter as its first backing list; later loads replace it
     * through adapter.setList.
     */
    public List<BlacklistApi.BlackUser> blackUsers = new ArrayList<>();
    public BlacklistAdapter adapter;

    public static void launch(Context context, String userId) {
        Intent intent = new Intent(context, BlackListActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Called from initView and onRestart, so it needs the adapter to exist already. A successful
     * response replaces the whole list. A null data field only shows the empty layout and leaves
     * any rows already shown in place.
     */
    public final void loadBlackList() {
        HttpExecutor.execute(this, new BlacklistApi().setUserUid(userId), new HttpCallback<HttpData<List<BlacklistApi.BlackUser>>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<List<BlacklistApi.BlackUser>> result) {
                if (result.getData() != null) {
                    for (BlacklistApi.BlackUser blackUser : result.getData()) {
                        // generatePy runs on every user before the list reaches the adapter.
                        blackUser.generatePy();
                    }
                    adapter.setList(result.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setEmptyView(R.layout.layout_empty_blacklist);
                }
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
            }
        });
    }

    public final void unblockUser(int position) {
        BlacklistApi.BlackUser blackUser = adapter.getItem(position);
        // setStatus(false) sends the request that lifts the block for this friend on behalf of
        // userId.
        HttpExecutor.execute(this, new BlacklistOperateApi().setStatus(false).setFriendUserUid(blackUser.getFriendUserUID()).setUserUid(userId), new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {

            @Override
            public void onSucceed(HttpData<Boolean> result) {
                // A null result counts as failure, like false, and the row stays.
                if (result.getData() != null && result.getData()) {
                    //取消成功，删除本地的
                    adapter.removeAt(position);
                    adapter.notifyItemRemoved(position);
                } else {
                    ToastUtils.showShort(getString(R.string.common_operate_fail));
                }
            }

            @Override
            public void onFail(Exception e) {
                HttpExceptionHandler.resolveException(e);
            }
        });
    }


    @Override
    public void initView() {
        userId = getIntent().getStringExtra("userId");
        setTitle(getString(R.string.mine_black_list_title));

        // Passes the layout direction to the adapter.
        adapter = new BlacklistAdapter(R.layout.item_blacklist, blackUsers, RtlUtils.isRtl(this));
        mBinding.blacklistRv.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_empty_blacklist);
        adapter.setOnItemClickListener(new BlacklistAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(BlacklistApi.BlackUser friend) {
                if (friend != null) {
                    // The detail screen is resolved by its class name through RouterHelper, not by
                    // a direct class reference.
                    Intent activityIntent = RouterHelper.buildIntent("com.lanralor.imsdk.contact.activity.ContactDetailActivity");
                    activityIntent.putExtra("userId", friend.getFriendUserUID());
                    startActivity(activityIntent);
                }
            }

            @Override
            public void onSwipeMenuRemove(SwipeMenuLayout swipe, int position) {
                unblockUser(position);
            }
        });

        loadBlackList();
    }

    @Override
    public void onEvent() {

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads on return from another screen, such as the contact detail page, so changes made
        // there show up here.
        loadBlackList();
    }
}
