package com.lanralor.im.chat.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.EmojiFragmentAdapter;
import com.lanralor.im.chat.adapter.EmojiPackageAdapter;
import com.lanralor.im.chat.adapter.QuickEmojiAdapter;
import com.lanralor.im.chat.bean.BigEmojiPackage;
import com.lanralor.im.chat.bean.EmojiBean;
import com.lanralor.im.chat.bean.EmojiPackage;
import com.lanralor.im.chat.bean.StickersBean;
import com.lanralor.im.chat.view.audio.AudioRecorderButton;
import com.lanralor.im.chat.view.audio.VoicePlayingIcon;
import com.lanralor.imsdk.netty.model.TextMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.AppFeatureFlags;
import com.lanralor.common.BuildFlags;
import com.lanralor.common.EmojiFilter;
import com.lanralor.common.EmojiManager;
import com.lanralor.common.KeyboardHeightObserver;
import com.lanralor.common.PermissionHelper;
import com.blankj.utilcode.util.ToastUtils;

public class ChatBottomBar extends LinearLayout {
    public int softInputHeight;
    public TextView quoteNameView;
    public TextView quoteContentView;
    public ImageView quoteDeleteIcon;
    public ConstraintLayout quoteLayout;
    public LinearLayout emojiPanel;
    public ChatInputEditText inputEdit;
    public ImageView leftMenuIcon;
    public ImageView emojiIcon;
    public ImageView sendIcon;
    public ImageView sendAudioIcon;
    public ImageView imageMenuView;
    public ImageView fileMenuView;
    public ImageView videoMenuView;
    public ImageView voiceMenuView;
    public ImageView envelopeMenuView;
    public ImageView collectMenuView;
    public ImageView geoMenuView;// 位置
    public ImageView translateMenuView;// 翻译
    public ImageView emojiSearchView;// 搜索表情Icon
    public ViewPager2 emojiPager;
    public RecyclerView navRecyclerView;// 表情包导航条
    public AppCompatActivity activity;
    public String softInputHeightKey = "softInputHeight";
    public SharedPreferences preferences;
    public int maxLength;

    public InputMethodManager inputMethodManager;
    public EmojiFragmentAdapter fragmentAdapter;
    public EmojiPackageAdapter emojiPackageAdapter;
    public List<EmojiPackage> emojiPackages;
    public OnInputListener callback;
    public OnBottomMenuClickListener menuClickListener;
    // 是否处于引用消息状态
    public boolean quoting = false;
    // 是否响应键盘弹出/收起事件
    public boolean keyboardChangeEnabled = true;

