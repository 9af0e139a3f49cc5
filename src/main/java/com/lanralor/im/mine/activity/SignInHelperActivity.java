/*
 * Lists the messages of one chat conversation and opens the sign-in screen when any item is
 * tapped. The conversation id arrives in the "id" extra and is read in initAdapter, so initView
 * calls that first and then registers the load and live-message listeners under the id. The first
 * load replaces the list. Pull-to-refresh asks for older messages anchored on the top item and
 * prepends them. Live messages are appended, or they delete a matching entry when they are removal
 * messages. The messages list is shared by reference with the adapter, so every change is followed
 * by an adapter notification.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.view.custom.RecycleViewDivider;
import com.lanralor.im.chat.databinding.ActivityGroupSendListBinding;
import com.lanralor.im.chat.view.CustomLinearLayoutManager;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.adapter.AcSignInHelperRvAdapter;
import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lanralor.common.MessageListener;
import com.lanralor.common.ConversationManager;
import com.lanralor.common.ImClient;
import com.lanralor.common.MessageLoadListener;
import com.lanralor.common.ConversationUtils;

public class SignInHelperActivity extends BaseActivity<ActivityGroupSendListBinding> {

    /***
     * 当前会话 id
     */
    public String conversationId;
    public AcSignInHelperRvAdapter adapter;

    /**
     * Copy-on-write list, so the adapter can iterate it while the listener callbacks add to it or
     * remove from it without a ConcurrentModificationException.
     */
    public final List<MsgBean> messages = new CopyOnWriteArrayList<>();

    /**
     * Total message count reported by the client. It stays 0 until onTotalCountLoaded reports a
     * positive value and is passed along with every load request.
     */
    public int totalCount = 0;

    public static void startHelper(Context context,String conversationId){
        Intent intent = new Intent(context, SignInHelperActivity.class);
        // The "id" key must match the one read in initAdapter.
        intent.putExtra("id", conversationId);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_ac_sign_in_helper_title));
        // Must run first: it sets conversationId and the adapter, and the listener registrations
        // and load calls below depend on both.
        initAdapter();
        ImClient.getInstance().addMessageLoadListener(conversationId, loadListener);
        // The first load passes no anchor message and the current list size, which is 0 at this
        // point.
        ImClient.getInstance().loadMessages(conversationId, true, false, null, messages.size(), totalCount);
        ImClient.getInstance().addMessageListener(conversationId, messageListener);
        ImClient.getInstance().markConversationRead(conversationId);
        ConversationEntity conversation = ConversationManager.getInstance().getConversation(conversationId);
        if (null != conversation) {
            ConversationUtils.handleConversation(conversation);
        }
    }

    @Override
    public void onEvent() {
        mBinding.refreshLayout.setOnRefreshListener(this::onRefresh);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //点击跳转签到界面
            SignInActivity.startSignIn(this);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the conversation in the client when the screen is destroyed.
        ImClient.getInstance().exitChat(conversationId);
    }

    /**
     * 消息刷新的监听器
     */
    public MessageListener messageListener = new MessageListener() {
        @Override
        public void onMessageReceived(MsgBean msgBean, String toUid) {
            // 类型 9 的消息用于移除已有的对应消息
            if (msgBean.getMessageType() == MessageType.RemoveMessage_VALUE) {
                removeMessageById(msgBean.getsMsgId());
                return;
            }
            // Appends at the end and notifies only the new last index, for example index 4 when
            // the list grows to 5. Decorations are invalidated so the divider layout is recomputed
            // for the new item.
            messages.add(msgBean);
            mBinding.rv.invalidateItemDecorations();
            adapter.notifyItemInserted(messages.size() - 1);
            mBinding.rv.smoothScrollToPosition(messages.size() - 1);
        }
    };

    /**
     * 消息加载的监听器
     */
    public MessageLoadListener loadListener = new MessageLoadListener() {
        @Override
        public void onMessagesLoaded(List<MsgBean> newMessages, boolean scrollToBottom) {
            // With scrollToBottom the list is cleared first, so the result replaces it. Otherwise
            // the new page is inserted at index 0, above the older entries already shown.
            if (scrollToBottom) {
                messages.clear();
                adapter.notifyDataSetChanged();
            }
            messages.addAll(0, newMessages);
            adapter.notifyDataSetChanged();
            // Always ends the refresh animation, including when the page is empty.
            mBinding.refreshLayout.finishRefresh();
            // An empty list would give index -1, so scrolling is skipped.
            if ((messages.size() - 1) < 0) {
                return;
            }
            if (scrollToBottom) {
                mBinding.rv.scrollToPosition(messages.size() - 1);
            }
        }

        @Override
        public void onTotalCountLoaded(List<MsgBean> data, int totalCount) {
            // Only positive counts replace the stored total, so an empty report keeps the previous
            // value.
            if (totalCount > 0) {
                SignInHelperActivity.this.totalCount = totalCount;
            }
        }

        @Override
        public void onLoadEmpty() {

        }
    };

    private void onRefresh(RefreshLayout refreshLayout) {
        // With no messages there is nothing to anchor on, so the request passes null. Otherwise
        // the oldest shown message at index 0 is the anchor for the older page.
        if (messages.isEmpty()) {
            ImClient.getInstance().loadMessages(conversationId, false, false, null, messages.size(), totalCount);
        } else {
            ImClient.getInstance().loadMessages(conversationId, false, false, messages.get(0), messages.size(), totalCount);
        }
    }

    public final void initAdapter() {
        conversationId = getIntent().getStringExtra("id");

        adapter = new AcSignInHelperRvAdapter(messages);
        mBinding.rv.addItemDecoration(new RecycleViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL, com.lanralor.im.chat.R.drawable.divider_chat, true));
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.rv.setLayoutManager(manager);
        mBinding.rv.setAdapter(adapter);
    }

    /**
     * 执行删除操作
     *
     * @param sMsgId 待删除的消息的sMsgId
     */
    public final void removeMessageById(String sMsgId) {
        if (TextUtils.isEmpty(sMsgId)) {
            return;
        }
        if (messages.isEmpty()) {
            return;
        }
        // Scans from the newest end and removes only the first match found, then stops.
        for (int i = (messages.size() - 1); i >= 0; i--) {
            MsgBean item = messages.get(i);
            if (item.getsMsgId().equals(sMsgId)) {
                messages.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
