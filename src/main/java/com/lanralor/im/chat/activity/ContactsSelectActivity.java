/*
 * The friend list comes from the server, followed by the local conversations of type 1. The rows
 * and the targets list are filled in the same order, so a tapped position indexes its target.
 * Picking a row loads the chosen messages of chatId, merges them if asked, and forwards each to
 * the one target. A counter tracks the replies, and the screen closes after the last success.
 */
package com.lanralor.im.chat.activity;

import android.text.TextUtils;

import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.FriendListApi;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.im.chat.R;
import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.netty.model.MsgBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.lanralor.common.ConversationManager;
import com.lanralor.common.ForwardModel;
import com.blankj.utilcode.util.GsonUtils;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.RequestTag;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Forwards messages of chatId to a friend or group picked from the list: one ("msgFp") or several
 * ("msgFpList", action 275), one by one or, with "isMergeMsg", as one chat-history message (type 18
 * whose content is the JSON list of the messages). Finishes with RESULT_OK once all are sent.
 */
public class ContactsSelectActivity extends OptionListActivity {
    /**
     * Index-aligned with the rows shown: friends first, then groups, one entry per row.
     */
    public final ArrayList<ForwardModel.Target> targets = new ArrayList<>();

    /** The friends, then the groups the user has a conversation with. */
    @Override
    public void load() {
        setTitle(getString(R.string.chat_forward_to));
        HttpExecutor.post(this, new FriendListApi(), new HttpCallback<HttpData<List<UserInfoApi.UserInfo>>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<List<UserInfoApi.UserInfo>> result) {
                List<String> rows = new ArrayList<>();
                for (UserInfoApi.UserInfo friend : result.getData()) {
                    targets.add(new ForwardModel.Target(friend.getUserUid(), false));
                    rows.add(friend.getNickname());
                }
                for (ConversationEntity c : ConversationManager.getInstance().getConversations()) {
                    // Dialog type 1 counts as a group here, and its peerUid is used as the group's
                    // target id.
                    if (c.getDialogType() == 1) {
                        targets.add(new ForwardModel.Target(c.getPeerUid(), true));
                        rows.add(c.getUserName());
                    }
                }
                showRows(rows);
            }
        });
    }

    @Override
    public void onPick(int position) {
        String chatId = getIntent().getStringExtra("chatId");
        // Action 275 reads the fp list; any other action, 274 included when the extra is absent,
        // reads the single msgFp.
        List<String> fps = getIntent().getIntExtra("action", 274) == 275 ? getIntent().getStringArrayListExtra("msgFpList")
                : Collections.singletonList(getIntent().getStringExtra("msgFp"));
        List<MsgBean> msgs = new ArrayList<>();
        for (String fp : fps) {
            // An fp with no stored message is skipped.
            MsgBean msg = ImClient.getInstance().getMsg(chatId, fp);
            if (msg != null) {
                msgs.add(msg);
            }
        }
        // Merging turns the found messages into one type-18 bean whose content is their JSON
        // array, so a single forward is sent.
        if (getIntent().getBooleanExtra("isMergeMsg", false)) {
            MsgBean merged = new MsgBean();
            merged.setMessageType(18);
            merged.setContent(GsonUtils.getGson().toJson(msgs));
            msgs = Collections.singletonList(merged);
        }
        ArrayList<ForwardModel.Target> to = new ArrayList<>(Collections.singletonList(targets.get(position)));
        // An array so the callbacks can change it. For example, with three messages the count goes
        // 3, 2, 1, 0, and the screen closes on the third success.
        int[] left = {msgs.size()};
        for (MsgBean msg : msgs) {
            ImClient.getInstance().forwardMessage(msg, to, getIntent().getBooleanExtra("isGroupMsg", false), "", (ok, response) -> {
                if (!ok) {
                    // Setting -1 stops the count, because later successes fail the left[0] > 0
                    // test; after one failure the screen stays open.
                    left[0] = -1;
                    // The server's message is shown when there is one, otherwise a generic failure
                    // text.
                    ToastUtils.showShort(response == null || TextUtils.isEmpty(response.getMsg()) ? getString(R.string.common_operate_fail) : response.getMsg());
                } else if (left[0] > 0 && --left[0] == 0) {
                    ToastUtils.showShort(R.string.chat_forward_done);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
