/*
 * Searches one group chat for a trimmed word entered in the page's input. Each search clears the
 * earlier rows. A null result means the search failed and shows an error toast. An empty result
 * shows one "none" row.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lanralor.base.activity.SimplePageActivity;
import com.lanralor.im.chat.R;
import com.lanralor.imsdk.netty.model.MsgBean;

import com.lanralor.common.ImClient;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Finds a group chat's messages by a word: each shows as its sender and text.
 */
public class ChatHistoryActivity extends SimplePageActivity {

    /**
     * Only chatId goes into the intent; the other arguments are not passed on.
     */
    public static void start(Activity from, String chatId, String avatar, boolean isGroup, boolean fromSetting,
                             boolean closeSearchUser) {
        from.startActivity(new Intent(from, ChatHistoryActivity.class).putExtra("chatId", chatId));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_search_history));
        visible(mBinding.etInput);
        mBinding.etInput.setHint(R.string.group_search_hint);
        setAction(R.string.group_search, v -> ImClient.getInstance().searchGroupMessages(getIntent().getStringExtra("chatId"),
                mBinding.etInput.getText().toString().trim(), found -> {
                    // Cleared first so the rows from an earlier search never mix with the new
                    // ones.
                    mBinding.llItems.removeAllViews();
                    if (found == null) {
                        ToastUtils.showShort(R.string.business_code_99999);
                        return;
                    }
                    for (MsgBean msg : found) {
                        addRow(msg.getFromNickName() + ": " + msg.getTextMsgContent().getContent(), null);
                    }
                    // Checked after the loop, so the "none" row appears only when the loop added
                    // nothing.
                    if (found.isEmpty()) {
                        addRow(getString(R.string.group_search_none), null);
                    }
                }));
    }
}