    private void onImageMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1000);
        }
    }

    private void onVideoMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1001);
        }
    }

    private void onVoiceMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1002);
        }
    }

    private void onFileMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1003);
        }
    }

    private void onCollectMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1004);
        }
    }

    private void onGeoMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1005);
        }
    }

    private void onTranslateMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1006);
        }
    }

    private void onEnvelopeMenuClick(View view) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(1007);
        }
    }

    private void onLeftMenuClick(View view) {
        if (callback != null) {
            callback.onStickersSearch();
        }
    }

    private void onEmojiPackageClick(BaseQuickAdapter adapter, View view, int position) {
        if (emojiPackages != null) {
            for (int i = 0; i < emojiPackages.size(); i++) {
                emojiPackages.get(i).isSelect = false;
            }
            if (position < emojiPackages.size()) {
                emojiPackages.get(position).isSelect = true;
            }
        }
        if (emojiPager != null) {
            emojiPager.setCurrentItem(position);
        }
    }

    public ChatBottomBar(Context context) {
        super(context);
        initView(context, null);
    }

    public ChatBottomBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        UserInfoApi.UserInfo user = AppConfigManager.getInstance().getUserInfo();
        EmojiManager.getInstance().init(context, user == null ? "" : user.getUserUid());
    }

    public LinearLayout chatLayout, voiceLayout;
    public ConstraintLayout audioPanel;
    public TextView privateChatView, voiceLengthView;
    public TextView tipsView;
    public RecyclerView recyclerView, quickEmojiRecycler;
    public View rootView, contentView;
    public View anchorView, chatArea;
    public AudioRecorderButton recordButton;
    public VoicePlayingIcon voicePlayingIcon;
    public TextView pressTipsView;

    public List<Integer> emojiCodes;

    public void attachActivity(AppCompatActivity activity) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        preferences = activity.getSharedPreferences(softInputHeightKey, Context.MODE_PRIVATE);
    }

    public final void initView(Context context, AttributeSet attrs) {

        attachActivity((AppCompatActivity) context);
        softInputHeight = preferences.getInt("soft_input_height", 0);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_chat_layout, this, true);

        chatLayout = rootView.findViewById(R.id.chat_layout);
        quoteLayout = rootView.findViewById(R.id.bottom_quote_layout);
        quoteNameView = rootView.findViewById(R.id.bottom_quote_name_tv);
        quoteContentView = rootView.findViewById(R.id.bottom_quote_content_tv);
        quoteDeleteIcon = rootView.findViewById(R.id.bottom_quote_delete_iv);
        privateChatView = rootView.findViewById(R.id.tv_private_chat);
        inputEdit = rootView.findViewById(R.id.bottom_input_edt);
        leftMenuIcon = rootView.findViewById(R.id.bottom_left_menu_iv);
        anchorView = rootView.findViewById(R.id.bottom_chat_pop_anchor_view);
        chatArea = rootView.findViewById(R.id.area_chat);
        emojiIcon = rootView.findViewById(R.id.bottom_emoji_iv);
        sendIcon = rootView.findViewById(R.id.bottom_send_iv);

        sendAudioIcon = rootView.findViewById(R.id.bottom_send_audio);
        imageMenuView = rootView.findViewById(R.id.bottom_menu_image_iv);
        fileMenuView = rootView.findViewById(R.id.bottom_menu_file_iv);
        videoMenuView = rootView.findViewById(R.id.bottom_menu_video_iv);
        voiceMenuView = rootView.findViewById(R.id.bottom_menu_voice_iv);
        envelopeMenuView = rootView.findViewById(R.id.bottom_menu_envelope_iv);
        collectMenuView = rootView.findViewById(R.id.bottom_menu_collect_iv);
        geoMenuView = rootView.findViewById(R.id.bottom_menu_geo_iv);
        translateMenuView = rootView.findViewById(R.id.bottom_menu_translate_iv);

        quoteContentView.setFilters(new InputFilter[]{new EmojiFilter(getContext(), 18)});
        setMaxLength(512);

        emojiCodes = new ArrayList<>();
        for (int i = 0; i < EmojiFilter.EMOJI_RES_IDS.length; i++) {
            emojiCodes.add(EmojiFilter.EMOJI_RES_IDS[i]);
        }

        bindMenuClicks();
        initInputListeners();

        quickEmojiRecycler = rootView.findViewById(R.id.chat_quick_emoji_rv);
        quickEmojiRecycler.setLayoutManager(new GridLayoutManager(activity, 7));

        final List<EmojiBean> emojis = new ArrayList<>();
        emojis.add(new EmojiBean(R.drawable.e_02_joy, 1, emojiCodes.indexOf(R.drawable.e_02_joy)));
        emojis.add(new EmojiBean(R.drawable.e_04_sweat_smile, 1, emojiCodes.indexOf(R.drawable.e_04_sweat_smile)));
        emojis.add(new EmojiBean(R.drawable.e_23_sob, 1, emojiCodes.indexOf(R.drawable.e_23_sob)));
        emojis.add(new EmojiBean(R.drawable.e_03_heart_eyes, 1, emojiCodes.indexOf(R.drawable.e_03_heart_eyes)));
        emojis.add(new EmojiBean(R.drawable.e_07_yum, 1, emojiCodes.indexOf(R.drawable.e_07_yum)));
        emojis.add(new EmojiBean(R.drawable.e_12_scream, 1, emojiCodes.indexOf(R.drawable.e_12_scream)));
        emojis.add(new EmojiBean(R.drawable.e_14_smirk, 1, emojiCodes.indexOf(R.drawable.e_14_smirk)));

        QuickEmojiAdapter emojiAdapter = new QuickEmojiAdapter(emojis);
        quickEmojiRecycler.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(
                (adapter, view, position) -> onQuickEmojiClick(emojis, adapter, view, position));

        EmojiManager.getInstance().addOnEmojiModifyListener(emojiModifyListener);
        refreshMenus();// 更新底部功能菜单显示隐藏
    }

    public final void initInputListeners() {
        inputEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 表情面板显示时点击输入框, 切换为软键盘
                if (event.getAction() == MotionEvent.ACTION_UP && emojiPanel != null && emojiPanel.isShown()) {
                    resetContentHeight();
                    hideEmojiPanel(true);
                    hideAudioPanel();
                    scheduleScrollToBottom();
                }
                return false;
            }
        });
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideAudioPanel();
                    showSendButton(true);
                }
            }
        });
        inputEdit.setOnEditorActionListener((v, actionId, event) -> false);
        inputEdit.setOnMentionInputListener(new ChatInputEditText.OnMentionInputListener() {
            @Override
            public void onMentionInput(String text) {
                // 输入@时通知回调
                if ((text.equals("@") || text.equals("\uff20")) && callback != null) {
                    callback.onMenuExpand();
                }
            }
        });
    }

    private void onQuickEmojiClick(List<EmojiBean> emojis, BaseQuickAdapter adapter, View view, int position) {
        EmojiBean emoji = emojis.get(position);
        if (emoji.getItemType() == 2) {
            return;
        }
        showSendButton(true);
        if (emojiClickListener != null) {
            emojiClickListener.onEmojiClick(view, emoji);
        }
    }

    /**
     * 直接设置文本
     */
    public void setDraft(String draft, List<TextMsgContent.AtUser> list) {
        String[] atStrings = draft.split("\\u000b");
        if (atStrings.length > 1) {
            TextMsgContent.AtUser user;
            String atString;
            for (int i = 0; i < atStrings.length; i++) {
                atString = atStrings[i];
                user = new TextMsgContent.AtUser(atString);
                int index = list.indexOf(user);
                if (index >= 0) {
                    user = list.get(index);
                    insertAtUser(user.getName(), atString, true);
                } else {
                    if (0 != i && atString.length() > 1) {
                        atString = atString.substring(1);
                    }
                    inputEdit.append(atString);
                }
            }
        } else {
            inputEdit.setText(draft);
        }
    }

    /**
     * 插入@成员
     */
    public void insertAtUser(String userName, String uid, boolean isAtAllOrInsertText) {
        if (chatArea.getVisibility() == View.GONE) {
            return;
        }
        if (!isAtAllOrInsertText) {// 输入
            int selectionEnd = inputEdit.getSelectionEnd();
            if (selectionEnd > 0) {
                inputEdit.getText().delete(selectionEnd - 1, selectionEnd);
            }
        }
        insertMention(uid, userName, false);
    }

    /**
     * 在聊天输入编辑器内选择联系人
     */
    public void mentionUser(String uid, String userName) {
        if (chatArea.getVisibility() == View.GONE) {
            return;
        }
        if(inputEdit == null) return;
        insertMention(uid, userName, true);
    }

    public final void insertMention(String uid, String userName, boolean pop) {
        if (chatArea.getVisibility() == View.GONE) {
            return;
        }
        if(inputEdit == null) return;

        if(uid == null || uid.isEmpty()) return;
        ArrayList<String> atNames = new ArrayList<String>() {{
             add(userName);
        }};
        ArrayList<String> atUids = new ArrayList<String>() {{
            add(uid);
        }};
        buildMentionText(atNames, atUids);
        Map<String, String> mentionMap = new HashMap<>();
        mentionMap.put("@" + atText, uid);

        inputEdit.setMentionMap(mentionMap);
        int index = inputEdit.getSelectionEnd();
        if (index != -1) {
            String textToInsert = "@" + atText;
            SpannableStringBuilder builder = new SpannableStringBuilder(textToInsert);
            int color = ColorUtils.getColor(R.color.colorPrimary);
            builder.setSpan(new ForegroundColorSpan(color), 0, textToInsert.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputEdit.getText().insert(index, builder);
            //光标后移
            inputEdit.setSelection(index + textToInsert.length());
        }
        if (pop) {
            boolean openKeyboard = !KeyboardUtils.isSoftInputVisible(activity);
            if (openKeyboard) {// 键盘未弹出时
                boolean emojiActive = emojiPanel != null  && emojiPanel.isShown();// 表情面板
                boolean audioActive = audioPanel != null && audioPanel.isShown();// 语音面板
                boolean menuActive = emojiActive || audioActive;
                if (menuActive) {// 重置容器因菜单设置的空间和权重
                    resetContentHeight();
                }
                hideAudioPanel();   // 强制输入: 退出 AudioPanel
                showSendButton(true);
                hideEmojiPanel(false);  // 强制输入: 退出 EmojiPanel
                if (menuActive) {
                    scheduleScrollToBottom();   // 语音、表情菜单激活时, 延迟恢复内容区权重
                }
                recyclerTouchEnabled = false;
                inputEdit.requestFocus();
                inputMethodManager.showSoftInput(inputEdit, 0);// 弹出键盘
                inputEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerTouchEnabled = true;
                    }
                }, 1000L);
            }
        }
    }

    public String atText;
    public final void buildMentionText(ArrayList<String> atNames, ArrayList<String> atUids) {
        atText = "";
        final StringBuilder builder = new StringBuilder("");
        for (int i = 0; i < atUids.size(); i++) {
            if (TextUtils.isEmpty(atNames.get(i))) {
                builder.append(atUids.get(i)).append(" ").append("@");
            } else {
                builder.append(atNames.get(i)).append(" ").append("@");
            }
        }

        atText = builder.toString();
        if (!atText.isEmpty()) {
            atText = atText.substring(0, atText.length() - 1);
        }
    }

    /**
     * 清除文本编辑内容
     */
    public void clearInput() {
        inputEdit.setText("");
    }

    /**
     * 显示私聊提示, 隐藏输入区
     */
    public void showPrivateChat(String privateName) {
        chatArea.setVisibility(GONE);
        privateChatView.setVisibility(VISIBLE);
        quickEmojiRecycler.setVisibility(GONE);// 快捷输入表情列表(隐藏)
        resetQuote();// 隐藏引用
        clearInput();// 清除输入
        setQuoteName(privateName);
    }

    /**
     * 设置私聊情况下的标题名称
     */
    public void setQuoteName(String name) {
        if (privateChatView.getVisibility() == View.VISIBLE) {
            privateChatView.setText(name);
        }
    }

    /**
     * 恢复聊天界面
     */
    public void restoreChatArea() {
        setQuoteName("");
        privateChatView.setVisibility(GONE);// 隐藏私聊
        chatArea.setVisibility(VISIBLE);// 显示聊天区
    }

    public void addLeftMenuClick(View.OnClickListener l) {
        leftMenuIcon.setOnClickListener(l);
    }

    public EditText getInput() {
        if (rootView != null) {
            if(inputEdit == null) {
                inputEdit = rootView.findViewById(R.id.bottom_input_edt);
            }
            return inputEdit;
        }
        return null;
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        inputEdit.setFilters(new InputFilter[]{new EmojiFilter(getContext(), 16), new InputFilter.LengthFilter(maxLength > 0 ? maxLength : 512)});
    }

    public void setOnInputListener(OnInputListener bottomBarCallback) {
        this.callback = bottomBarCallback;
    }

    public void showQuote(String whoText, String contentText) {
        if (chatArea.getVisibility() == View.GONE) {
            resetQuote();
            return;
        }
        quoting = true;
        quoteLayout.setVisibility(View.VISIBLE);
        quoteNameView.setText(getResources().getString(R.string.chat_quote_name_template, whoText));// 名称
        quoteContentView.setText(contentText);
        boolean customPanel = emojiPanel != null && emojiPanel.isShown();// 是否使用面板
        if (customPanel) {
            resetContentHeight();
            hideEmojiPanel(true);
            scheduleScrollToBottom();
        } else {
            focusInput();
        }
    }

    public ImageView getCollectMenuWidget() {
        return this.collectMenuView;
    }

    public ImageView getTranslateMenuWidget() {
        return this.translateMenuView;
    }

    public ImageView getGeoMenuWidget() {
        return this.geoMenuView;
    }

    public ImageView getImageMenuWidget() {
        return this.imageMenuView;
    }

    public ImageView getFileMenuWidget() {
        return this.fileMenuView;
    }

    public ImageView getVideoCallMenuWidget() {
        return this.videoMenuView;
    }

    public ImageView getVoiceCallMenuWidget() {
        return this.voiceMenuView;
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    public TextView getQuoteContent() {
        if (rootView != null) {
            return quoteContentView;
        }
        return null;
    }

    /**
     * 按菜单编号设置底部功能菜单的显示隐藏
     */
    public void setMenuVisible(int menuId, boolean visible) {
        switch (menuId) {
            case 1000:
                imageMenuView.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1001:
                videoMenuView.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1002:
                voiceMenuView.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1003:
                fileMenuView.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1004:
                collectMenuView.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1005:
                geoMenuView.setVisibility(visible ? VISIBLE : GONE);
                break;
            case 1006:
                translateMenuView.setVisibility(visible ? VISIBLE : GONE);
                break;
            default:
                break;
        }
    }

    public boolean useDefaultEmojiPackages = true;

    public final void initEmojiPanel(AppCompatActivity activity, ImageView iv, RecyclerView rv) {
        if (useDefaultEmojiPackages) {
            emojiPackages = EmojiManager.getDefaultPackages();
        } else {
            emojiPackages = EmojiManager.getSimplePackages();
            iv.setVisibility(View.GONE);
            rv.setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_emoji_bottom).setVisibility(View.GONE);
        }
        emojiPackages.addAll(EmojiManager.getInstance().getBigEmojiPackages());
        fragmentAdapter = new EmojiFragmentAdapter(activity, emojiClickListener, emojiPackages);
        emojiPager.setOffscreenPageLimit(20);
        emojiPager.setAdapter(fragmentAdapter);
        emojiPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (emojiPackages != null) {
                    for (int i = 0; i < emojiPackages.size(); i++) {
                        emojiPackages.get(i).isSelect = false;
                    }
                    if (position < emojiPackages.size()) {
                        emojiPackages.get(position).isSelect = true;
                        if (rv != null) {
                            rv.smoothScrollToPosition(position);
                        }
                    }
                }
                if (emojiPackageAdapter != null) {
                    emojiPackageAdapter.notifyDataSetChanged();
                }
            }
        });
        iv.setOnClickListener(this::onLeftMenuClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        int currentPosition = emojiPager.getCurrentItem();
        if (currentPosition < emojiPackages.size()) {
            emojiPackages.get(currentPosition).isSelect = true;
        }
        emojiPackageAdapter = new EmojiPackageAdapter(emojiPackages);
        emojiPackageAdapter.setOnItemClickListener(
                (adapter, view, position) -> onEmojiPackageClick(adapter, view, position));
        rv.setAdapter(emojiPackageAdapter);
    }

    public EmojiFragmentAdapter.EmojiClickListener emojiClickListener = new EmojiFragmentAdapter.EmojiClickListener() {

        @Override
        public void onEmojiClick(View itemView, EmojiBean emoji) {
            if (2 == emoji.itemType) {
                return;
            }
            int length = EmojiFilter.EMOJI_TEXTS[emoji.index].length();
            if (inputEdit.getText().length() + length > (maxLength > 0 ? maxLength : 512)) {
                return;
            }
            int index = Selection.getSelectionEnd(getInput().getText());
            if (inputEdit.getText() == null) {
                inputEdit.append(EmojiFilter.EMOJI_TEXTS[emoji.index]);
            } else if (index == -1) {
                inputEdit.append(EmojiFilter.EMOJI_TEXTS[emoji.index]);
            } else {
                inputEdit.getText().insert(index, EmojiFilter.EMOJI_TEXTS[emoji.index]);
            }
        }

        @Override
        public void onDeleteClick() {
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }

        @Override
        public void onStickerClick(StickersBean bean) {
            if (callback != null) {
                callback.onStickersSelected(bean);
            }
        }
    };

    public void setOnChatBottomMenuClickListener(OnBottomMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public EmojiManager.EmojiModifyListener emojiModifyListener = new EmojiManager.EmojiModifyListener() {
        @Override
        public void onPackagesChanged() {
            refreshEmojiPackages();// 刷新表情包列表
        }

        @Override
        public void onPackageContentChanged() {
            refreshEmojiFragment();
        }
    };

    public final void bindMenuClicks() {
        quoteDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetQuote();
            }
        });

        emojiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmojiPanel(softInputHeight);

                if (emojiPanel != null && emojiPanel.isShown()) {
                    // 逻辑1: 表情为显示状态时, 点击表情按钮, 切换为软键盘
                    resetContentHeight();
                    hideEmojiPanel(true);
                    scheduleScrollToBottom();
                } else {
                    // 逻辑2: 表情未显示状态时, 点击表情按钮, 切换为表情面板
                    if (KeyboardUtils.isSoftInputVisible(activity)) {// 如果键盘正在显示
                        resetContentHeight();
                        showEmotionLayout();// 显示表情布局
                        scheduleScrollToBottom();
                    } else {// 键盘处于隐藏状态
                        showEmotionLayout();// 显示表情布局
                    }
                    refreshEmojiPackages();
                    refreshEmojiFragment();
                    hideAudioPanel();// 隐藏音频面板
                    showSendButton(true);
                }
            }
        });

        sendIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSendText(inputEdit.getText().toString(), getAtInfo());
                }
            }
        });

        sendAudioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();// 隐藏键盘
                hideEmojiPanel(true);// 隐藏表情面板
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initAudioRecorder();// 显示录音面板
                    }
                }, 200);
            }
        });

        // 底部功能菜单点击(防抖)
        ClickUtils.applySingleDebouncing(imageMenuView, (view) -> onImageMenuClick(view));
        ClickUtils.applySingleDebouncing(collectMenuView, (view) -> onCollectMenuClick(view));
        ClickUtils.applySingleDebouncing(envelopeMenuView, (view) -> onEnvelopeMenuClick(view));
        ClickUtils.applySingleDebouncing(fileMenuView, (view) -> onFileMenuClick(view));
        ClickUtils.applySingleDebouncing(videoMenuView, (view) -> onVideoMenuClick(view));
        ClickUtils.applySingleDebouncing(voiceMenuView, (view) -> onVoiceMenuClick(view));
        ClickUtils.applySingleDebouncing(geoMenuView, (view) -> onGeoMenuClick(view));
        ClickUtils.applySingleDebouncing(translateMenuView, (view) -> onTranslateMenuClick(view));
    }

    public void refreshMenus() {
        boolean isOpenFile = "true".equals(AppConfigManager.getInstance().getFileSwitch());
        if (isOpenFile) {
            // 是否开启发送文件功能
            fileMenuView.setVisibility(VISIBLE);
        }else {
            fileMenuView.setVisibility(GONE);
        }
        // 图片
        boolean isOpenImage = "true".equals(AppConfigManager.getInstance().getImageSwitch());
        if (isOpenImage) {
            // 是否开启发送图片功能
            imageMenuView.setVisibility(VISIBLE);
        }else {
            imageMenuView.setVisibility(GONE);
        }
        // 翻译
        translateMenuView.setVisibility(AppFeatureFlags.translateEnabled ? VISIBLE : GONE);
        // 红包
        boolean gone = (!BuildFlags.ENVELOPE_SUPPORTED || !AppFeatureFlags.envelopeEnabled);
        envelopeMenuView.setVisibility(gone ? GONE : VISIBLE);
    }

    public ArrayList<HashMap<String, Object>> getAtInfo() {
        if(inputEdit != null) {
            ArrayList<HashMap<String, Object>> items = inputEdit.getMentionList();
            Collections.sort(items, (o1, o2) ->
                    ((Integer) o1.get("start")).intValue() < ((Integer) o2.get("start")).intValue() ? -1 : 1);
            return items;
        }
        return null;
    }

    public final void initAudioRecorder() {
        initAudioPanel();// 初始化
        showAudioPanel();// 显示
        if (recordButton != null) {
            recordButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioRecordListener() {

                @Override
                public void onStart() {}

                @Override
                public void onError() {
                    ToastUtils.showShort(getResources().getString(R.string.audio_toast_error));
                }

                @Override
                public void onCancel(boolean isTooShort) {
                    if (isTooShort) {
                        ToastUtils.showShort(getResources().getString(R.string.audio_toast_too_short));
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.audio_toast_cancel));
                    }
                }

                @Override
                public void onFinish(String audioPath) {
                    if (callback != null) {
                        callback.onVoiceRecorded(audioPath);
                    }
                }
            });

            recordButton.setChangeStateListener(new AudioRecorderButton.RecordStateListener() {
                @Override
                public void onStateChanged(int state) {
                    voiceLayout.setVisibility(View.VISIBLE);
                    pressTipsView.setVisibility(View.GONE);
                    if (state == 2) {
                        voiceLayout.setBackgroundResource(R.drawable.shape_click);
                        recordButton.setBackgroundResource(R.drawable.ic_audio_press);
                        tipsView.setText(getResources().getString(R.string.audio_slide_cancel_send));
                        chatLayout.setVisibility(View.GONE);
                        quickEmojiRecycler.setVisibility(GONE);// 隐藏快捷表情列表
                    } else if (state == 3) {
                        voiceLayout.setBackgroundResource(R.drawable.shape_click);
                        recordButton.setBackgroundResource(R.drawable.ic_audio_press);
                        tipsView.setText(getResources().getString(R.string.audio_slide_cancel_send));
                    } else if (state == 4) {
                        recordButton.setBackgroundResource(R.drawable.ic_audio_cancel);
                        voiceLayout.setBackgroundResource(R.drawable.audio_tips_bg_cancel);
                        tipsView.setText(getResources().getString(R.string.audio_up_cancel_send));
                    } else if (state == 5) {
                        voiceLayout.setBackgroundResource(R.drawable.shape_click);
                        recordButton.setBackgroundResource(R.drawable.ic_audio_normal);
                        tipsView.setText(getResources().getString(R.string.audio_slide_cancel_send));

                        voiceLayout.setVisibility(View.GONE);
                        pressTipsView.setVisibility(View.VISIBLE);
                        chatLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public final void initAudioPanel() {
        if (audioPanel == null) {
            // 如果是第一次创建，则动态请求录音权限
            PermissionHelper.requestAudioPermission(new PermissionHelper.Callback() {
                @Override
                public void onGranted(@NonNull List<String> granted) {}

                @Override
                public void onDenied(@NonNull List<String> denied, @NonNull List<String> rejected) {
                    ToastUtils.showShort(getResources().getString(R.string.audio_toast_permission_denied));
                }
            });

            ViewStub audioStub = rootView.findViewById(R.id.bottom_audio_stub);
            View audioView = audioStub.inflate();
            audioPanel = audioView.findViewById(R.id.audio_panel_ll);
            recordButton = audioView.findViewById(R.id.record_button);
            voiceLayout = audioView.findViewById(R.id.layout_voice);
            voiceLengthView = audioView.findViewById(R.id.tv_voice_length);
            recordButton.setVoiceLength(voiceLengthView);
            pressTipsView = audioView.findViewById(R.id.tv_press_tips);
            voicePlayingIcon = audioView.findViewById(R.id.image_audio_voice);

            tipsView = audioView.findViewById(R.id.tv_tips);
            recordButton.setVoiceImage(voicePlayingIcon);

            voiceLengthView.setText(getResources().getString(R.string.audio_length, "0"));
        }

    }

    public final void hideAudioPanel() {
        if (audioPanel != null && audioPanel.isShown()) {
            audioPanel.setVisibility(GONE);
        }
    }

    public final void showAudioPanel() {
        audioPanel.setVisibility(View.VISIBLE);
        audioPanel.requestLayout();
        final RecyclerView rv = getRecyclerView();
        Objects.requireNonNull(rv.getLayoutManager()).scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }


    public void resetQuote() {
        quoteLayout.setVisibility(GONE);
        quoteNameView.setText("");
        quoteContentView.setText("");
        if (callback != null) {
            callback.onQuoteClosed();
        }
        quoting = false;
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public final void showSendButton(boolean show) {
        if (show) {
            sendAudioIcon.setVisibility(GONE);
            sendIcon.setVisibility(VISIBLE);
        } else {
            sendAudioIcon.setVisibility(VISIBLE);
            sendIcon.setVisibility(GONE);
        }
    }

    public void setKeyboardChangeEnabled(boolean enable) {
        this.keyboardChangeEnabled = enable;
    }

    public KeyboardHeightObserver keyboardObserver;

    public void setContentView(View layout) {
        this.contentView = layout;

        keyboardObserver = new KeyboardHeightObserver(activity, layout);
        keyboardObserver.setListener(new KeyboardHeightObserver.KeyboardHeightListener() {

            @Override
            public int getOffset() {
                return 0;
            }

            @Override
            public void onKeyboardChanged(boolean open, int keyBoardBarHeight) {
                if (!keyboardChangeEnabled) {
                    return;
                }
                if (open) {
                    final RecyclerView rv = getRecyclerView();
                    Objects.requireNonNull(rv.getLayoutManager()).scrollToPosition(rv.getAdapter().getItemCount() - 1);
                }
                int softHeight = preferences.getInt("soft_input_height", 0);
                if (softHeight <= 0) {
                    preferences.edit().putInt("soft_input_height", keyBoardBarHeight).apply();
                    softInputHeight = keyBoardBarHeight;
                }
            }
        });

        getRecyclerView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!recyclerTouchEnabled) {
                    return false;
                }
                hideEmojiPanel(false);// 隐藏面板
                hideKeyboard();// 隐藏键盘
                hideAudioPanel();// 隐藏语音面板
                if (getInput() != null) {
                    if (getInput().getText().length() == 0 && !quoting) {
                        showSendButton(false);
                    } else {
                        showSendButton(true);
                    }
                }
                return false;
            }
        });
    }

    public final void scheduleScrollToBottom() {
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetContentWeight();
            }
        }, 250);
    }

    private void resetContentWeight() {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.weight = 1;
        if (emojiPanel != null && emojiPanel.isShown()) {
            emojiPanel.requestLayout();
        }
    }

    public final void resetContentHeight() {
        LinearLayout.LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
        layoutParams.height = contentView.getHeight();
        layoutParams.weight = 0;
    }

    private RecyclerView getRecyclerView() {
        return recyclerView == null ? this.contentView.findViewById(R.id.chat_rv) : recyclerView;
    }

    public ChatBottomBar bindRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
        return this;
    }

    public final void showEmotionLayout() {
        int height = softInputHeight;
        if (height <= 0) {
            height = dpToPx(300);
        }
        hideKeyboard();// 隐藏键盘
        height = Math.max(height, dpToPx(300));
        //这里使恢复键盘高度和表情键盘高度一致，必要条件
        emojiPanel.getLayoutParams().height = height;

        emojiIcon.setImageResource(R.drawable.ic_chat_emoji_checked);
        emojiPanel.setVisibility(VISIBLE);// 显示表情布局
        emojiPanel.requestLayout();// 重新布局
        Objects.requireNonNull(getRecyclerView().getLayoutManager()).scrollToPosition(getRecyclerView().getAdapter().getItemCount() - 1);
    }

    public final void hideKeyboard() {
        if (inputEdit == null) {
            return;
        }
        inputEdit.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
    }

    public void refreshEmojiPackages() {
        EmojiManager.getInstance().refresh(new Utils.Consumer<Boolean>() {
            @Override
            public void accept(Boolean isSuccess) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 获取当前表情包和选中状态
                            int currentPosition = emojiPager.getCurrentItem();
                            String currentSelectedId = emojiPackages.get(currentPosition).id;

                            List<EmojiPackage> defList = useDefaultEmojiPackages ? EmojiManager.getDefaultPackages() : EmojiManager.getSimplePackages();
                            List<BigEmojiPackage> favList = EmojiManager.getInstance().getBigEmojiPackages();
                            // 更新数据
                            emojiPackages.clear();
                            emojiPackages.addAll(defList);
                            emojiPackages.addAll(favList);

                            // 更新选中状态
                            boolean found = false;
                            if (currentPosition < emojiPackages.size() &&
                                    emojiPackages.get(currentPosition).id.equals(currentSelectedId)) {
                                emojiPackages.get(currentPosition).isSelect = true;
                                found = true;
                            }

                            // 刷新适配器
                            fragmentAdapter.notifyDataSetChanged();
                            emojiPackageAdapter.notifyDataSetChanged();
                            // 如果原位置不存在则滚动到首页
                            if (!found && emojiPager != null) {
                                emojiPager.setCurrentItem(0);
                            }
                            fragmentAdapter.refreshPages();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void refreshEmojiFragment() {
        try {
            // 刷新当前页的表情
            if(emojiPager != null) {
                fragmentAdapter.refreshPage(emojiPager.getCurrentItem());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showEmojiPanel(int height) {
        if (emojiPanel == null) {
            ViewStub emojiStub = rootView.findViewById(R.id.bottom_emoji_stub);
            View emojiView = emojiStub.inflate();
            emojiPanel = emojiView.findViewById(R.id.emoji_panel_ll);
            emojiSearchView = emojiView.findViewById(R.id.emoji_search_iv);
            navRecyclerView = emojiView.findViewById(R.id.rv_emoji_nav);

            ViewGroup.LayoutParams layoutParams = emojiPanel.getLayoutParams();
            layoutParams.height = Math.max(height, dpToPx(300));
            emojiPanel.setLayoutParams(layoutParams);

            emojiPager = emojiView.findViewById(R.id.vp);
            initEmojiPanel(activity, emojiSearchView, navRecyclerView);
        }
    }

    // 隐藏表情面板
    public final void hideEmojiPanel(boolean focusChat) {
        if (emojiPanel != null && emojiPanel.isShown()) {
            emojiPanel.setVisibility(GONE);
            emojiIcon.setImageResource(R.drawable.ic_chat_emoji);
            if (focusChat) {
                focusInput();
            }
        }
    }

    public final void focusInput() {
        if (inputEdit == null) {
            return;
        }
        inputEdit.requestFocus();
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(inputEdit, 0);
                final RecyclerView rv = getRecyclerView();
                Objects.requireNonNull(rv.getLayoutManager()).scrollToPosition(rv.getAdapter().getItemCount() - 1);
            }
        });
    }

    public void onKeyboardHidden() {
        // 如果表情面板打开，直接返回
        if (emojiPanel != null && emojiPanel.isShown()) {
            return;
        }

        // 如果有文字，保持焦点，不做处理
        if (getInput() != null && getInput().getText().length() > 0) {
            return;
        }
        // 如果正在quote，保持焦点，不做处理
        if (this.quoting) {
            return;
        }
        // 清除焦点和发送按钮
        inputEdit.clearFocus();
        showSendButton(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EmojiManager.getInstance().removeOnEmojiModifyListener(emojiModifyListener);

        if (this.keyboardObserver != null) {
            this.keyboardObserver.release();
        }
    }

    public boolean recyclerTouchEnabled = true;

    public void setRecyclerTouchEnabled(boolean enable) {
        this.recyclerTouchEnabled = enable;
    }

    public interface OnBottomMenuClickListener {
        void onMenuClick(int itemId);
    }

    public interface OnInputListener {
        void onSendText(String content, ArrayList<HashMap<String, Object>> atList);

        void onStickersSearch();

        void onMenuExpand();

        void onQuoteClosed();

        void onVoiceRecorded(String voiceMessage);

        void onStickersSelected(StickersBean bean);
    }
}
