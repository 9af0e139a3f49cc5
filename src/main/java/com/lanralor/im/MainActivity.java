/*
 * Signs in when there is no stored login, then shows the conversation list, connects the IM client
 * and loads boot info. Below the list sits a column of rows, one per feature screen, built in
 * onEvent. Most rows read the user's UID from the login model only when tapped. The conversation
 * observer is registered after sign-in and removed in onDestroy.
 */
package com.lanralor.im;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.im.chat.activity.FileHelperChatActivity;
import com.lanralor.im.chat.activity.GroupChatSettingActivity;
import com.lanralor.im.chat.activity.GroupNoticeActivity;
import com.lanralor.im.databinding.ActivityMainBinding;
import com.lanralor.im.mine.activity.CollectListActivity;
import com.lanralor.im.mine.activity.ContentTranslateModifyActivity;
import com.lanralor.im.mine.activity.PrivacySettingActivity;
import com.lanralor.im.mine.activity.SystemSettingActivity;
import com.lanralor.im.mine.activity.TranslateDefaultSettingActivity;
import com.lanralor.im.mine.activity.BlackListActivity;
import com.lanralor.im.mine.activity.SignInHelperActivity;
import com.lanralor.im.mine.activity.SecurityActivity;
import com.lanralor.im.mine.activity.ModifyPersonalInfoActivity;
import com.lanralor.im.team.TeamHomeActivity;
import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.db.greendao.GroupEntity;
import com.lanralor.login.SignInStandIn;

import java.util.List;
import java.util.function.Consumer;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.ConversationManager;
import com.blankj.utilcode.util.GsonUtils;
import com.lanralor.common.ImClient;

/**
 * The start: one row for each screen that nothing else opens.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {
    /**
     * Held in a field so onDestroy can pass the same instance to removeObserver; a new method
     * reference would not match.
     */
    private Consumer<List<ConversationEntity>> conversationObserver;

    @Override
    public void initView() {
        setTitle(getString(R.string.app_name));
        mIvLeftBack.setVisibility(View.INVISIBLE);
        // A null login model means no one is signed in, so the list and connection wait for the
        // sign-in callback.
        if (AppConfigManager.getInstance().getLoginModel() == null) {
            SignInStandIn.signIn(this, this::onSignedIn);
        } else {
            onSignedIn();
        }
    }

    /**
     * The observer is registered before connect, so conversation updates that arrive once the
     * connection is up reach the adapter.
     */
    private void onSignedIn() {
        ConversationAdapter adapter = new ConversationAdapter();
        mBinding.rvConversations.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvConversations.setAdapter(adapter);
        conversationObserver = adapter::setDiffNewData;
        ConversationManager.getInstance().addObserver(conversationObserver);
        ImClient.getInstance().connect();
        AppConfigManager.getInstance().loadBootInfo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConversationManager.getInstance().removeObserver(conversationObserver);
    }

    @Override
    public void onEvent() {
        // Each lambda reads the login model only when its row is tapped, not when the row is
        // added.
        addEntry(R.string.main_entry_personal_info, () -> ModifyPersonalInfoActivity.start(this,
                AppConfigManager.getInstance().getUserInfo(), AppConfigManager.getInstance().getLoginModel().getUserUID()));
        addEntry(R.string.mine_security_setting_title, () -> SecurityActivity.start(this, AppConfigManager.getInstance().getLoginModel().getUserUID()));
        addEntry(R.string.main_entry_blacklist, () -> BlackListActivity.launch(this, AppConfigManager.getInstance().getLoginModel().getUserUID()));
        // u1000: the sign-in helper's account, whose chat holds its reminders.
        addEntry(R.string.main_entry_sign_in_helper, () -> SignInHelperActivity.startHelper(this, "u1000"));
        // u1010: the file helper's account; the user's chat with it is their chat with themself.
        addEntry(R.string.main_entry_file_helper, () -> FileHelperChatActivity.startChat(this, "u1010",
                getString(R.string.main_entry_file_helper), null));
        addEntry(R.string.team_entry, () -> TeamHomeActivity.start(this));
        addEntry(R.string.mine_system_setting_title, () -> SystemSettingActivity.start(this,
                AppConfigManager.getInstance().getToken(), AppConfigManager.getInstance().getLoginModel().getUserUID()));
        addEntry(R.string.mine_privacy_setting_title, () -> PrivacySettingActivity.start(this));
        addEntry(R.string.mine_translate_manager, () -> TranslateDefaultSettingActivity.start(this));
        // This row opens the translate-modify screen directly with two flags rather than through a
        // start helper.
        addEntry(R.string.mine_auto_translate, () -> startActivity(new Intent(this, ContentTranslateModifyActivity.class)
                .putExtra("isTranslateChannel", true).putExtra("openAuto", true)));
        // g2001: the seeded group.
        addEntry(R.string.group_chat_manage_setting_title, () -> ImClient.getInstance().getGroupInfo("g2001", group ->
                startActivity(GroupChatSettingActivity.createIntent(this, "g2001", group.getGroupName(), group.getGroupAvatar()))));
        // A missing notice is passed as two nulls; otherwise the notice is sent as JSON along with
        // its id.
        addEntry(R.string.group_notice, () -> ImClient.getInstance().getGroupInfo("g2001", group -> {
            GroupEntity.GroupNoticeDTO notice = group.getGroupNotice();
            GroupNoticeActivity.start(this, "g2001", group.getUserGroupRole(),
                    notice == null ? null : GsonUtils.getGson().toJson(notice), notice == null ? null : notice.getNoticeId());
        }));
        addEntry(R.string.main_entry_favourites, () -> CollectListActivity.start(this));
    }

    /**
     * Rows appear in the order addEntry is called. Inflating against llEntries without attaching
     * gives the row its layout params before it is added.
     */
    private void addEntry(int label, Runnable open) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_main_entry, mBinding.llEntries, false);
        row.setText(label);
        click(row, v -> open.run());
        mBinding.llEntries.addView(row);
    }
}
