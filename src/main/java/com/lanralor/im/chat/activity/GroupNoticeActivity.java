/*
 * Shows a group's notice and, for editors, lets them edit and republish it with optional pinning,
 * notification and translation. initView reads the launch extras and turns the JSON notice into
 * display text, and onEvent wires the input and buttons to that text. A publish goes through an
 * option popup to publishNotice, which either modifies the existing notice or publishes a new one,
 * then returns RESULT_OK and finishes. The translation controls share channelId,
 * translateContentMap and selectedLanguages between two lazily built popups, two server lookups
 * and the hand-off to GroupNoticeTranslateActivity.
 */
package com.lanralor.im.chat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.TranslateGetChannelAndLanguageListApi;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.TranslateModifyRvNoticeAdapter;
import com.lanralor.im.chat.databinding.ActivityGroupNoticeBinding;
import com.lanralor.im.chat.pop.GroupNoticeActionPop;
import com.lanralor.im.chat.pop.NoticeTranslatePopup;
import com.lanralor.imsdk.db.greendao.GroupEntity;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.enums.PopupPosition;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.lanralor.common.AppFeatureFlags;
import com.lanralor.common.ErrorMessageHelper;
import com.lanralor.common.EventBusManager;
import com.blankj.utilcode.util.GsonUtils;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.LanguageCodes;
import com.lanralor.common.OperationCallback;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.PublishCallback;
import com.lanralor.common.RequestTag;
import com.blankj.utilcode.util.ToastUtils;

public class GroupNoticeActivity extends BaseActivity<ActivityGroupNoticeBinding> {
    /**
     * Chat id passed to the IM client when the notice is modified or published.
     */
    public String chatId;
    /**
     * Role from the caller; 0 is the read-only case throughout this class, and any other value can
     * edit and translate.
     */
    public int groupRole;
    /**
     * Display text produced by parseNotice, not the raw JSON extra; whether it is empty decides
     * between modifying and publishing.
     */
    public String groupNotice;
    public String noticeId;
    /**
     * Joined language names from the last server language lookup, as returned by
     * updateSelectedLanguages.
     */
    public String translatedNotice;
    /**
     * Currently chosen translation channel: first taken from the stored translation, then replaced
     * when the user picks a channel.
     */
    public String channelId;
    /**
     * Copy of the channel id read from the stored translation at parse time.
     */
    public String translateChannelId;
    /**
     * Languages chosen for translation; this reference is swapped by updateSelectedLanguages and
     * emptied in place when the channel changes.
     */
    public List<TranslateModifyRvNoticeAdapter.TranslateItem> selectedLanguages = new ArrayList<>();
    /**
     * Both popups are built on first use and reused, so their selections survive being reopened.
     */
    public NoticeTranslatePopup translateChannelPopup;
    public NoticeTranslatePopup translateLanguagePopup;
    /**
     * Language code to translated text as parsed from the notice, with the channel id stored under
     * the "channelId" key; it stays empty or null when there is no readable translation.
     */
    public LinkedTreeMap<String, String> translateContentMap;

    /**
     * The extra keys here must match the ones read in initView, and request code 107 is answered
     * by onNoticeSaved with RESULT_OK.
     */
    public static void start(Activity fromUI, String chatId, int role, String notice, String noticeId) {
        Intent intent = new Intent(fromUI, GroupNoticeActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("groupRole", role);
        intent.putExtra("groupNotice", notice);
        intent.putExtra("noticeId", noticeId);
        fromUI.startActivityForResult(intent, 107);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.tvPublishOriginal, this::onPublishOriginalClick);
        click(mBinding.llTranslateChannel, this::onTranslateChannelClick);
        click(mBinding.llTranslateLanguage, this::onTranslateLanguageClick);
        click(mBinding.tvSubmitTranslate, this::onSubmitTranslateClick);
        // Fills the input from groupNotice, which initView has already turned into text; the
        // counter shows the current length against 1000, e.g. a 12-character notice shows 12 and
        // 1000.
        if (!TextUtils.isEmpty(groupNotice)) {
            mBinding.noticeInput.setText(groupNotice);
            mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count, groupNotice.length() + "", "1000"));
        } else {
            mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count, "0", "1000"));
        }

        // The counter may be hidden by the layout; focusing the input reveals it, and it is never
        // hidden again here.
        mBinding.noticeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mBinding.noticeCount.getVisibility() != View.VISIBLE) {
                        mBinding.noticeCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mBinding.noticeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the count from the full text on every change, so pasting or deleting
                // a block updates it the same way as typing one character.
                mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count, s.length() + "", "1000"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBinding.noticeInput.setOnTouchListener(this::onNoticeTouch);
        // Lets the translation controls appear or disappear while the screen is open when the
        // translation switch event is posted.
        EventBusManager.getInstance().with("translate_switch").observe(this, this::onTranslateSwitchChanged);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_notice));
        chatId = getIntent().getStringExtra("chatId");
        // groupRole must be read before parseNotice runs, because parseNotice picks the member or
        // editor text from it.
        groupRole = getIntent().getIntExtra("groupRole", 0);
        groupNotice = getIntent().getStringExtra("groupNotice");
        // A missing extra means no notice yet, so the empty string later routes a save to
        // publishing a new notice.
        if (groupNotice == null) {
            groupNotice = "";
        } else {
            // The extra is a JSON GroupNoticeDTO; parseNotice also fills translateContentMap and
            // channelId as a side effect.
            GroupEntity.GroupNoticeDTO groupNoticeDTO = GsonUtils.getGson().fromJson(groupNotice, GroupEntity.GroupNoticeDTO.class);
            groupNotice = parseNotice(groupNoticeDTO);
        }
        noticeId = getIntent().getStringExtra("noticeId");
        if (groupRole == 0) {
            // Members cannot edit: the input, its height left to the layout's weight so the notice
            // still shows, is disabled, and the publish button is hidden.
            mBinding.noticeInput.getLayoutParams().height = 0;
            mBinding.noticeInput.setEnabled(false);
            mBinding.tvPublishOriginal.setVisibility(View.GONE);
        } else {
            // Editors get a fixed 268dp editing area.
            mBinding.noticeInput.getLayoutParams().height = SizeUtils.dp2px(268.0F);
            mBinding.noticeInput.setEnabled(true);
            // Only when a stored translation was parsed are its channel name and
            // already-translated languages fetched, so the controls reopen with the previous
            // settings.
            if (groupNotice != null && translateContentMap != null) {
                loadTranslateChannelName();
                loadTranslateLanguages(true);
            }
            mBinding.tvPublishOriginal.setVisibility(View.VISIBLE);
        }
        // Called last so the role read above is used.
        updateTranslateVisibility();
    }

    /**
     * For readers (role 0) with stored translations, the text is chosen by device language: exact
     * code, then the "nor"/"lbb" alternates for "no"/"lb", then "en", then the original. Editors
     * always get the original content so they edit the source text.
     */
    public final String parseNotice(GroupEntity.GroupNoticeDTO notice) {
        if (notice == null) return "";
        // Reset before parsing: a JSON error leaves this empty map, while a parse that yields null
        // leaves the field null, which initView's check depends on.
        translateContentMap = new LinkedTreeMap<>();
        String content = notice.getContent();
        try {
            String translateContent = notice.getTranslateContent();
            Type type = new TypeToken<LinkedTreeMap<String, Object>>() {
            }.getType();
            translateContentMap = new Gson().fromJson(translateContent, type);
            // Only reached when parsing produced a map; a non-string value under "channelId"
            // throws and is swallowed like any parse error.
            channelId = translateContentMap.get("channelId");
            translateChannelId = translateContentMap.get("channelId");
        } catch (Exception e) {
        }
        // With no translate content the original text is used directly.
        if (groupRole == 0 && !TextUtils.isEmpty(notice.getTranslateContent())) {
            if (translateContentMap != null) {
                String countryCode = Locale.getDefault().getCountry();
                String langCode = Locale.getDefault().getLanguage();
                String lang = LanguageCodes.fromLocale(countryCode, langCode);
                if ("zh".equals(langCode)) {
                    // 例如 "zh-Hans-HK" 或 "zh-Hans"
                    String tag = Locale.getDefault().toLanguageTag();
                    // Seven characters keep the script subtag, e.g. "zh-Hant-TW" becomes
                    // "zh-Hant", so Traditional and Simplified Chinese map to different codes.
                    String currentLang = tag.length() >= 7 ? tag.substring(0, 7) : tag;
                    lang = LanguageCodes.fromLanguageTag(currentLang);
                }

                // An empty mapped code skips straight to the English fallback below.
                if (!TextUtils.isEmpty(lang)) {
                    content = translateContentMap.get(lang);
                    // These two cases retry with an alternate key for the same language when the
                    // primary key has no text.
                    switch (lang) {
                        case "no":
                            if (TextUtils.isEmpty(content)) {
                                content = translateContentMap.get("nor");
                            }
                            break;
                        case "lb":
                            if (TextUtils.isEmpty(content)) {
                                content = translateContentMap.get("lbb");
                            }
                            break;
                    }
                }

                // English is the next fallback; with no "en" entry either (or unreadable data) the
                // original content stays.
                if (TextUtils.isEmpty(content)) {
                    content = translateContentMap.get("en");
                }
                if (TextUtils.isEmpty(content)) {
                    content = notice.getContent();
                }
            }
        } else {
            content = notice.getContent();
        }
        return content;

    }

    /**
     * Translation controls need both the global flag and an editor role; this runs at start-up and
     * again on each switch event.
     */
    public final void updateTranslateVisibility() {
        if (!AppFeatureFlags.translateEnabled || groupRole == 0) {
            mBinding.llTranslate.setVisibility(View.GONE);
            mBinding.tvSubmitTranslate.setVisibility(View.GONE);
        } else {
            mBinding.llTranslate.setVisibility(View.VISIBLE);
            mBinding.tvSubmitTranslate.setVisibility(View.VISIBLE);
        }
    }

    private void onTranslateSwitchChanged(Object value) {
        updateTranslateVisibility();
    }

    /**
     * Keeps the parent from stealing vertical drags so the multi-line input can scroll its own
     * text, and gives control back when the finger lifts.
     */
    private boolean onNoticeTouch(View v, MotionEvent event) {
        if (v.getId() == mBinding.noticeInput.getId()) {
            // 只有在输入框被触摸时才调用
            if (mBinding.noticeCount.getVisibility() != View.VISIBLE) {
                mBinding.noticeCount.setVisibility(View.VISIBLE);
            }

            v.getParent().requestDisallowInterceptTouchEvent(true);

            // 释放父布局的事件拦截
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false lets the input still handle the touch itself, such as placing the
        // cursor.
        return false;
    }


    private void onPublishOriginalClick(View v) {
        showPublishOptions(mBinding.noticeInput.getText().toString());
    }

    /**
     * Whitespace-only text is rejected, but the untrimmed text is what gets published.
     */
    public final void showPublishOptions(String notice) {
        if (TextUtils.isEmpty(notice.trim())) {
            ToastUtils.showShort(R.string.chat_group_notice_tips_empty);
            return;
        }
        // Each of the three choices maps to a (top, notification) pair: notify only is (false,
        // true), pin and notify is (true, true), pin only is (true, false).
        GroupNoticeActionPop groupNoticeActionPop = new GroupNoticeActionPop(this)
                .setOnPublishListener(new GroupNoticeActionPop.OnPublishListener() {

                    @Override
                    public void onNotifyOnly() {
                        publishNotice(notice, false, true);
                    }

                    @Override
                    public void onPinAndNotify() {
                        publishNotice(notice, true, true);
                    }

                    @Override
                    public void onPinOnly() {
                        publishNotice(notice, true, false);
                    }
                });
        new PopupBuilder.Builder(this)
                .lightStatusBar(!UiModeUtil.isDarkMode(this))
                .hasShadowBg(false)
                .darkTheme(UiModeUtil.isDarkMode(this))
                .asCustom(groupNoticeActionPop)
                .show();
    }

    /**
     * Empty text is ignored silently here because showPublishOptions already warned the user.
     */
    public final void publishNotice(String notice, boolean top, boolean notification) {
        if (TextUtils.isEmpty(notice)) {
            return;
        }
        // An existing notice is modified by noticeId and a new one is published otherwise; both
        // paths end in onNoticeSaved on success or a code-based error toast on failure.
        if (!TextUtils.isEmpty(groupNotice)) {
            ImClient.getInstance().modifyGroupNotice(chatId,
                    noticeId,
                    notice,
                    "",
                    top, notification,
                    new OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // A detail screen for this notice, if open, would show stale text, so
                            // it is closed before this screen finishes.
                            ActivityUtils.finishActivity(GroupNoticeDetailActivity.class);
                            onNoticeSaved(notice, getString(R.string.chat_link_toast_modify_success));
                        }

                        @Override
                        public void onFail(int code, String message) {
                            ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(code, message));
                        }
                    });

        } else {
            ImClient.getInstance().publishGroupNotice(chatId,
                    notice, "",
                    top,
                    notification, new PublishCallback() {
                        @Override
                        public void onSuccess(String msgId) {
                            onNoticeSaved(notice, getString(R.string.publish_success));
                        }

                        @Override
                        public void onFail(int code, String message) {
                            ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(code, message));
                        }
                    });
        }

    }

    /**
     * Posting true on "updateGroupNotice" tells observers to reload the notice; finish then
     * returns to the caller.
     */
    public final void onNoticeSaved(String savedNotice, String successMessage) {
            ToastUtils.showShort(successMessage);
            // The caller's request 107 is answered: the notice changed.
            setResult(RESULT_OK);
            EventBusManager.getInstance().with("updateGroupNotice").setValue(true);
            finish();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onTranslateChannelClick(View v) {
        // The channel popup gets only the current channelId; later channel changes are handled by
        // TranslateChannelListener.
        if (translateChannelPopup == null) {
            translateChannelPopup = new NoticeTranslatePopup(this, true, channelId,null);
            translateChannelPopup.setOnClickListener(new TranslateChannelListener(this));
        }
        new PopupBuilder.Builder(this)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .atView(mBinding.llTranslateChannel)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(translateChannelPopup)
                .show();
    }

    private void onTranslateLanguageClick(View v) {
        // Languages depend on the channel, so a channel name must be shown before the language
        // list opens.
        if (TextUtils.isEmpty(mBinding.tvChannel.getText())) {
            ToastUtils.showShort(getString(R.string.chat_notice_select_channel_first));
            return;
        }
        if (translateLanguagePopup == null) {
            // Built with the parsed translations so languages that already have text can be shown;
            // later channel changes reach it through setChannelId.
            translateLanguagePopup = new NoticeTranslatePopup(this, false, channelId, translateContentMap);
            translateLanguagePopup.setOnClickListener(new TranslateLanguageListener(this));
        }
        new PopupBuilder.Builder(this)
                .hasShadowBg(false)
                .dismissOnBackPressed(false)
                .atView(mBinding.llTranslateLanguage)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(translateLanguagePopup)
                .show();
    }

    /**
     * Fetches the current user's channels and shows the name of the one matching channelId; no
     * match leaves the label unchanged.
     */
    public final void loadTranslateChannelName() {
        HttpExecutor.request(this, new TranslateGetChannelAndLanguageListApi().setUserUid(ImClient.getInstance().getUserInfo().getUserUid()),
                new HttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new RequestTag<>()) {

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> data) {
                        if (data.getData() != null) {
                            TranslateGetChannelAndLanguageListApi.Response response = new TranslateGetChannelAndLanguageListApi.Response();
                            response.setId(channelId);
                            // indexOf uses Response.equals, so the match depends on how that
                            // compares a probe that carries only the id.
                            int index = data.getData().indexOf(response);
                            if (index >= 0) {
                                mBinding.tvChannel.setText("" + data.getData().get(index).getName());
                            }
                        }
                    }
                });
    }

    /**
     * With fillInTranslatedContent true, preselects each channel language that has non-empty text
     * in translateContentMap; with false, only English. For example, a channel offering en, fr and
     * de with stored text for en and de yields those two. A channel that is not found gives an
     * empty list, which clears the label.
     */
    public final void loadTranslateLanguages(boolean fillInTranslatedContent) {
        HttpExecutor.request(this, new TranslateGetChannelAndLanguageListApi().setUserUid(ImClient.getInstance().getUserInfo().getUserUid()),
                new HttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new RequestTag<>()) {

                    @Override
                    public void onFail(Exception e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> data) {
                        List<TranslateModifyRvNoticeAdapter.TranslateItem> list = new ArrayList<>();
                        if (data.getData() != null) {
                            TranslateGetChannelAndLanguageListApi.Response response = new TranslateGetChannelAndLanguageListApi.Response();
                            response.setId(channelId);
                            int index = data.getData().indexOf(response);
                            if (index >= 0) {
                                List<TranslateGetChannelAndLanguageListApi.Response.LangTableDTO> langs = data.getData().get(index).getLang_table();
                                for (TranslateGetChannelAndLanguageListApi.Response.LangTableDTO lang : langs) {
                                    if (fillInTranslatedContent) {
                                        // A null map skips every language, so nothing is
                                        // preselected.
                                        if (translateContentMap == null || TextUtils.isEmpty(translateContentMap.get(lang.getSlug()))) {
                                            continue;
                                        } else {
                                            list.add(new TranslateModifyRvNoticeAdapter.TranslateItem(lang.getSlug(), lang.getName(), true));
                                        }
                                    } else {
                                        if ("en".equals(lang.getSlug())) {
                                            list.add(new TranslateModifyRvNoticeAdapter.TranslateItem(lang.getSlug(), lang.getName(), true));
                                        }
                                    }
                                }
                            }
                        }
                        // The result replaces the selection and label even when empty.
                        selectedLanguages = list;
                        translatedNotice = updateSelectedLanguages(selectedLanguages);
                    }
                });
    }

    /**
     * The label must show at least one language before the selection is handed on, serialized as
     * JSON, with the trimmed notice text.
     */
    public final void onTranslateSettingsClick() {
        if (TextUtils.isEmpty(mBinding.tvLanguage.getText().toString())) {
            ToastUtils.showShort(getString(R.string.chat_notice_translate_setting_title));
            return;
        }
        GroupNoticeTranslateActivity.start(this, chatId, groupNotice, noticeId, channelId, mBinding.noticeInput.getText().toString().trim(), GsonUtils.getGson().toJson(selectedLanguages));
    }

    private void onSubmitTranslateClick(View v) {
        if (TextUtils.isEmpty(mBinding.noticeInput.getText().toString().trim())) {
            ToastUtils.showShort(R.string.chat_group_notice_tips_empty);
            return;
        }
        // Both a channel and a non-empty selection are required; the label check in
        // onTranslateSettingsClick runs afterwards as well.
        if (TextUtils.isEmpty(channelId) || selectedLanguages == null || selectedLanguages.size() == 0) {
            ToastUtils.showShort(getString(R.string.chat_notice_translate_setting_title));
        } else {
            onTranslateSettingsClick();
        }
    }

    /**
     * Receives only channel choices from the channel popup; the language callback is left empty.
     */
    private static class TranslateChannelListener implements NoticeTranslatePopup.OnSelectListener {
        private final GroupNoticeActivity activity;

        public TranslateChannelListener(GroupNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChannelSelected(TranslateModifyRvNoticeAdapter.TranslateItem channel) {
            // Choosing a channel resets the language choice, because languages belong to a
            // channel.
            activity.channelId = channel.getId();
            activity.mBinding.tvChannel.setText(channel.getName() + "");
            activity.mBinding.tvLanguage.setText("");
            // Clears the shared list in place, so any holder of the same list instance sees it
            // emptied.
            activity.selectedLanguages.clear();
            // An existing language popup is told the new channel; without one, English is
            // preselected from the server list.
            if (activity.translateLanguagePopup != null) {
                activity.translateLanguagePopup.setChannelId(activity.channelId);
            } else {
                activity.loadTranslateLanguages(false);
            }
        }

        @Override
        public void onLanguagesSelected(List<TranslateModifyRvNoticeAdapter.TranslateItem> selectedLanguages) {

        }
    }

    /**
     * Receives only language choices from the language popup and forwards them.
     */
    private static class TranslateLanguageListener implements NoticeTranslatePopup.OnSelectListener {
        private final GroupNoticeActivity activity;

        public TranslateLanguageListener(GroupNoticeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChannelSelected(TranslateModifyRvNoticeAdapter.TranslateItem channel) {

        }

        @Override
        public void onLanguagesSelected(List<TranslateModifyRvNoticeAdapter.TranslateItem> selectedLanguages) {
            activity.updateSelectedLanguages(selectedLanguages);
        }
    }

    /**
     * Joins names with "、" and no trailing separator, e.g. ["English", "French"] gives
     * "English、French" and an empty list gives "". It also stores the list as the current
     * selection and shows the string.
     */
    public final String updateSelectedLanguages(List<TranslateModifyRvNoticeAdapter.TranslateItem> list) {
        String selectedLanguageNames = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                selectedLanguageNames = selectedLanguageNames + list.get(i).getName();
            } else {
                selectedLanguageNames = selectedLanguageNames + list.get(i).getName() + "、";
            }
        }
        // Keeps the caller's list instance rather than a copy.
        selectedLanguages = list;
        mBinding.tvLanguage.setText(selectedLanguageNames);
        return selectedLanguageNames;
    }
}
