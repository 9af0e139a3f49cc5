/*
 * Runs an abstract chat screen: it reads the chat id and an optional jump target from the
 * launching Intent, binds a ChatListAdapter over the shared msgList, and keeps that list in step
 * with the IM client through load, send, status, read-receipt, translation and incoming-message
 * callbacks. onEvent attaches listeners to chatAdapter and to the header views that initView
 * assigns, so it has to run after initView. msgList and fpMap together hold what is displayed:
 * fpMap records each fingerprint already shown, so the incoming-message listener can drop repeats,
 * and the single-message removal paths delete from both. Read keys gathered while rows are exposed
 * or voice messages are played are reported every two seconds by periodicHandler, and again on
 * back press and on destroy. Subclasses supply the parts that differ by chat type through the
 * abstract hooks at the end: send permission, custom messages, card and avatar clicks, calls and
 * the group member role.
 */
package com.lanralor.im.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.activity.NetCheckActivity;
import com.lanralor.base.audio.VoicePlayer;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.api.CollectAddApi;
import com.lanralor.base.http.api.GetUserAuthorityApi;
import com.lanralor.base.http.api.UploadTranslateConfigApi;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.base.http.model.BootInfo;
import com.lanralor.base.translate.TranslateEntity;
import com.lanralor.base.translate.TranslateManager;
import com.lanralor.base.view.TipsPopup;
import com.lanralor.base.view.custom.CustomRightBluePopup;
import com.lanralor.base.view.custom.RecycleViewDivider;
import com.lanralor.base.view.custom.xdivider.builder.XLinearBuilder;
import com.lanralor.base.view.web.ChatLinkActivity;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.ChatLinkRvAdapter;
import com.lanralor.im.chat.adapter.ChatListAdapter;
import com.lanralor.im.chat.adapter.TranslateModifyRvAdapter;
import com.lanralor.im.mine.api.HasPayPasswordApi;
import com.lanralor.im.chat.api.RedPacketStatusApi;
import com.lanralor.im.chat.api.StickersCollectAddApi;
import com.lanralor.im.mine.bean.DefaultTranslateConfigBean;
import com.lanralor.im.chat.bean.GroupRemoveUserBean;
import com.lanralor.im.chat.bean.StickersBean;
import com.lanralor.im.chat.databinding.ActivityChatBinding;
import com.lanralor.im.chat.pop.ChatLinkModifyPopup;
import com.lanralor.im.chat.pop.ChatLinksSettingPopup;
import com.lanralor.im.chat.pop.FileReUploadPop;
import com.lanralor.im.chat.pop.ForwardHasNotSupportTipsPopup;
import com.lanralor.im.chat.pop.MessageAtPickerPopup;
import com.lanralor.im.chat.pop.MessageDeleteConfirmPopup;
import com.lanralor.im.chat.pop.MessageMenuPopUp;
import com.lanralor.im.chat.pop.MessageResendConfirmPopup;
import com.lanralor.im.chat.pop.MessageStickersSearchPopup;
import com.lanralor.im.chat.pop.MessageWithdrawConfirmPopup;
import com.lanralor.im.chat.pop.QuitTipsPopup;
import com.lanralor.im.chat.utils.ChatListDiffCallBack;
import com.lanralor.im.chat.view.ChatBottomBar;
import com.lanralor.im.chat.view.CustomLinearLayoutManager;
import com.lanralor.im.chat.viewholder.BaseMessageHolder;
import com.lanralor.imsdk.cache.file.FileUtil;
import com.lanralor.imsdk.contact.db.ContactDaoManager;
import com.lanralor.imsdk.contact.model.ContactEntity;
import com.lanralor.imsdk.db.greendao.ConversationEntity;
import com.lanralor.imsdk.db.greendao.ConversationLastMsgEntity;
import com.lanralor.imsdk.http.api.ChatLinkGetListApi;
import com.lanralor.imsdk.netty.exception.TimeErrorException;
import com.lanralor.imsdk.netty.im.ImClientBootstrap;
import com.lanralor.imsdk.netty.im.callback.ImClientConnectStatusCallback;
import com.lanralor.imsdk.netty.im.callback.SendMediaMessageCallback;
import com.lanralor.imsdk.netty.im.callback.SendMessageCallback;
import com.lanralor.imsdk.netty.model.FileMsgContent;
import com.lanralor.imsdk.netty.model.GameStickersMsgContent;
import com.lanralor.imsdk.netty.model.GroupMember;
import com.lanralor.imsdk.netty.model.ImageMsgContent;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.RedPackMsgContent;
import com.lanralor.imsdk.netty.model.StickersMsgContent;
import com.lanralor.imsdk.netty.model.SystemMsgContent;
import com.lanralor.imsdk.netty.model.TextMsgContent;
import com.lanralor.imsdk.netty.model.VideoMsgContent;
import com.lanralor.imsdk.netty.model.VoiceMsgContent;
import com.lanralor.imsdk.proto.message.GameStickersMessage;
import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lanralor.common.RouterHelper;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.AppFeatureFlags;
import com.lanralor.common.ChatDbManager;
import com.lanralor.common.MessageListener;
import com.lanralor.common.ConversationCallback;
import com.lanralor.common.ConversationLastMsgManager;
import com.lanralor.common.ConversationManager;
import com.blankj.utilcode.util.SizeUtils;
import com.lanralor.common.DraftManager;
import com.lanralor.common.EmojiManager;
import com.lanralor.common.ErrorMessageHelper;
import com.lanralor.common.GameRandom;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.ImagePreviewItem;
import com.lanralor.common.ImagePreviewLauncher;
import com.blankj.utilcode.util.GsonUtils;
import com.lanralor.common.LinkCallback;
import com.lanralor.common.LinkListCallback;
import com.lanralor.common.EventBusManager;
import com.lanralor.common.Logger;
import com.lanralor.common.MediaPicker;
import com.lanralor.common.MediaSizeUtil;
import com.lanralor.common.MessageMenuHelper;
import com.lanralor.common.MessageSender;
import com.lanralor.common.MsgCallbackRegistry;
import com.lanralor.common.MsgContentUtil;
import com.lanralor.common.MsgFilterUtil;
import com.lanralor.common.MsgLoadCallback;
import com.lanralor.common.MsgStatusListener;
import com.lanralor.common.NotificationHelper;
import com.lanralor.common.PopupCallback;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.OnSelectListener;
import com.lanralor.common.ReadReceiptSender;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lanralor.common.RequestTag;
import com.lanralor.common.SendStatusListener;
import com.blankj.utilcode.util.SPUtils;
import com.lanralor.common.StatusCallback;
import com.lanralor.common.TimeUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.TranslateHelper;
import com.lanralor.common.TranslateStatusListener;
import com.lanralor.common.VoicePlayListener;

/**
 * 聊天页面基类
 */
public abstract class ChatActivity<T extends ViewBinding> extends BaseActivity<ActivityChatBinding> {

    //-------消息-------
    //会员 id
    public String userUid;
    //用户信息
    public UserInfoApi.UserInfo userInfo;
    //会话 id
    public String chatId;
    /**
     * 会话名称
     */
    public String chatName;
    /**
     * 会话头像
     */
    public String chatAvatar;
    /**
     *  配置类型
     */
    public String ossConfigType;
    /**
     * 消息数据
     */
    public final List<MsgBean> msgList = new CopyOnWriteArrayList<>();
    /**
     * 引用的消息
     */
    public MsgBean quoteMsg = null;
    /**
     * 已加入列表的消息 fp
     */
    public Map<String, String> fpMap = new ConcurrentHashMap<>();
    //消息适配器
    public ChatListAdapter chatAdapter;
    //是否是群
    public boolean isGroup = false;
    //是否开启显示链接区
    public boolean linkAreaEnabled = true;
    //-------顶部导航View-------
    //返回
    public ImageView backIv;
    //昵称
    public TextView nicknameTv;
    //连接状态
    public TextView onlineStatusTv;
    public TextView ipTv;
    //右侧图标
    public View rightIconIv;
    //取消多选按钮
    public TextView cancelTv;
    //定时删除按钮
    public View scheduleDeleteView;
    public View onlineIv;

    /**
     * layoutManager
     */
    public CustomLinearLayoutManager layoutManager;
    /*------- 跳转至某条消息数据------*/
    //是否从指定消息开始显示标志
    public boolean positionComeIn;
    //从指定位置参数   指定消息fp
    public String positionMsgFp;
    //从指定位置参数   指定消息发送时间
    public long positionMsgTime;

    /*------ 消息显示滑动相关-------*/
    //是否自动滑动到底
    public boolean autoScrollToBottom = true;
    /**
     * Last positive position reported by msgLoadCallback.onRefreshed, passed to every loadMessages
     * call. It stays 0 until a refresh reports a value above 0, and a later report of 0 or less
     * does not reset it.
     */
    public int loadPosition = 0;
    //软键盘相关高度
    public int rootVisibleHeight = 0;
    /**
     * Pixels between the first frame height recorded by onGlobalLayoutChanged and a later,
     * different one. It is handed to MessageMenuPopUp together with whether the soft keyboard is
     * visible.
     */
    public int keyboardHeight = 0;
    /**
     * Frame height from the previous layout pass. A pass back at the root height that is taller
     * than this value is how the keyboard closing is detected.
     */
    public int lastVisibleHeight = 0;
    //消息菜单弹窗
    public PopupBuilder.Builder popupBuilder;
    /*------ 消息提示信息------*/
    public QuitTipsPopup quitTipsPopup;
    /**
     * Blocking popup created by showExitTips. Keeping it lets repeated calls only replace its text
     * instead of stacking popups; dismissTipsPopup clears it.
     */
    public TipsPopup tipsPopup;

    /*------ 多选相关-------*/
    public boolean multiSelectMode;
    /**
     * Selected messages keyed by fingerprint, filled by the checkbox click action through
     * updateSelection. Forwarding and bulk deletion read chatAdapter.getSelectedList() instead of
     * this map.
     */
    public final ArrayMap<String, MsgBean> selectedMsgs = new ArrayMap<>();

    //联系人选择
    public final ActivityResultLauncher<Intent> contactsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onContactsResult(result));
    //文件选择
    public final ActivityResultLauncher<Intent> fileSelectLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> onFileSelectResult(result));

    //是否开启 定时删除
    public boolean scheduleDeleteOn;

    /*------ 链接区-------*/
    public ChatLinkRvAdapter linkAdapter;
    /**
     * Backing list for both the link bar and the links settings popup. initLinkArea puts
     * addLinkItem first, loadLinks appends fetched links, and showLinkAddItem inserts
     * loadingLinkItem at index 1 when adding is allowed.
     */
    public final List<ChatLinkRvAdapter.LinkItem> linkList = new CopyOnWriteArrayList<>();
    /**
     * Type 1 item placed at index 0 of linkList; openLink returns at once for type 1, so tapping
     * it does not open a page.
     */
    public ChatLinkRvAdapter.LinkItem addLinkItem = new ChatLinkRvAdapter.LinkItem(1);
    /**
     * Type 2 item that showLinkAddItem inserts at index 1 or removes; the contains check there
     * keeps it from being added twice.
     */
    public ChatLinkRvAdapter.LinkItem loadingLinkItem = new ChatLinkRvAdapter.LinkItem(2);
    /**
     * Non-null only while the settings popup is open. Its dismiss callback resets the field, which
     * is what lets showLinksSettingPopup build a new popup next time.
     */
    public ChatLinksSettingPopup linksSettingPopup;

    /*---------翻译设置-------------*/
    public TranslateEntity chatTranslateSetting;

    //连接成功时发送已读后清空待发送列表
    public boolean clearPendingOnSend = true;

    //待上报的已读标识
    public final List<String> pendingReadKeys = new ArrayList<>();
    /**
     * Copy of pendingReadKeys taken under that list's lock in flushReadReceipts and serialized to
     * JSON for the receipt, so the pending list can be cleared while the copy is sent.
     */
    public final List<String> readKeysToSend = new ArrayList<>();

    /**
     * Created on the first game sticker animation and used to mark the game as played after a
     * delay; onDestroy drops any queued callbacks and nulls it.
     */
    public Handler gameStickersHandler = null;
    /**
     * Created on the first earpiece playback request to delay playback by two seconds; onDestroy
     * drops the pending playback and nulls it.
     */
    public Handler earTipHandler = null;

    /**
     * Held in a field so onDestroy can remove the same listener instance that initView added to
     * the decor view's tree observer.
     */
    public ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = this::onGlobalLayoutChanged;

    /**
     * Reads the launch extras and the current user, builds the list, adapter and layout manager,
     * starts the first message load, restores the draft, and registers the load, status,
     * translation and connection listeners that onDestroy later removes.
     */
    @Override
    public void initView() {
        // Two launch formats are accepted: an Intent carrying sessionId uses sessionId and
        // senderAvatar from its extras, any other uses chatId and chatAvatar.
        if (getIntent().hasExtra("sessionId")) {
            chatId = getIntent().getExtras().getString("sessionId");
            chatName = getIntent().getExtras().getString("chatName");
            chatAvatar = getIntent().getExtras().getString("senderAvatar");
        } else {
            chatId = getIntent().getStringExtra("chatId");
            chatName = getIntent().getStringExtra("chatName");
            chatAvatar = getIntent().getStringExtra("chatAvatar");
        }
        // The assignment inside the condition both stores the flag and gates the two reads below.
        // When the flag is false, positionMsgFp and positionMsgTime keep the values they already
        // held.
        if (positionComeIn = getIntent().getBooleanExtra("isComeInWithPosition", false)) {
            positionMsgFp = getIntent().getStringExtra("positionMsgFp");
            positionMsgTime = getIntent().getLongExtra("positionMsgTime", 0L);
        }
        userInfo = AppConfigManager.getInstance().getUserInfo();
        // A missing user gives an empty uid instead of null, so later lookups keyed by userUid
        // still run; restoreLastMessage skips its work when the uid is empty.
        userUid = userInfo == null ? "" : userInfo.getUserUid();
        BootInfo bootInfo = AppConfigManager.getInstance().getBootInfo();
        // A missing boot info or config leaves ossConfigType null rather than throwing.
        ossConfigType = bootInfo == null || bootInfo.getConfigInfo() == null ? null : bootInfo.getConfigInfo().getOss_config_type();
        // Clears any posted notification for this chat as soon as the screen opens.
        NotificationHelper.getInstance().clearNotification(chatId);
        // Runs before the first load. If the chat database has not loaded this chat yet, the
        // conversation's last message is saved there first, so it can be part of the first page.
        restoreLastMessage();
        // The bottom bar gets the message list and the content container it works against. onEvent
        // later switches its list-touch handling off and on around message menus.
        mBinding.chatBottomBar.bindRecyclerView(mBinding.chatRv).setContentView(mBinding.rlChatContentListRoot);
        // The chat draws its own header in place of the screens' title bar.
        gone(findViewById(R.id.fl_action_bar));
        // Header views are looked up by id on the binding root. onEvent attaches their click
        // handlers and setMultiSelectMode toggles their visibility, so these lookups must succeed
        // before either runs.
        backIv = mBinding.getRoot().findViewById(R.id.header_left_back_iv);
        rightIconIv = mBinding.getRoot().findViewById(R.id.header_right_icon_iv);
        scheduleDeleteView = mBinding.getRoot().findViewById(R.id.bt_schedule_delete);
        nicknameTv = mBinding.getRoot().findViewById(R.id.header_nickname_tv);
        ipTv = mBinding.getRoot().findViewById(R.id.header_ip_tv);
        cancelTv = mBinding.getRoot().findViewById(R.id.header_right_cancel_tv);
        onlineIv = mBinding.getRoot().findViewById(R.id.iv_online);
        // Connection status text view. connectStatusCallback rewrites it on connecting, connected
        // and failed.
        onlineStatusTv = mBinding.getRoot().findViewById(R.id.textView);
        // isGroup is passed to the adapter when it is built, so a subclass must set it before this
        // point for the adapter to see the chat as a group.
        chatAdapter = new ChatListAdapter(msgList, chatId, isGroup, this);
        chatAdapter.setSelfAvatar(userInfo == null ? null : userInfo.getAvatar());
        chatAdapter.setSelfNickname(userInfo == null ? null : userInfo.getNickname());
        chatAdapter.setChatAvatar(chatAvatar);
        chatAdapter.setChatName(chatName);
        // Only one-to-one chats look up the peer in the contact table, and the role name pair is
        // set only when the peer is found there.
        if (!isGroup) {
            ContactEntity friendInfo = ContactDaoManager.getInstance().getFriendInfo(userUid, chatId);
            if (friendInfo != null) {
                chatAdapter.setRoleName(new Pair<>(friendInfo.getRoleName(), friendInfo.getRoleNameEn()));
            }
        }
        // Kept in a field because the scroll listener and onMultipleSelectClick read visible
        // positions from it.
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mBinding.chatRv.setLayoutManager(layoutManager);
        mBinding.chatRv.setAdapter(chatAdapter);
        mBinding.chatRv.addItemDecoration(new RecycleViewDivider(getApplicationContext(), RecyclerView.VERTICAL, R.drawable.divider_chat, true));
        // Row changes never resize the list itself, so the list can skip a full relayout when
        // items change.
        mBinding.chatRv.setHasFixedSize(true);
        // With no item animator, the frequent notifyItemChanged calls from upload progress, voice
        // progress and status updates redraw rows without change animations.
        disableItemAnimator();
        initRecycledViewPool();
        // Registered before the first load so that onLoading and onLoaded for this chat reach
        // msgLoadCallback.
        ImClient.getInstance().addMsgLoadCallback(chatId, msgLoadCallback);
        loadMessagesFrom(true, null);
        // One builder is reused for every message menu; each long press sets the anchor view and
        // the popup content before showing it.
        popupBuilder = new PopupBuilder.Builder(this)
                .hasShadowBg(false)
                .offsetX(SizeUtils.dp2px(20.0F))
                .offsetY(SizeUtils.dp2px(6.0F));
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        //恢复草稿
        String draft = DraftManager.getInstance().getDraft(chatId);
        // A saved draft is parsed back into text and mention data so the input shows the same text
        // with its @ mentions.
        if (!TextUtils.isEmpty(draft)) {
            TextMsgContent content = TextMsgContent.from(draft);
            mBinding.chatBottomBar.setDraft(content.getContent(), content.getAtUsers());
        }
        // Paired with exitChat in onDestroy.
        ImClient.getInstance().enterChat(chatId);
        MsgCallbackRegistry.getInstance().addStatusListener(msgStatusListener);
        TranslateHelper.getInstance().addTranslateListener(translateListener);
        // When the link area is disabled, it stays hidden and its adapter is never created, so the
        // link code paths that touch linkAdapter must stay behind the same flag.
        mBinding.areaLink.setVisibility(linkAreaEnabled ? View.VISIBLE : View.GONE);
        if (linkAreaEnabled) {
            initLinkArea();
            updateLinkMenuVisible();
        }
        // Calls stay available when the boot config is missing; only a loaded config whose audio
        // and video call flag is not 1 hides both call menu entries.
        boolean callEnabled = bootInfo == null || bootInfo.getConfigInfo() == null
                || bootInfo.getConfigInfo().getEnableAudioAndVideoCalls() == 1;
        mBinding.chatBottomBar.getVideoCallMenuWidget().setVisibility(callEnabled ? View.VISIBLE : View.GONE);
        mBinding.chatBottomBar.getVoiceCallMenuWidget().setVisibility(callEnabled ? View.VISIBLE : View.GONE);
        // Per-chat send-side translation setting; isTranslateEnabled reads it, and onResume and
        // the translate config event reload it.
        chatTranslateSetting = TranslateManager.getInstance().getChatTranslateSetting(userUid, chatId);
        // First read-receipt tick after two seconds; each tick then schedules the next one until
        // onDestroy clears the handler.
        periodicHandler.sendEmptyMessageDelayed(0, 2000L);
        // The stored conversation, if any, is pushed back through updateConversation with
        // arguments 0 and true as soon as the chat opens.
        ConversationEntity conversation = ConversationManager.getInstance().getConversation(chatId);
        if (conversation != null) {
            updateConversation(conversation);
        }
        MessageSender.getInstance().addConnectStatusCallback(connectStatusCallback);
    }

    /**
     * Wires every callback and click handler: send results from the IM client, read status, bottom
     * bar input and menus, list scrolling, message clicks and long presses, link bar buttons, and
     * app-wide event-bus switches.
     */
    @Override
    public void onEvent() {
        // Callbacks for plain (non-media) messages sent in this chat. onAttached adds the new row;
        // onError and onSuccess only change the status of a row found by fingerprint.
        MessageSender.getInstance().registerSendMessageCallback(chatId, new SendMessageCallback() {

            @Override
            public void onAttached(MsgBean msgBean) {
                LogUtils.dTag("ChatActivity", "onSuccess: 保存成功" + msgBean);
                // The default getScorePair returns false, so scores and role are copied onto
                // outgoing messages only in subclasses that override it to return true with an
                // activity and daily score.
                if (getScorePair().first) {
                    msgBean.setActivityScore(getScorePair().second.first);
                    msgBean.setDailyScore(getScorePair().second.second);
                    msgBean.setGroupMemberRole(getGroupMemberRole());
                }
                //添加到列表
                appendMessage(msgBean);
                // Text and @ messages sent with translation on carry translate status 1 from
                // sendText; any status other than 0 and 2 starts outbound translation once the row
                // exists.
                if ((msgBean.getMessageType() == MessageType.TextMessage_VALUE || msgBean.getMessageType() == MessageType.AtMessage_VALUE)
                        && msgBean.getTranslateStatus() != 0
                        && msgBean.getTranslateStatus() != 2) {
                    TranslateHelper.getInstance().translateSendMessage(userUid, msgBean, chatTranslateSetting);
                }
            }

            @Override
            public void onError(MsgBean msgBean, Throwable error) {
                LogUtils.dTag("1111111111111", "1, onError: 发送失败, fp=" + msgBean.getFp());
                LogUtils.dTag("ChatActivity", "onError: 发送失败" + msgBean);
                Logger.log("registerSendMessageCallback  onError: 发送失败  " + msgBean);
                // The row is found by fingerprint and marked failed, which lets the user resend it
                // through action 1 of the click listener.
                updateSendStatus(msgBean, MsgBean.STATUS_FAILED);

                // Only a TimeErrorException shows its message to the user; other errors only
                // change the row's status.
                if (error instanceof TimeErrorException) {
                    ToastUtils.showShort(error.getMessage());
                }
            }

            @Override
            public void onSuccess(MsgBean msgBean) {
                LogUtils.dTag("1111111111111", "1, onSuccess: 发送成功, fp=" + msgBean.getFp());
                LogUtils.dTag("ChatActivity", "onSuccess: 发送成功" + msgBean);
                updateSendStatus(msgBean, MsgBean.STATUS_SENT);
            }
        });
        // Media sends report attachment, upload progress, cancel, error and success. Progress
        // updates redraw the row with each call.
        MessageSender.getInstance().registerSendMediaMessageCallback(chatId, new SendMediaMessageCallback() {

            @Override
            public void onAttached(MsgBean msgBean, boolean success) {
                // A failed attach adds no row, but the registry is told about the attach either
                // way.
                if (success) {
                    if (getScorePair().first) {
                        msgBean.setActivityScore(getScorePair().second.first);
                        msgBean.setDailyScore(getScorePair().second.second);
                        msgBean.setGroupMemberRole(getGroupMemberRole());
                    }
                    //添加到列表
                    appendMessage(msgBean);
                }
                MsgCallbackRegistry.getInstance().onMediaAttached(msgBean);
            }

            @Override
            public void onCanceled(MsgBean msgBean) {
                // A cancelled upload is treated the same as a failed send, so the row offers
                // resend.
                updateSendStatus(msgBean, MsgBean.STATUS_FAILED);
            }

            @Override
            public void onError(MsgBean msgBean, Throwable error) {
                LogUtils.dTag("ChatActivity", "onError: 发送失败" + msgBean);
                Logger.log("registerSendMediaMessageCallback  onError: 发送失败  " + msgBean);
                updateSendStatus(msgBean, MsgBean.STATUS_FAILED);

                if (error instanceof TimeErrorException) {
                    ToastUtils.showShort(error.getMessage());
                }
            }

            @Override
            public void onProgress(MsgBean msgBean, long total, long current) {
                // Percent of bytes uploaded: 512 of 2048 bytes gives 0.25 × 100 = 25.
                msgBean.setProgress((int) ((float) current / total * 100.0F));
                refreshMessageItem(msgBean);
            }

            @Override
            public void onSuccess(MsgBean msgBean) {
                LogUtils.dTag("ChatActivity", "onSuccess: 发送成功" + msgBean);
                updateSendStatus(msgBean, MsgBean.STATUS_SENT);
            }
        });
        // Read receipts for sent messages: the matching row takes the new status together with
        // read and total counts. This replaces any read status listener set earlier on the IM
        // client.
        ImClient.getInstance().setReadStatusListener(new SendStatusListener() {
            @Override
            public void onStatusChanged(String fp, String targetId, int status, long readCount, long totalCount) {
                // The update is dropped only when both ids are present and differ; an empty chat
                // id or target id lets it through.
                if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(targetId) && !chatId.equals(targetId)) {
                    return;
                }
                // Searches from the newest row, since receipts are most often for recent messages,
                // and stops at the first fingerprint match.
                for (int i = msgList.size() - 1; i >= 0; i--) {
                    if (msgList.get(i).getFp().equals(fp)) {
                        msgList.get(i).setSendStatus(status);
                        msgList.get(i).setSendReadCount(readCount);
                        msgList.get(i).setSendTotalCount(totalCount);
                        LogUtils.dTag("ChatActivity", "更新消息已读状态: ----->" + msgList.get(i));
                        if (chatAdapter != null) {
                            int position = i;
                            // Posted through runOnUiThread so the adapter is only told about the
                            // change on the main thread.
                            runOnUiThread(() -> chatAdapter.notifyItemChanged(position));
                        }
                        break;
                    }
                }
            }
        });

        click(backIv, v -> onBackIconClick(v));
        click(rightIconIv, v -> onHeaderRightClick(v));
        click(scheduleDeleteView, v -> onScheduleDeleteClick(v));
        //取消多选
        click(cancelTv, v -> onCancelClick(v));
        mBinding.chatBottomBar.addLeftMenuClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The location entry of the bottom menu is hidden for every chat built on this class.
        mBinding.chatBottomBar.getGeoMenuWidget().setVisibility(View.GONE);
        mBinding.chatBottomBar.setOnChatBottomMenuClickListener(new ChatBottomBar.OnBottomMenuClickListener() {
            @Override
            public void onMenuClick(int which) {
                // Menu codes: 1000 opens the album, 1001 and 1002 start a call with isVideo true
                // and false, 1003 the file picker, 1004 collections, 1007 the pay password check,
                // 1006 translation settings. Any other code goes to onOtherMenuClick.
                if (which == 1000) {
                    openAlbum();
                } else if (which == 1001) {
                    startCall(true);
                } else if (which == 1002) {
                    startCall(false);
                } else if (which == 1003) {
                    openFileSelector();
                } else if (which == 1004) {
                    openCollectList();
                } else if (which == 1007) {
                    checkPayPassword();
                } else if (which == 1006) {
                    TranslateSettingActivity.start(ChatActivity.this, chatId);
                } else {
                    onOtherMenuClick();
                }
            }
        });
        //合并转发
        click(mBinding.mergeForwardTv, v -> onMergeForwardClick(v));
        //单个转发
        click(mBinding.singleForwardTv, v -> onSingleForwardClick(v));
        //底部多选 删除
        click(mBinding.deleteTv, v -> onDeleteClick(v));
        mBinding.chatBottomBar.setOnInputListener(new ChatBottomBar.OnInputListener() {
            @Override
            public void onVoiceRecorded(String audioFilePath) {//录音
                // Recorded audio is dropped when the subclass does not allow sending; a path that
                // no longer exists sends nothing.
                if (!canSend()) {
                    return;
                }
                try {
                    //发送语音消息
                    File file = new File(audioFilePath);
                    if (file.exists()) {
                        VoiceMsgContent content = VoiceMsgContent.obtain(file.getPath());
                        sendSavedMessage(MsgBean.obtainVoiceMsg(chatId, isGroup ? 1 : 0, content));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMenuExpand() {
                onBottomMenuAction();
            }

            @Override
            public void onStickersSelected(StickersBean item) {
                // A null sticker from the bar is ignored, so sendStickers can read the bean
                // without checks.
                if (item == null) {
                    return;
                }
                sendStickers(item);
            }

            @Override
            public void onSendText(String inputText, ArrayList<HashMap<String, Object>> at) {
                // Input made only of whitespace is refused with a toast and is not sent.
                if (TextUtils.isEmpty(inputText.trim())) {
                    ToastUtils.showShort(R.string.chat_message_toast_empty);
                    return;
                }
                sendInputText(inputText, at);
            }

            @Override
            public void onStickersSearch() {
                showStickersSearch();
            }

            @Override
            public void onQuoteClosed() {
                // Closing the quote bar drops the message the next text would have replied to.
                quoteMsg = null;
            }
        });
        // Caps the input at 2000 characters.
        mBinding.chatBottomBar.setMaxLength(2000);
        //下拉加载更早的消息
        mBinding.chatRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling down asks for messages older than the current first row. An empty list
                // loads with no anchor but with isFirst false, so the result is prepended rather
                // than treated as a first page.
                if (msgList.size() > 0) {
                    loadMessagesFrom(false, msgList.get(0));
                } else {
                    loadMessagesFrom(false, null);
                }
            }
        });
        //消息长按事件listener
        chatAdapter.setOnMessageLongClickListener(new BaseMessageHolder.OnMessageLongClickListener() {
            @Override
            public void onAvatarLongClick(View v, int position) {//头像长按
                LogUtils.dTag("ChatActivity", "onAvatarLongClick:-------> " + position);
                // The adapter position may no longer map to a row; getMsgAt gives null then and
                // the long press does nothing.
                MsgBean msg = getMsgAt(position);
                if (msg != null) {
                    ChatActivity.this.onAvatarLongClick(v, msg);
                }
            }

            @Override
            public void onContentLongClick(int viewType, View view, int position, BaseMessageHolder holder) {//消息内容长按
                MsgBean msg = getMsgAt(position);
                // A row that has gone away gets no menu.
                if (msg == null) {
                    return;
                }
                //是否发送成功
                boolean sendSuccess = msg.getSendStatus() != MsgBean.STATUS_FAILED && msg.getSendStatus() != MsgBean.STATUS_SENDING;
                // Keyboard state is read when the press happens and passed on so the popup can
                // allow for the keyboard.
                boolean keyboardVisible = KeyboardUtils.isSoftInputVisible(ChatActivity.this);
                // Marks a sticker that belongs to a sticker set, which is what offers the sticker
                // package entry.
                boolean stickerPage = msg.getStickersMsgContent() != null
                        && msg.getStickersMsgContent().isStickersSet();
                //设置 菜单可见
                MessageMenuHelper.getInstance().reset(viewType, sendSuccess)
                        .checkCopy().checkForward().checkDelete().checkWithdraw(canShowRecall(msg, sendSuccess))
                        .checkQuote().checkCollect().checkMultiSelect()
                        .checkOpenLink(canOpenLinks(msg))
                        .checkEarpiece().checkCancelTranslate(isTranslateMessage(msg))
                        .checkTranslate(hasTranslateText(msg), isTranslateMessage(msg))
                        .checkCollectStickers().checkStickersPackage(stickerPage)
                        .apply();
                // When no menu entry applies to this row, no popup is shown.
                if (!MessageMenuHelper.getInstance().hasItems()) {
                    return;
                }
                MessageMenuPopUp messageMenuPopUp = new MessageMenuPopUp(ChatActivity.this, viewType, msg.isMeSend(),
                        isGroup, getGroupMemberRole(), keyboardVisible, keyboardHeight, holder);
                // Semi-transparent dark bubble with an arrow 18 dp wide and 9 dp high pointing at
                // the pressed row.
                messageMenuPopUp.setBubbleBgColor(Color.parseColor("#CC262728"))
                        .setArrowHeight(SizeUtils.dp2px(9.0F))
                        .setArrowWidth(SizeUtils.dp2px(18.0F));
                // The position is captured when the press happens; the row is looked up again on
                // click, so a list that changed meanwhile gives null and the action is skipped.
                messageMenuPopUp.setOnMenuClickListener(new MessageMenuPopUp.OnMenuClickListener() {

                    @Override
                    public void onMenuClick(BaseMessageHolder menuHolder, int action) {
                        //多选
                        if (action == MessageMenuHelper.MULTI_SELECT) {
                            // Enters multi-select with the pressed row already selected and the
                            // keyboard hidden; this path returns before the row lookup.
                            chatAdapter.selectItem(position);
                            KeyboardUtils.hideSoftInputByToggle(ChatActivity.this);
                            setMultiSelectMode(true);
                            return;
                        }
                        LogUtils.dTag("ChatActivity", "onMenuClick:-------> " + position + "   action:  " + action);
                        MsgBean menuMsg = getMsgAt(position);
                        if (menuMsg == null) {
                            return;
                        }
                        switch (action) {
                            case MessageMenuHelper.COPY://复制
                                // Copies the text the holder offers for copying, not the raw
                                // message content.
                                ClipboardUtils.copyText(menuHolder.getCopyText());
                                break;
                            case MessageMenuHelper.FORWARD://转发
                                openSingleForwardContacts(menuMsg);
                                break;
                            case MessageMenuHelper.DELETE://删除
                                showDeleteConfirm(false, menuMsg, null);
                                break;
                            case MessageMenuHelper.WITHDRAW: {//撤回
                                // Withdrawal runs only after the user confirms in the popup; the
                                // confirm listener is attached right after showing.
                                MessageWithdrawConfirmPopup popup = new MessageWithdrawConfirmPopup(ChatActivity.this);
                                new PopupBuilder.Builder(ChatActivity.this)
                                        .enableDrag(false)
                                        .asCustom(popup)
                                        .show();
                                popup.setOnConfirmClickListener(new MessageWithdrawConfirmPopup.OnConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        withdrawMessage(menuMsg);
                                    }
                                });
                                break;
                            }
                            case MessageMenuHelper.QUOTE: {//回复
                                // The quote also sets quoteMsg, which sendText reads to attach the
                                // quoted server id to the next text.
                                quoteMsg = menuMsg;
                                String fromNickname;
                                // Group quotes show the sender's nickname; in a one-to-one chat it
                                // is the user's own nickname for their own messages, otherwise the
                                // chat name.
                                if (isGroup) {
                                    fromNickname = menuMsg.getFromNickName();
                                } else if (menuMsg.isMeSend()) {
                                    fromNickname = userInfo == null ? "" : userInfo.getNickname();
                                } else {
                                    fromNickname = chatName;
                                }
                                String subContent = "";
                                // Builds the preview text for the quoted message by type; types
                                // not listed leave an empty preview.
                                switch (quoteMsg.getMessageType()) {
                                    case MessageType.TextMessage_VALUE:
                                    case MessageType.AtMessage_VALUE:
                                        subContent = MsgContentUtil.getTextContent(quoteMsg, true);
                                        break;
                                    case MessageType.ImageMessage_VALUE:
                                        subContent = getString(R.string.chat_quote_content_image);
                                        break;
                                    case MessageType.VideoMessage_VALUE:
                                        subContent = getString(R.string.chat_quote_content_video);
                                        break;
                                    case MessageType.GEOMessage_VALUE: {
                                        subContent = getString(R.string.chat_quote_content_geo) + MsgContentUtil.getGeoAddress(quoteMsg);
                                        break;
                                    }
                                    case MessageType.VoiceMessage_VALUE:
                                        subContent = getString(R.string.chat_quote_content_voice);
                                        break;
                                    case MessageType.FileMessage_VALUE: {
                                        subContent = getString(R.string.chat_quote_content_file) + MsgContentUtil.getFileInfo(quoteMsg).first;
                                        break;
                                    }
                                    // Type 6 is the type whose clicks go to onCardClick; its
                                    // preview adds the second value from
                                    // MsgContentUtil.getCardInfo.
                                    case 6: {
                                        subContent = getString(R.string.chat_quote_content_card) + MsgContentUtil.getCardInfo(quoteMsg, false).second;
                                        break;
                                    }
                                    case MessageType.StickersMessage_VALUE:
                                    case MessageType.GameStickerMessage_VALUE:
                                        subContent = getString(R.string.chat_quote_content_stickers);
                                        break;
                                    // Type 18 is the type whose clicks open the forward detail
                                    // screen.
                                    case 18:
                                        subContent = getString(R.string.chat_quote_content_forward);
                                        break;
                                    default:
                                        break;
                                }
                                mBinding.chatBottomBar.showQuote(fromNickname, subContent);
                                if (mBinding.chatBottomBar.getQuoteContent() != null) {
                                    String finalSubContent = subContent;
                                    // Posted so the quote text is set once the quote view has been
                                    // laid out after showQuote.
                                    mBinding.chatBottomBar.getQuoteContent().post(() ->
                                            MsgContentUtil.setQuoteText(mBinding.chatBottomBar.getQuoteContent(), finalSubContent, "", 6));
                                }
                                break;
                            }
                            case MessageMenuHelper.COLLECT://收藏
                                collectMessage(menuMsg);
                                break;
                            case MessageMenuHelper.OPEN_LINK://打开链接
                                showLinkUrls(menuMsg);
                                break;
                            case MessageMenuHelper.TRANSLATE://翻译
                                translateMessage(menuMsg);
                                break;
                            case MessageMenuHelper.HIDE_TRANSLATE://隐藏翻译
                                resetTranslateStatus(menuMsg);
                                break;
                            case MessageMenuHelper.COPY_TRANSLATE://复制译文
                                ClipboardUtils.copyText(menuHolder.getTranslateCopyText());
                                break;
                            case MessageMenuHelper.COLLECT_STICKERS://收藏表情
                                addStickerToCollection(menuMsg);
                                break;
                            case MessageMenuHelper.STICKERS_PACKAGE://表情包
                                openStickersPackage(menuMsg);
                                break;
                            case MessageMenuHelper.EARPIECE: {//听筒播放
                                // Shows a hint first; playback through the earpiece starts two
                                // seconds later, and is skipped if the screen is finishing or
                                // destroyed by then.
                                ToastUtils.showLong(getString(R.string.chat_message_menu_ear_tips));
                                if (earTipHandler == null) {
                                    earTipHandler = new Handler(getMainLooper());
                                }
                                earTipHandler.postDelayed(() -> {
                                    if (!isFinishing() && !isDestroyed()) {
                                        playVoiceMessage(menuMsg, false);
                                    }
                                }, 2000L);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
                // List touch handling in the bottom bar is off while the menu opens and turned
                // back on one second later.
                mBinding.chatBottomBar.setRecyclerTouchEnabled(false);
                popupBuilder
                        .atView(view)
                        .isCenterHorizontal(true)
                        .destroyOnDismiss(true)
                        .asCustom(messageMenuPopUp)
                        .show();
                mBinding.chatBottomBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.chatBottomBar.setRecyclerTouchEnabled(true);
                    }
                }, 1000L);
            }
        });
        //消息内容点击事件listener
        chatAdapter.setOnMessageClickListener(new BaseMessageHolder.OnMessageClickListener() {
            @Override
            public void onMessageClick(int position, int messageType, int action, boolean checked, String url) {
                LogUtils.dTag("ChatActivity", "onMsgClick:-------> " + position + "------------------>" + messageType
                        + "------------------>" + action);
                MsgBean msg = getMsgAt(position);
                if (msg == null) {
                    return;
                }
                switch (action) {
                    case 0:
                        // Image, video and type 500 rows open the preview; openImagePreview swaps
                        // a 500 row for the message it quotes.
                        if (messageType == MessageType.ImageMessage_VALUE || messageType == MessageType.VideoMessage_VALUE || messageType == 500) {//图片、视频、引用
                            openImagePreview(messageType, msg);
                        } else if (messageType == MessageType.VoiceMessage_VALUE) {//播放语音消息
                            playVoiceMessage(msg, true);
                        } else if (messageType == MessageType.FileMessage_VALUE) {//打开文件
                            // A file row with no remote path opens nothing.
                            if (msg.getFilePath() != null) {
                                openFileFor(msg);
                            }
                        } else if (messageType == 6) {//名片
                            // Type 6 clicks go to onCardClick only outside multi-select mode.
                            if (!chatAdapter.isMultiSelectMode()) {
                                onCardClick(msg);
                            }
                        } else if (messageType == 14) {//红包
                            // Type 14 rows query their red packet status; onRedPacketStatus
                            // receives the result.
                            checkRedPackStatus(msg);
                        } else if (messageType == 16) {
                            onCustomMessageClick(msg);
                        } else if (messageType == 18) {//合并转发
                            openForwardDetail(msg);
                        }
                        break;
                    case 1: {//消息重发
                        // The send timeout timer for this fingerprint is removed before asking, so
                        // a late timeout cannot change the row while the confirm popup is open.
                        ImClientBootstrap.getInstance().getImClient().getMsgTimeoutTimerManager().remove(msg.getFp());
                        MessageResendConfirmPopup popup = new MessageResendConfirmPopup(ChatActivity.this);
                        new PopupBuilder.Builder(ChatActivity.this)
                                .enableDrag(false)
                                .asCustom(popup)
                                .show();
                        popup.setOnConfirmClickListener(() -> resendMessage(msg));
                        break;
                    }
                    case 2:
                        checkUpload(msg);
                        break;
                    case 3://多选对勾
                        // Records the checkbox state in selectedMsgs.
                        updateSelection(msg, checked);
                        break;
                    case 4:
                        onAvatarClick(msg);
                        break;
                    case 5:
                        getGroupMemberRole();
                        break;
                    case 6:
                        // Opens the tapped link from the top activity, with the row's fingerprint
                        // passed along.
                        ChatLinkActivity.startWithUrl(ActivityUtils.getTopActivity(), 1, url, msg.getFp());
                        break;
                    case 8://翻译结果
                        // Tapping the translation area of one's own failed message acts like
                        // tapping the resend mark: the method calls itself with action 1.
                        if (msg.isMeSend() && msg.getSendStatus() == MsgBean.STATUS_FAILED) {
                            onMessageClick(position, -1, 1, false, null);
                            break;
                        }
                        translateMessage(msg);
                        break;
                    case 9: {
                        // Opens the group activity settings with the activity score, only when
                        // getScorePair reports scores.
                        Pair<Boolean, Pair<Long, Long>> pair = getScorePair();
                        if (pair.first) {
                            GroupActiveConfigActivity.start(ChatActivity.this, pair.second.first);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        //消息曝光，记录已读
        chatAdapter.setOnMessageExposeListener(new BaseMessageHolder.OnMessageExposeListener() {
            @Override
            public void onExpose(String readKey) {
                // Read keys are kept once each until the next flush reports them.
                if (!pendingReadKeys.contains(readKey)) {
                    pendingReadKeys.add(readKey);
                }
            }
        });
        chatAdapter.setOnGameMsgListener(gameMsgListener);
        // Nested scrolling is off for the refresh layout.
        mBinding.chatRefresh.setNestedScrollingEnabled(false);
        //消息列表监听滚动
        mBinding.chatRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This value is overwritten by the last-visible-row test below, which alone
                // decides the flag and the jump-to-bottom button.
                autoScrollToBottom = mBinding.chatRv.canScrollVertically(1);
                // Any scroll that leaves the last row out of view stops auto-scroll for incoming
                // messages and shows the jump button; reaching the last row again restores both.
                if (layoutManager.findLastVisibleItemPosition() != chatAdapter.getItemCount() - 1) {
                    //不是最后一项的时候
                    autoScrollToBottom = false;
                    mBinding.scrollBottomIv.setVisibility(View.VISIBLE);
                } else {
                    //滑动到底部的时候
                    autoScrollToBottom = true;
                    mBinding.scrollBottomIv.setVisibility(View.GONE);
                }
            }
        });
        // The jump button scrolls to the newest row and turns auto-scroll back on.
        click(mBinding.scrollBottomIv, v -> onScrollBottomClick(v));
        // 设置多选数量变化监听
        chatAdapter.setOnMultiSelectCountChangeListener((size, isBlock) -> updateMultiSelectCount(size, isBlock));
        //注册 im 消息监听
        ImClient.getInstance().addMessageListener(chatId, chatMessageListener);
        //获取定时删除的状态
        fetchChatStatus();
        // Link bar buttons: add opens an empty editor, the net check button opens the network
        // check screen, settings opens the links popup, and the multiple button selects the row at
        // the guide line.
        click(mBinding.btLinkAdd, v -> onLinkAddClick(v));
        click(mBinding.btLinkNetCheck, v -> openNetCheck(v));
        click(mBinding.btLinkSetting, v -> onLinkSettingClick(v));
        click(mBinding.tvMultiple, v -> onMultipleSelectClick(v));
        // Links are fetched only when the link area exists, because loadLinks writes to
        // linkAdapter.
        if (linkAreaEnabled) {
            loadLinks();
        }
        // Any of these three switch events rebuilds the bottom menus and reapplies the current
        // multi-select layout.
        EventBusManager.getInstance().with("updateChatUpFile").observe(this, o -> onMenuSwitchChanged(o));
        EventBusManager.getInstance().with("translate_switch").observe(this, o -> onMenuSwitchChanged(o));
        EventBusManager.getInstance().with("showRedPack").observe(this, o -> onMenuSwitchChanged(o));
        // Carries a chat id; only an event for this chat reloads the translate setting.
        EventBusManager.getInstance().with("updateChatSendTranslateConfig").observe(this, s -> onTranslateConfigChanged((String) s));
        // Lets other components redraw a row of this chat by handing over its bean.
        MsgCallbackRegistry.getInstance().setRefreshListener(chatId, msgBean -> refreshMessageItem(msgBean));
    }

    /**
     * 加载到消息数据
     */
    public void onMessagesLoaded(List<MsgBean> list, boolean isFirst) {
        // An empty first page wipes both the list and the shown fingerprints, then ends the
        // refresh.
        if (isFirst && list.isEmpty()) {
            fpMap.clear();
            msgList.clear();
            chatAdapter.notifyDataSetChanged();
            mBinding.chatRefresh.finishRefresh();
            return;
        }
        // Every loaded fingerprint is recorded in fpMap; beans already in msgList (by
        // MsgBean.equals) are dropped from the page so they are not shown twice.
        Iterator<MsgBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            MsgBean msgBean = iterator.next();
            if (!fpMap.containsKey(msgBean.getFp())) {
                fpMap.put(msgBean.getFp(), "1");
            }
            if (msgList.contains(msgBean)) {
                iterator.remove();
            }
        }
        // Older pages are prepended, so the rows already shown move down by the page size.
        msgList.addAll(0, list);
        chatAdapter.notifyItemRangeInserted(0, list.size());
        // A first page scrolls to the newest row.
        if (isFirst) {
            mBinding.chatRv.scrollToPosition(msgList.size() - 1);
        } else {
            chatAdapter.notifyItemRangeChanged(list.size(), list.size() + 1);
        }
        mBinding.chatRefresh.finishRefresh();
        // onMessagesReady runs 800 ms later, after the list has had time to lay out, which is when
        // subclasses can jump to a target message.
        mBinding.chatRv.postDelayed(() -> onMessagesReady(isFirst), 800L);
    }

    /**
     * Removes the newest row with this server id and its fingerprint. The adapter is not notified
     * here; callers do that after.
     */
    public final void removeMessageBySMsgId(String sMsgId) {
        if (TextUtils.isEmpty(sMsgId)) {
            return;
        }
        if (msgList.isEmpty()) {
            return;
        }
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getsMsgId().equals(sMsgId)) {
                fpMap.remove(msgList.get(i).getFp());
                msgList.remove(i);
                return;
            }
        }
    }

    /**
     * Reloads the translate setting only when the event names this chat; an empty id is ignored.
     */
    private void onTranslateConfigChanged(String changedChatId) {
        if (TextUtils.isEmpty(changedChatId)) {
            return;
        }
        if (!changedChatId.equals(chatId)) {
            return;
        }
        refreshTranslateSetting();
    }

    public final void openStickersPackage(MsgBean msgBean) {
        // Opens the package of the sticker shown in this message.
        StickersPackageActivity.start(this, chatId, msgBean.getStickersMsgContent().getId());
    }

    //关闭列表动画
    public final void disableItemAnimator() {
        // The animator is removed only once; later calls return early.
        if (mBinding.chatRv.getItemAnimator() == null) {
            return;
        }
        mBinding.chatRv.setItemAnimator(null);
    }

    /**
     * Recall needs a successful send, the user's own message, and a send time still inside the
     * configured window.
     */
    public boolean canShowRecall(MsgBean message, boolean sendSuccess) {
        return sendSuccess && message.isMeSend() && isWithinRecallWindow(message, null);
    }

    /**
     * Out-of-range positions give null instead of an exception, which the click and long-press
     * handlers check.
     */
    public final MsgBean getMsgAt(int position) {
        if (position < msgList.size() && position >= 0) {
            return msgList.get(position);
        }
        return null;
    }

    /**
     * Opens the media picker with the configured upload limit. A value that does not parse as a
     * long falls back to 200. Returns null because it is used as the permission callback.
     */
    private Object showMediaPicker(Object param) {
        String maxSizeValue = AppConfigManager.getInstance().getMaxUploadSize();
        long maxSize;
        try {
            maxSize = Long.parseLong(maxSizeValue);
        } catch (Exception e) {
            e.printStackTrace();
            maxSize = 200L;
        }
        MediaPicker.openSelector(this, maxSize, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                sendMediaMessages(result);
            }

            @Override
            public void onCancel() {
            }
        });
        return null;
    }

    /**
     * 多选转发
     */
    public final void forwardSelected(boolean mergeForward) {
        // Only messages that were sent successfully and are of a forwardable type go to the
        // contact picker.
        ArrayList<String> forwardList = new ArrayList<>();
        for (MsgBean msgBean : chatAdapter.getSelectedList()) {
            if (isSendSuccess(msgBean) && isForwardableType(msgBean)) {
                forwardList.add(msgBean.getFp());
            }
        }
        // If some selected messages were left out, the user is told first and the remaining ones
        // are forwarded after confirming.
        if (forwardList.size() != chatAdapter.getSelectedList().size()) {
            ForwardHasNotSupportTipsPopup popup = new ForwardHasNotSupportTipsPopup(this);
            new PopupBuilder.Builder(this)
                    .enableDrag(false)
                    .asCustom(popup)
                    .show();
            popup.setOnConfirmClickListener(() -> openContactsSelect(forwardList, mergeForward));
            return;
        }
        openContactsSelect(forwardList, mergeForward);
    }

    //计算软键盘高度
    private void onGlobalLayoutChanged() {
        // The first pass stores the full visible height. Example: root 2200 px, keyboard opens at
        // 1400 px, so keyboardHeight is 800; a later pass back at 2200 px with the previous pass
        // at 1400 px tells the bottom bar the keyboard is hidden.
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        int rootHeight = rootVisibleHeight;
        if (rootHeight == 0) {
            rootVisibleHeight = height;
        } else if (rootHeight != height) {
            keyboardHeight = rootHeight - height;
            System.out.println("SoftKeyboard height = " + keyboardHeight);
        } else if (height > lastVisibleHeight) {
            System.out.println("软键盘消失");
            if (mBinding != null && mBinding.chatBottomBar != null) {
                mBinding.chatBottomBar.onKeyboardHidden();
            }
        }
        lastVisibleHeight = height;
    }

    private void onHeaderRightClick(View view) {
        onHeaderRightClickAction();
    }

    /**
     * Resends a media message. removeMessage drops the old row and its timeout timer, then the
     * bean gets a fresh send time and sending status before the path chosen by its upload status.
     */
    public final void resendMediaMessage(MsgBean msgBean) {
        removeMessage(msgBean.getFp());
        msgBean.setLocalSendTime(TimeUtil.getServerTime());
        msgBean.setSendStatus(MsgBean.STATUS_SENDING);
        // Upload status 1 routes through resendAsNewMessage, which sends without saving again. Other
        // states are saved and sent anew.
        if (1 == msgBean.getUploadFileStatus()) {
            resendAsNewMessage(msgBean);
        } else {
            sendSavedMessage(msgBean);
        }
    }

    //表情搜索
    public final void showStickersSearch() {
        // Search popup for stickers with entries to open the sticker mall, collect a sticker or
        // send it; a null bean on send is ignored.
        new PopupBuilder.Builder(this)
                .isViewMode(false)
                .moveUpToKeyboard(false)
                .asCustom(new MessageStickersSearchPopup(this, userUid, chatId, new MessageStickersSearchPopup.OnStickersSearchListener() {

                    @Override
                    public void onMallClick() {
                        //表情商城
                        StickersMallActivity.start(ChatActivity.this, chatId);
                    }

                    @Override
                    public void onCollect(StickersBean stickersBean) {
                        collectStickers(stickersBean);
                    }

                    @Override
                    public void onSend(StickersBean stickersBean) {
                        if (stickersBean == null) {
                            return;
                        }
                        sendStickers(stickersBean);
                    }
                }))
                .show();
    }

    /**
     * A configured window of 0, or no config, disables recall. Example: window 120000 ms and
     * message sent 90000 ms ago gives true; sent 130000 ms ago gives false.
     */
    public boolean isWithinRecallWindow(MsgBean message, BootInfo bootInfo) {
        long timeDiff = TimeUtil.getServerTime() - message.getLocalSendTime();
        if (bootInfo == null) {
            bootInfo = AppConfigManager.getInstance().getBootInfo();
        }
        long withdrawTimeMilli;
        if (bootInfo != null && bootInfo.getConfigInfo() != null) {
            withdrawTimeMilli = bootInfo.getConfigInfo().getMessageRecallTimeMilli();
        } else {
            withdrawTimeMilli = 0L;
        }
        if (withdrawTimeMilli == 0L) {
            return false;
        }
        return timeDiff <= withdrawTimeMilli;
    }

    /**
     * A successful forward from the contact picker ends multi-select; a cancelled one keeps the
     * selection.
     */
    private void onContactsResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            exitMultiSelect();
        }
    }

    /**
     * Checking adds the message once; unchecking removes it; checking an already stored
     * fingerprint changes nothing.
     */
    public final void updateSelection(MsgBean msg, boolean checked) {
        if (checked && !selectedMsgs.containsKey(msg.getFp())) {
            selectedMsgs.put(msg.getFp(), msg);
        } else if (!checked) {
            selectedMsgs.remove(msg.getFp());
        }
    }

    /**
     * Marks the bean as sending and gives it a fingerprint if it has none, which the row lookups
     * by fingerprint rely on.
     */
    public final void prepareMessage(MsgBean msg) {
        msg.setSendStatus(MsgBean.STATUS_SENDING);
        if (TextUtils.isEmpty(msg.getFp())) {
            msg.setFp(MsgBean.getFpMsgId());
        }
    }

    // 发送表情
    public final void sendStickers(StickersBean stickersBean) {
        // Sticker ids equal to the two reserved values are sent as game sticker messages built
        // from the bean's type and result; all others become normal sticker messages.
        if (!canSend()) {
            return;
        }
        MsgBean msgBean;
        if (!"-10001".equals(stickersBean.getId()) && !"-10002".equals(stickersBean.getId())) {
            StickersMsgContent content = StickersMsgContent.obtain(
                    stickersBean.getStickersKey(),
                    stickersBean.getFileName(),
                    stickersBean.getThumbUrl(),
                    stickersBean.getContentUrl(),
                    stickersBean.getWidth(),
                    stickersBean.getHeight(),
                    stickersBean.getSize(),
                    stickersBean.isStickersSet()
            );
            msgBean = MsgBean.obtainStickersMessage(chatId, isGroup ? 1 : 0, content);
        } else {
            GameStickersMsgContent gameStickersMsgContent = GameStickersMsgContent.obtain(stickersBean.getType(), stickersBean.getResult(), "");
            msgBean = MsgBean.obtainGameStickersMessage(chatId, isGroup ? 1 : 0, gameStickersMsgContent);
        }
        sendNewMessage(msgBean);
    }

    //打开文件
    public final void openFileFor(MsgBean msgBean) {
        // A failed file row offers re-upload; a row still sending does nothing; any other state
        // opens the file detail screen.
        if (msgBean.getSendStatus() == MsgBean.STATUS_FAILED) {
            FileReUploadPop pop = new FileReUploadPop(this).setOnReUploadListener(new FileReUploadPop.OnReUploadListener() {
                @Override
                public void onReUpload() {
                    resendMessage(msgBean);
                }
            });
            new PopupBuilder.Builder(this)
                    .lightStatusBar(!UiModeUtil.isDarkMode(this))
                    .enableDrag(false)
                    .darkTheme(UiModeUtil.isDarkMode(this))
                    .asCustom(pop)
                    .show();
        } else if (msgBean.getSendStatus() != MsgBean.STATUS_SENDING) {
            Intent intent = new Intent(this, FileDetailActivity.class);
            intent.putExtra("chatId", chatId);
            intent.putExtra("msgFp", msgBean.getFp());
            intent.putExtra("isGroup", isGroup);
            startActivity(intent);
        }
    }

    /**
     * Back first leaves multi-select if it is on. Otherwise pending read keys are reported right
     * away and false lets normal back handling continue.
     */
    @Override
    public boolean onHandleOnBackPressed() {
        if (chatAdapter != null && chatAdapter.isMultiSelectMode()) {
            exitMultiSelect();
            return true;
        }
        periodicHandler.sendEmptyMessage(0);
        return false;
    }

    /**
     * Own messages use the stored translate status; received ones use the status the row actually
     * shows.
     */
    public boolean isTranslateMessage(MsgBean msg) {
        if (msg.isMeSend()) {
            return isTextMessage(msg) && msg.getTranslateStatus() != 0;
        }
        return isTextMessage(msg) && msg.getRealShowTranslateStatus() != 0;
    }

    /**
     * Each returned path becomes its own saved file message; nothing is sent when the result has
     * no data, no path list, or the subclass forbids sending.
     */
    private void onFileSelectResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("pathList");
                if (pathList != null) {
                    if (!canSend()) {
                        return;
                    }
                    for (String path : pathList) {
                        FileMsgContent content = FileMsgContent.obtain(FileUtil.getFile(path).getPath());
                        sendSavedMessage(MsgBean.obtainFileMsg(chatId, isGroup ? 1 : 0, content));
                    }
                }
            }
        }
    }

    /**
     * Detaches the adapter and drops delayed work first, ignoring errors there, then reports
     * remaining read keys before super.onDestroy, and finally unregisters what initView
     * registered.
     */
    @Override
    public void onDestroy() {
        try {
            mBinding.chatRv.setAdapter(null);
            chatAdapter.release();
            if (gameStickersHandler != null) {
                gameStickersHandler.removeCallbacksAndMessages(null);
                gameStickersHandler = null;
            }
            if (earTipHandler != null) {
                earTipHandler.removeCallbacksAndMessages(null);
                earTipHandler = null;
            }
        } catch (Exception e) {
        }
        flushReadReceipts();
        super.onDestroy();
        MessageSender.getInstance().removeConnectStatusCallback(connectStatusCallback);
        VoicePlayer.getInstance().onDestroy();
        ImClient.getInstance().exitChat(chatId);
        MsgCallbackRegistry.getInstance().removeStatusListener(msgStatusListener);
        TranslateHelper.getInstance().removeTranslateListener(translateListener);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        periodicHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends without saving first, unlike sendSavedMessage.
     */
    public final void sendNewMessage(MsgBean msg) {
        prepareMessage(msg);
        ImClient.getInstance().sendMessage(msg);
    }

    /**
     * Loads the range starting at a target message from the database on an IO thread and replaces
     * the shown list with it.
     */
    public void loadHistoryMessages(String targetId, String fp, long sendTime, int sourceFlag) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<MsgBean>>() {
            @Override
            public void onSuccess(List<MsgBean> messages) {
                // Replaces the whole list with the loaded range (the target is row 0); flag 2 puts
                // createEmptyMsg() right after the target.
                msgList.clear();
                msgList.addAll(0, messages);
                if (sourceFlag == 2 && !msgList.isEmpty()) {
                    msgList.add(1, createEmptyMsg());
                }
                chatAdapter.notifyDataSetChanged();
                scrollToPositionDelayed(0, 500L);
            }

            @Override
            public List<MsgBean> doInBackground() {
                // Flag 1 skips rows until the first displayable text message. Example: types
                // image, system, text gives a list that starts at the text row.
                if (sourceFlag == 1) {
                    // 从目标消息之后第一条可显示的文本消息开始
                    List<MsgBean> beforeMessages = new ArrayList<>();
                    List<MsgBean> messageList = ImClient.getInstance().queryMessagesFrom(targetId, fp, sendTime);
                    for (int i = 0; i < messageList.size(); i++) {
                        MsgBean msg = messageList.get(i);
                        if (msg.getMessageType() == MessageType.TextMessage_VALUE && MsgFilterUtil.isDisplayable(msg)) {
                            break;
                        }
                        beforeMessages.add(msg);
                    }
                    messageList.removeAll(beforeMessages);
                    return messageList;
                }
                return ImClient.getInstance().queryMessagesFrom(targetId, fp, sendTime);
            }
        });
    }

    /**
     * Removes the newest row with this fingerprint, its fpMap entry and its send timeout timer,
     * then redraws the whole list. Empty fingerprints and an empty list are ignored.
     */
    public final void removeMessage(String fp) {
        if (TextUtils.isEmpty(fp)) {
            return;
        }
        if (msgList.isEmpty()) {
            return;
        }
        //移除发送超时计时
        ImClientBootstrap.getInstance().getImClient().getMsgTimeoutTimerManager().remove(fp);
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFp().equals(fp)) {
                fpMap.remove(msgList.get(i).getFp());
                msgList.remove(i);
                chatAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 刷新消息ui
     */
    public final void refreshMessageItem(MsgBean msgBean) {
        // Redraws the row holding this exact bean, found with msgList.indexOf.
        if (chatAdapter != null) {
            chatAdapter.notifyItemChanged(msgList.indexOf(msgBean));
        }
    }

    /**
     * Saves the sticker to the user's collection on the server; only success adds it to the local
     * collected set and shows a toast.
     */
    public final void collectStickers(StickersBean stickersBean) {
        HttpExecutor.post(this, new StickersCollectAddApi()
                        .setUserUid(userUid)
                        .setStickersKey(stickersBean.getStickersKey())
                        .setContentUrl(stickersBean.getContentUrl())
                        .setThumbUrl(stickersBean.getThumbUrl())
                        .setWidth(stickersBean.getWidth())
                        .setHeight(stickersBean.getHeight())
                        .setSize(stickersBean.getSize()),
                new HttpCallback<HttpData<String>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        //添加到已收藏
                        EmojiManager.getInstance().addCollectedStickers(stickersBean);
                        ToastUtils.showShort(R.string.chat_link_toast_add_success);
                    }
                });
    }

    /**
     * Results of the conversation update are ignored.
     */
    public final void updateConversation(ConversationEntity conversation) {
        ImClient.getInstance().updateConversation(conversation, 0, true, new ConversationCallback() {
            @Override
            public void onSuccess(ConversationEntity conversation) {
            }

            @Override
            public void onFail(int code, String error) {
            }
        });
    }

    /**
     * Dismisses and forgets the exit tips popup so the next showExitTips builds a new one.
     */
    public void dismissTipsPopup() {
        if (tipsPopup != null) {
            tipsPopup.dismiss();
            tipsPopup = null;
        }
    }

    /**
     * false removes the loading item; true inserts it at index 1 once. Both redraw the link bar
     * and an open settings popup.
     */
    public void showLinkAddItem(boolean isAdd) {
        if (!isAdd) {
            linkList.remove(loadingLinkItem);
            linkAdapter.notifyDataSetChanged();
            refreshLinksSettingPopup();
        } else if (!linkList.contains(loadingLinkItem)) {
            //添加到下标 1
            linkList.add(1, loadingLinkItem);
            linkAdapter.notifyDataSetChanged();
            refreshLinksSettingPopup();
        }
    }

    //删除消息
    public void deleteMessages(List<MsgBean> selectedMessages, boolean forAll) {
        // The loading dialog stays until onDeleteResult runs.
        showLoadingDialog("");
        for (MsgBean msg : selectedMessages) {
            checkUpload(msg);
        }
        ImClient.getInstance().deleteMessages(selectedMessages, forAll, (fpList, success) -> onDeleteResult(fpList, success));
    }

    /**
     * Clears the input and quote, then shows a popup that cannot be dismissed by back or an
     * outside touch; confirming finishes the screen.
     */
    public void showExitTips(String text) {
        mBinding.chatBottomBar.clearInput();
        mBinding.chatBottomBar.resetQuote();
        if (tipsPopup != null) {
            tipsPopup.setContent(text);
            return;
        }
        tipsPopup = new TipsPopup(this, "", text);
        tipsPopup.setOnConfirmClickListener(this::finish);
        new PopupBuilder.Builder(this)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(tipsPopup)
                .show();
    }

    /**
     * Reapplying the current multi-select mode restores header and bottom visibility after the
     * menus are rebuilt.
     */
    private void onMenuSwitchChanged(Object o) {
        mBinding.chatBottomBar.refreshMenus();
        setMultiSelectMode(multiSelectMode);
    }

    //更新翻译后的内容
    public final void updateTranslateContent(MsgBean msgBean) {
        // Copies translated content, text content and translate status onto the matching row, then
        // redraws it on the main thread.
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(msgBean.getTargetId()) && !chatId.equals(msgBean.getTargetId())) {
            return;
        }
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFp().equals(msgBean.getFp())) {
                msgList.get(i).setContent(msgBean.getContent());
                msgList.get(i).setTextMsgContent(msgBean.getTextMsgContent());
                msgList.get(i).setTranslateStatus(msgBean.getTranslateStatus());
                if (chatAdapter != null) {
                    int position = i;
                    runOnUiThread(() -> chatAdapter.notifyItemChanged(position));
                }
                break;
            }
        }
    }

    //用会话最后一条消息补充本地缓存
    public final void restoreLastMessage() {
        // Runs only when chat id and user id are known and the chat database has not loaded this
        // chat. The last-message record is copied field by field into a bean and saved; in a
        // group, its sender is also added as a member if missing.
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(userUid) && !ChatDbManager.getInstance().isChatLoaded(chatId)) {
            ConversationLastMsgEntity entity = ConversationLastMsgManager.getInstance().getLastMsg(userUid, chatId);
            if (entity != null && !TextUtils.isEmpty(entity.getsMsgId())) {
                MsgBean msgBean = new MsgBean(entity.getDisplayType());
                msgBean.setFp(entity.getFp());
                msgBean.setsMsgId(entity.getsMsgId());
                msgBean.setMeSend(entity.getIsMeSend());
                msgBean.setLocalSendTime(entity.getLocalSendTime());
                msgBean.setSendStatus(entity.getSendStatus());
                msgBean.setRoleName(entity.getRoleName());
                msgBean.setRoleNameEn(entity.getRoleNameEn());
                msgBean.setHeadWearUrl(entity.getHeadWearUrl());
                msgBean.setContent(entity.getContent());
                msgBean.setMessageType(entity.getMessageType());
                msgBean.setMessage_mode(entity.getMessage_mode());
                msgBean.setUploadFileStatus(entity.getUploadFileStatus());
                msgBean.setUpload(entity.isUpload());
                msgBean.setFilePath(entity.getFilePath());
                msgBean.setLocalFilePath(entity.getLocalFilePath());
                msgBean.setFileName(entity.getFileName());
                msgBean.setThumbPath(entity.getThumbPath());
                msgBean.setLocalFileThumbPath(entity.getLocalFileThumbPath());
                msgBean.setFileThumbName(entity.getFileThumbName());
                msgBean.setIsRead(entity.getIsRead());
                msgBean.setMsgStatus(entity.getMsgStatus());
                msgBean.setFromNickName(entity.getFromNickName());
                msgBean.setFromDisableStatus(entity.getFromDisableStatus());
                msgBean.setFromRealName(entity.getFromRealName());
                msgBean.setFromAvatar(entity.getFromAvatar());
                msgBean.setFromUid(entity.getFromUid());
                msgBean.setExpireTime(entity.getExpireTime());
                msgBean.setQuoteID(entity.getQuoteID());
                msgBean.setNoticeID(entity.getNoticeID());
                msgBean.setFromRealUid(entity.getFromRealUid());
                msgBean.setSendReadCount(entity.getSendReadCount());
                msgBean.setSendTotalCount(entity.getSendTotalCount());
                msgBean.setTranslateStatus(entity.getTranslateStatus());
                msgBean.setTargetId(chatId);
                ChatDbManager.getInstance().saveMessage(msgBean, chatId);
                if (isGroup && !ChatDbManager.getInstance().hasGroupMember(chatId, msgBean.getFromRealUid())) {
                    GroupMember member = new GroupMember();
                    member.setUserUid(msgBean.getFromRealUid());
                    member.setUserNickname(msgBean.getFromNickName());
                    member.setUserAvatar(msgBean.getFromAvatar());
                    ChatDbManager.getInstance().addGroupMember(chatId, member);
                }
            }
        }
    }

    /**
     * Forwards the selected messages merged into one.
     */
    private void onMergeForwardClick(View v) {
        forwardSelected(true);
    }

    /**
     * Hook for subclasses; true shows the add and settings link buttons and allows opening links
     * from messages.
     */
    public boolean canManageLinks() {
        return true;
    }

    //退出会话并关闭除主页外的页面
    public void closeChatAndOthers() {
        // The conversation is deleted for any chat id except that one value, which keeps its
        // conversation.
        if (!"100002".equals(chatId)) {
            if (isGroup) {
                ImClient.getInstance().deleteGroupConversation(chatId);
            } else {
                ImClient.getInstance().deleteSingleConversation(chatId);
            }
        }
        // Finishes every open activity except the one whose class is named MainActivity.
        for (Activity activity : ActivityUtils.getActivityList()) {
            if (activity.getClass().getSimpleName().equals("MainActivity")) {
                continue;
            }
            activity.finish();
        }
    }

    /**
     * The cancel button routes through the back dispatcher, which leaves multi-select via
     * onHandleOnBackPressed.
     */
    private void onCancelClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    public void resetTranslateStatus(MsgBean msgBean) {
        // Status 0 hides the translation on the row.
        msgBean.setTranslateStatus(0);
        refreshMessageItem(msgBean);
    }

    //获取定时删除的状态
    public final void fetchChatStatus() {
        // A start time and keep days that are both not -1 mean schedule delete is on; anything
        // else turns the flag off. Errors leave the flag as it was.
        ImClient.getInstance().getScheduleDelete(chatId, isGroup, new StatusCallback() {
            @Override
            public void onResult(long startTime, long keepDays) {
                if (startTime != -1L && keepDays != -1L) {
                    startScheduleDelete();
                } else {
                    stopScheduleDelete();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Switches header buttons, the multi-select bars and the input bar together. The delete button
     * shows only if at least one of the two delete switches in the app config is the string true.
     */
    public final void setMultiSelectMode(boolean openMultiSelect) {
        multiSelectMode = openMultiSelect;
        cancelTv.setVisibility(openMultiSelect ? View.VISIBLE : View.GONE);
        scheduleDeleteView.setVisibility(openMultiSelect ? View.GONE : View.VISIBLE);
        rightIconIv.setVisibility(openMultiSelect ? View.GONE : View.VISIBLE);
        mBinding.flMultiple.setVisibility(openMultiSelect ? View.VISIBLE : View.GONE);
        //多选时禁用输入键盘
        mBinding.chatBottomBar.setKeyboardChangeEnabled(!openMultiSelect);
        mBinding.chatBottomBar.setVisibility(openMultiSelect ? View.GONE : View.VISIBLE);
        if (!"true".equals(AppConfigManager.getInstance().getDeleteMessageSwitch())
                && !"true".equals(AppConfigManager.getInstance().getDeleteAllMessageSwitch())) {
            mBinding.deleteTv.setVisibility(View.GONE);
        } else {
            mBinding.deleteTv.setVisibility(View.VISIBLE);
        }
        mBinding.bottomMultiLl.setVisibility(openMultiSelect ? View.VISIBLE : View.GONE);
        if (openMultiSelect) {
            KeyboardUtils.hideSoftInputByToggle(this);
        }
        onMultiSelectModeChanged(openMultiSelect);
        onUiUpdate();
    }

    /**
     * Highlights one row and redraws the whole list.
     */
    private void setAdapterSelection(int position) {
        chatAdapter.setHighlightPosition(position);
        chatAdapter.notifyDataSetChanged();
    }

    //跳转收藏页面
    public void openCollectList() {
        // The collect list screen is reached by class name through the router and receives the
        // chat id and group flag.
        Intent intent = RouterHelper.buildIntent("com.lanralor.im.mine.activity.CollectListActivity");
        intent.putExtra("chatId", chatId);
        intent.putExtra("isGroup", isGroup);
        startActivity(intent);
    }

    /**
     * Opens the link editor with no item to replace and no URL.
     */
    private void onLinkAddClick(View view) {
        showLinkModify(null, null);
    }

    /**
     * Opened at most once at a time; a second call while it is open does nothing.
     */
    public final void showLinksSettingPopup() {
        if (linksSettingPopup == null) {
            linksSettingPopup = new ChatLinksSettingPopup(this, linkList);
            linksSettingPopup.setOnOperateListener(new ChatLinksSettingPopup.OnOperateListener() {

                @Override
                public void onDelete(ChatLinkRvAdapter.LinkItem link) {
                    showLinkDelete(link);
                }

                @Override
                public void onEdit(ChatLinkRvAdapter.LinkItem link) {
                    showLinkModify(link.getChatLink(), null);
                }
            });
            new PopupBuilder.Builder(this)
                    .enableDrag(false)
                    .hasShadowBg(false)
                    .destroyOnDismiss(true)
                    .popupCallback(new PopupCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            super.onDismiss(popupView);
                            linksSettingPopup = null;
                        }
                    })
                    .atView(mBinding.areaLink)
                    .asCustom(linksSettingPopup)
                    .show();
        }
    }

    /**
     * Hook for bottom menu codes the base class does not handle.
     */
    public void onOtherMenuClick() {
    }

    /**
     * Forwards the selected messages one by one.
     */
    private void onSingleForwardClick(View v) {
        forwardSelected(false);
    }

    //检测用户权限，通过后执行回调
    public final void checkUserAuthority(Utils.Func1<Object, Object> callback, String authorityType) {
        // Runs the callback with null only when the server answers true for this authority type;
        // false or no data shows a toast.
        HttpExecutor.post(this, new GetUserAuthorityApi().setUserUid(userUid).setAuthorityType(authorityType),
                new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if (result.getData() != null && result.getData()) {
                            callback.call(null);
                        } else {
                            ToastUtils.showShort(R.string.get_user_authority_fail);
                        }
                    }
                });
    }

    /**
     * Turns off auto-translate of received messages for this chat, refreshes the translator and
     * uploads the new config.
     */
    public void disableAutoTranslate() {
        TranslateManager.getInstance().updateAutoTranslateSetting(userUid, chatId, false);
        TranslateHelper.getInstance().refreshSetting(userUid, chatId);
        uploadTranslateConfig();
    }

    //定时删除：0 -> 1天，1 -> 7天，2 -> 30天，其他 -> 关闭
    private void applyScheduleDelete(int position, String text) {
        // Menu position to days: 0 gives 1, 1 gives 7, 2 gives 30, and the fourth entry, shown
        // only when on, gives 0.
        int days = position == 0 ? 1 : position == 1 ? 7 : position == 2 ? 30 : 0;
        ImClient.getInstance().setScheduleDelete(chatId, days, isGroup, new StatusCallback() {
            @Override
            public void onResult(long startTime, long keepDays) {
                if (startTime != -1L && keepDays != -1L) {
                    startScheduleDelete();
                } else {
                    stopScheduleDelete();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * Deletes the link on the server first; the item leaves the list only on success.
     */
    public final void deleteLink(ChatLinkRvAdapter.LinkItem link) {
        showLoadingDialog("");
        ImClient.getInstance().deleteChatLink(chatId, link.getChatLink().getTagId(), isGroup, new LinkCallback() {
            @Override
            public void onSuccess(ChatLinkGetListApi.ChatLinkDTO dto) {
                hideDialog();
                linkList.remove(link);
                linkAdapter.notifyDataSetChanged();
                refreshLinksSettingPopup();
                ToastUtils.showShort(R.string.chat_link_toast_delete_success);
            }

            @Override
            public void onFail(int code, String errorMsg) {
                hideDialog();
                ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(code, errorMsg));
                // Failure code 41008 also calls onLinkOperateDenied.
                if (code == 41008) {
                    onLinkOperateDenied();
                }
            }
        });
    }

    //添加到列表
    public final void appendMessage(MsgBean msgBean) {
        // A withdraw notice that is not meant to be shown adds no row.
        if (msgBean.getMessageType() == MessageType.WithdrawMessage_VALUE && !msgBean.getBackMsgContent().isShow()) {
            return;
        }
        fpMap.put(msgBean.getFp(), "1");
        msgList.add(msgBean);
        // Notifies the new last row; when the user has scrolled up or is selecting, the list does
        // not move.
        chatAdapter.notifyItemInserted(msgList.size() > 0 ? msgList.size() - 1 : 0);
        if (!chatAdapter.isMultiSelectMode() && autoScrollToBottom && msgList.size() > 0) {
            mBinding.chatRv.scrollToPosition(msgList.size() - 1);
        }
    }

    /**
     * Taps on rows the adapter cannot resolve are ignored.
     */
    private void onLinkItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChatLinkRvAdapter.LinkItem link = linkAdapter.getItemOrNull(position);
        if (link != null) {
            openLink(position, link);
        }
    }

    //合并转发 / 逐条转发
    public void openContactsSelect(ArrayList<String> fpList, boolean isMerge) {
        // Action 275 opens the picker for a list of fingerprints; the result is received by
        // contactsLauncher so multi-select can end after a forward.
        Intent intent = new Intent(this, ContactsSelectActivity.class);
        intent.putExtra("action", 275);
        intent.putExtra("chatId", chatId);
        intent.putExtra("msgFpList", fpList);
        intent.putExtra("isGroupMsg", isGroup);
        intent.putExtra("isMergeMsg", isMerge);
        contactsLauncher.launch(intent);
    }

    //单条转发
    public final void openSingleForwardContacts(MsgBean msgBean) {
        // Action 274 opens the picker for one message; it is started without waiting for a result.
        Intent intent = new Intent(this, ContactsSelectActivity.class);
        intent.putExtra("action", 274);
        intent.putExtra("chatId", chatId);
        intent.putExtra("msgFp", msgBean.getFp());
        intent.putExtra("isGroupMsg", isGroup);
        startActivity(intent);
    }

    /**
     * A new Intent for the open screen can carry a new jump target; onMessagesReady then runs as
     * for a first page.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (positionComeIn = intent.getBooleanExtra("isComeInWithPosition", false)) {
            positionMsgFp = intent.getStringExtra("positionMsgFp");
            positionMsgTime = intent.getLongExtra("positionMsgTime", 0L);
        }
        onMessagesReady(true);
    }

    /**
     * Hook called on every successful connection.
     */
    public void onImConnected() {
    }

    //上传文件
    public void openFileSelector() {
        // The file picker opens only after the server grants this authority type.
        checkUserAuthority(o -> showFileSelector(o), "UPFILE");
    }

    /**
     * Opens the network check screen.
     */
    private void openNetCheck(View view) {
        startActivity(new Intent(this, NetCheckActivity.class));
    }

    /**
     * 收藏消息
     */
    public final void collectMessage(MsgBean msgBean) {
        // Collects by server message id; success or failure is reported by a toast.
        HttpExecutor.post(this, new CollectAddApi().setUserUid(userUid)
                        .setSmsgId(msgBean.getsMsgId())
                        .setChatType(isGroup ? "GROUP_CHAT" : "SINGLE_CHAT"),
                new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if (result.getData() != null && result.getData()) {
                            ToastUtils.showShort(R.string.chat_toast_collect_success);
                        } else {
                            ToastUtils.showShort(R.string.common_operate_fail);
                        }
                    }
                });
    }

    /**
     * Fetched links are appended after the existing items; the isAdd flag then shows or hides the
     * loading item. Fetch failures are ignored.
     */
    public final void loadLinks() {
        ImClient.getInstance().getChatLinks(chatId, isGroup, new LinkListCallback() {
            @Override
            public void onFail(int code, String errorMsg) {
            }

            @Override
            public void onSuccess(List<ChatLinkGetListApi.ChatLinkDTO> linkListData, boolean isAdd) {
                if (linkListData != null) {
                    for (ChatLinkGetListApi.ChatLinkDTO dto : linkListData) {
                        linkList.add(new ChatLinkRvAdapter.LinkItem(dto));
                    }
                    refreshLinksSettingPopup();
                }
                showLinkAddItem(isAdd);
                linkAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the flag that decides whether the schedule delete menu offers a close entry.
     */
    public final void stopScheduleDelete() {
        LogUtils.dTag("ChatActivity", "stopScheduleDelete");
        scheduleDeleteOn = false;
    }

    /**
     * Hook given whether the user has a pay password.
     */
    public void onPasswordChecked(boolean hasPassword) {
    }

    /**
     * Clears adapter selection and restores normal mode; does nothing when not selecting.
     */
    public final void exitMultiSelect() {
        if (chatAdapter.isMultiSelectMode()) {
            chatAdapter.clearSelection();
            setMultiSelectMode(false);
        }
    }

    /**
     * Sets the flag that adds a close entry to the schedule delete menu.
     */
    public final void startScheduleDelete() {
        LogUtils.dTag("ChatActivity", "startScheduleDelete");
        scheduleDeleteOn = true;
    }

    private void onScheduleDeleteClick(View view) {
        showScheduleDeleteMenu();
    }

    //更新 选择的多少条  数量
    public final void updateMultiSelectCount(int count, boolean isBlock) {
        // Forwarding is disabled when the adapter reports a blocked selection; the three buttons
        // show the selected count.
        mBinding.mergeForwardTv.setEnabled(!isBlock);
        mBinding.singleForwardTv.setEnabled(!isBlock);
        mBinding.mergeForwardTv.setText(StringUtils.getString(R.string.chat_message_multi_operation_merge_forward_template, count));
        mBinding.singleForwardTv.setText(StringUtils.getString(R.string.chat_message_multi_operation_single_forward_template, count));
        mBinding.deleteTv.setText(StringUtils.getString(R.string.chat_message_multi_operation_delete_template, count));
    }

    /**
     * Each deleted fingerprint is removed from the list before leaving multi-select; on failure a
     * toast shows and the selection stays.
     */
    private void onDeleteResult(List<String> fpList, boolean success) {
        if (success) {
            for (String fp : fpList) {
                removeMessage(fp);
            }
            exitMultiSelect();
        } else {
            ToastUtils.showShort(R.string.chat_message_toast_delete_fail);
        }
        hideDialog();
    }

    /**
     * Users who can manage links see the add and settings buttons; others see only the placeholder
     * view.
     */
    public void updateLinkMenuVisible() {
        if (canManageLinks()) {
            mBinding.holderLink.setVisibility(View.GONE);
            mBinding.btLinkAdd.setVisibility(View.VISIBLE);
            mBinding.btLinkSetting.setVisibility(View.VISIBLE);
        } else {
            mBinding.holderLink.setVisibility(View.VISIBLE);
            mBinding.btLinkAdd.setVisibility(View.GONE);
            mBinding.btLinkSetting.setVisibility(View.GONE);
        }
    }

    //上传当前会话的翻译配置
    public final void uploadTranslateConfig() {
        // Send-side fields come from the chat setting and receive-side fields from the auto
        // setting; a chat that never had an auto setting sends it empty and off.
        TranslateEntity autoTranslateSetting = TranslateManager.getInstance().getAutoTranslateSetting(userUid, chatId);
        if (autoTranslateSetting == null) {
            autoTranslateSetting = new TranslateEntity();
        }
        // This local setting shadows the field and is read fresh from TranslateManager for the
        // send-side values.
        TranslateEntity chatTranslateSetting = TranslateManager.getInstance().getChatTranslateSetting(userUid, chatId);
        UploadTranslateConfigApi api = new UploadTranslateConfigApi();
        // The config is sent at level 1 with the chat id as dialog id; the response is ignored.
        api.setChannel(chatTranslateSetting.getTranslateChannelCode())
                .setChannelName(chatTranslateSetting.getTranslateChannelName())
                .setId(chatTranslateSetting.getTranslateId())
                .setTargetLangName(chatTranslateSetting.getTranslateLanguageName())
                .setTargetLang(chatTranslateSetting.getTranslateLanguageCode())
                .setTranslateSwitch(chatTranslateSetting.isOpenTranslate() ? 1 : 0)
                .setUserUid(AppConfigManager.getInstance().getUserInfo().getUserUid())
                .setReceiveChannel(autoTranslateSetting.getTranslateChannelCode())
                .setReceiveChannelName(autoTranslateSetting.getTranslateChannelName())
                .setReceiveTargetLangName(autoTranslateSetting.getTranslateLanguageName())
                .setReceiveTargetLang(autoTranslateSetting.getTranslateLanguageCode())
                .setReceiveTranslateSwitch(autoTranslateSetting.isOpenTranslate() ? 1 : 0)
                .setLevel(1)
                .setDialogId(chatId);
        HttpExecutor.post(this, api, new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
            }

            @Override
            public void onSucceed(HttpData<String> data) {
            }
        });
    }

    /**
     * Deletes what the adapter has selected, after confirmation.
     */
    private void onDeleteClick(View v) {
        showDeleteConfirm(true, null, chatAdapter.getSelectedList());
    }

    //保存翻译配置到本地，并刷新翻译任务列表
    public final void saveTranslateSetting(TranslateModifyRvAdapter.Option fromLanguage, TranslateModifyRvAdapter.Option toLanguage) {
        // Null options are saved as empty strings. Saves the receive-side setting and refreshes
        // the translator.
        TranslateEntity translateEntity = new TranslateEntity();
        translateEntity.setTranslateChannelCode(fromLanguage != null ? fromLanguage.getCode() : "");
        translateEntity.setTranslateChannelName(fromLanguage != null ? fromLanguage.getName() : "");
        translateEntity.setTranslateLanguageCode(toLanguage != null ? toLanguage.getCode() : "");
        translateEntity.setTranslateLanguageName(toLanguage != null ? toLanguage.getName() : "");
        TranslateManager.getInstance().updateAutoTranslateSetting(userUid, chatId, translateEntity);
        TranslateHelper.getInstance().refreshSetting(userUid, chatId);
    }

    /**
     * Opens a link item in the in-app web page with its name, icon and id.
     */
    public void openLink(int position, ChatLinkRvAdapter.LinkItem link) {
        if (link.getType() == 1) {
            return;
        }
        //通过 webView 打开
        ChatLinkActivity.startWithLink(this, 1, link.getChatLink().getTagUrl(), link.getChatLink().getTagName(),
                link.getChatLink().getTagIcon(), link.getChatLink().getTagId());
    }

    /**
     * A row whose translation exists but is not shown just shows it with status 2. Otherwise the
     * auto setting is checked before translating.
     */
    public void translateMessage(MsgBean msgBean) {
        if (hasTranslateText(msgBean) && !isTranslateMessage(msgBean)) {
            //已有译文，直接显示
            msgBean.setTranslateStatus(2);
        } else {
            //检测最新的翻译配置数据
            TranslateEntity translateEntity = TranslateManager.getInstance().getAutoTranslateSetting(userUid, chatId);
            // With no auto setting, the saved default config is used to create one; with no
            // default either, the settings screen opens instead.
            if (translateEntity == null) {
                //读取本地默认配置
                String defaultTranslateConfig = SPUtils.getInstance("app_prefs").getString("TranslateDefaultConfig_" + userUid, "");
                if (TextUtils.isEmpty(defaultTranslateConfig)) {
                    ToastUtils.showShort(getString(R.string.chat_translate_setting_tips2));
                    TranslateSettingActivity.start(this, chatId);
                    return;
                }
                DefaultTranslateConfigBean defaultTranslateConfigBean = new Gson().fromJson(defaultTranslateConfig, DefaultTranslateConfigBean.class);
                TranslateModifyRvAdapter.Option fromLanguage = new TranslateModifyRvAdapter.Option();
                fromLanguage.setName(defaultTranslateConfigBean.getReceiveChannelName());
                fromLanguage.setCode(defaultTranslateConfigBean.getReceiveChannel());
                TranslateModifyRvAdapter.Option toLanguage = new TranslateModifyRvAdapter.Option();
                toLanguage.setName(defaultTranslateConfigBean.getReceiveTargetLangName());
                toLanguage.setCode(defaultTranslateConfigBean.getReceiveTargetLang());
                saveTranslateSetting(fromLanguage, toLanguage);
            }
            // A setting without a target language name opens the settings screen and stops.
            if (translateEntity != null && TextUtils.isEmpty(translateEntity.getTranslateLanguageName())) {
                ToastUtils.showShort(getString(R.string.chat_translate_setting_tips1_1));
                TranslateSettingActivity.start(this, chatId);
                return;
            }
            // Only reached when translation is requested; both paths then redraw the row.
            TranslateHelper.getInstance().translate(userUid, chatId, msgBean, false, false);
        }
        refreshMessageItem(msgBean);
    }

    /**
     * Saves the bean locally and sends it, after marking it as sending.
     */
    public final void sendSavedMessage(MsgBean msgBean) {
        prepareMessage(msgBean);
        ImClient.getInstance().saveAndSendMessage(msgBean);
    }

    /**
     * Text and @ messages are both treated as text.
     */
    public boolean isTextMessage(MsgBean msg) {
        return msg != null && (msg.getMessageType() == MessageType.TextMessage_VALUE || MessageType.AtMessage_VALUE == msg.getMessageType());
    }

    //删除确认
    public void showDeleteConfirm(boolean multi, MsgBean msg, List<MsgBean> selectedList) {
        // Bulk deletes use the multi-select form of the popup; a single delete passes whether it
        // was sent and whether it is the user's own.
        MessageDeleteConfirmPopup messageDeleteConfirmPopup;
        if (multi) {
            messageDeleteConfirmPopup = new MessageDeleteConfirmPopup(this, true, isGroup, getGroupMemberRole());
        } else {
            boolean isSuccess = msg.getSendStatus() != MsgBean.STATUS_FAILED && msg.getSendStatus() != MsgBean.STATUS_SENDING;
            messageDeleteConfirmPopup = new MessageDeleteConfirmPopup(this, isSuccess, msg.isMeSend(), isGroup, getGroupMemberRole());
        }
        new PopupBuilder.Builder(this)
                .enableDrag(false)
                .asCustom(messageDeleteConfirmPopup)
                .show();
        // The popup tells whether to delete for everyone; that flag goes to the matching delete
        // call.
        messageDeleteConfirmPopup.setOnConfirmClickListener(forAll -> onDeleteConfirmed(multi, selectedList, msg, forAll));
    }

    /**
     * Stops any fling, jumps to the row, and highlights it after the delay.
     */
    public final void scrollToPositionDelayed(int position, long delay) {
        mBinding.chatRv.stopScroll();
        mBinding.chatRv.scrollToPosition(position);
        mBinding.chatRv.postDelayed(() -> setAdapterSelection(position), delay);
    }

    //上报已读
    public final void flushReadReceipts() {
        // Reports read keys in one receipt. Group chats pass the chat id, one-to-one chats an
        // empty id.
        if (!pendingReadKeys.isEmpty()) {
            synchronized (pendingReadKeys) {
                readKeysToSend.clear();
                readKeysToSend.addAll(pendingReadKeys);
                // While connecting or after a failed connection, the keys stay pending so they are
                // sent again once connected.
                if (clearPendingOnSend) {
                    pendingReadKeys.clear();
                }
            }
            ReadReceiptSender.getInstance().send(MsgBean.obtainUnReadMessages(isGroup ? chatId : "", isGroup,
                    GsonUtils.getGson().toJson(readKeysToSend)));
        }
    }

    //检测支付密码
    public final void checkPayPassword() {
        // Asks the server whether the user has a pay password; only a non-null answer reaches
        // onPasswordChecked.
        HttpExecutor.post(this, new HasPayPasswordApi(AppConfigManager.getInstance().getUserInfo().getUserUid()),
                new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.resolveException(e, false);
                    }

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if (result != null && result.getData() != null) {
                            onPasswordChecked(result.getData());
                        }
                    }
                });
    }

    /**
     * The back arrow goes through the same dispatcher as the system back.
     */
    private void onBackIconClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Text, image, video, location, voice, file, @, sticker, game sticker and type 18 can be
     * forwarded.
     */
    public final boolean isForwardableType(MsgBean msgBean) {
        int messageType = msgBean.getMessageType();
        return messageType == MessageType.TextMessage_VALUE || messageType == MessageType.ImageMessage_VALUE
                || messageType == MessageType.VideoMessage_VALUE || messageType == MessageType.GEOMessage_VALUE
                || messageType == MessageType.VoiceMessage_VALUE || messageType == MessageType.FileMessage_VALUE
                || messageType == MessageType.AtMessage_VALUE || messageType == MessageType.StickersMessage_VALUE
                || messageType == 18 || messageType == MessageType.GameStickerMessage_VALUE;
    }

    /**
     * Rebuilds a sticker bean from the message's sticker content and collects it; a message
     * without sticker content shows a failure toast.
     */
    public final void addStickerToCollection(MsgBean stickerMsg) {
        if (stickerMsg != null && stickerMsg.getStickersMsgContent() != null) {
            StickersBean sticker = new StickersBean();
            sticker.setStickersKey(stickerMsg.getStickersMsgContent().getId());
            sticker.setContentUrl(stickerMsg.getStickersMsgContent().getImg());
            sticker.setThumbUrl(stickerMsg.getStickersMsgContent().getThumbImg());
            sticker.setWidth(stickerMsg.getStickersMsgContent().getWidth());
            sticker.setHeight(stickerMsg.getStickersMsgContent().getHeight());
            sticker.setSize(stickerMsg.getStickersMsgContent().getSize());
            sticker.setIsStickersSet(stickerMsg.getStickersMsgContent().isStickersSet());
            collectStickers(sticker);
            return;
        }
        ToastUtils.showShort(R.string.common_operate_fail);
    }

    /**
     * The current size and loadPosition tell the IM client where to continue.
     */
    public void loadMessagesFrom(boolean isFirst, MsgBean fromMsg) {
        ImClient.getInstance().loadMessages(chatId, isFirst, isGroup, fromMsg, msgList.size(), loadPosition);
    }

    //删除消息
    public void deleteMessage(MsgBean msg, boolean forAll) {
        // The loading dialog stays until onDeleteMessageResult runs.
        showLoadingDialog("");
        checkUpload(msg);
        ImClient.getInstance().deleteMessage(msg, forAll, (fp, success) -> onDeleteMessageResult(fp, success));
    }

    /**
     * Creates the link adapter, adds 10 px transparent spacing, and puts the add item first.
     */
    public final void initLinkArea() {
        linkAdapter = new ChatLinkRvAdapter(linkList);
        linkAdapter.setOnItemClickListener((adapter, view, position) -> onLinkItemClick(adapter, view, position));
        mBinding.rvLink.setAdapter(linkAdapter);
        mBinding.rvLink.addItemDecoration(new XLinearBuilder(this).setSpacing(10.0F).setShowLastLine(true).setColor(Color.TRANSPARENT).build());
        linkList.add(addLinkItem);
        linkAdapter.notifyDataSetChanged();
    }

    //用新数据替换消息列表
    public void updateMessageList(List<MsgBean> newList) {
        // Builds the diff and the new fingerprint set on an IO thread and swaps the list in
        // onSuccess.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Pair<Boolean, DiffUtil.DiffResult>>() {
            @Override
            public Pair<Boolean, DiffUtil.DiffResult> doInBackground() {
                // Whether the newest row is visible before the swap decides whether to scroll to
                // the end afterwards; an empty list counts as at the bottom.
                boolean atBottom = msgList.isEmpty()
                        || ((LinearLayoutManager) mBinding.chatRv.getLayoutManager()).findLastVisibleItemPosition() == msgList.size() - 1;
                fpMap.clear();
                List<MsgBean> oldList = new CopyOnWriteArrayList<>(msgList);
                List<MsgBean> emptyTextList = new ArrayList<>(newList.size());
                // Records every fingerprint and collects text messages whose content is missing or
                // empty; those are removed before diffing, so they never show.
                for (int i = newList.size() - 1; i >= 0; i--) {
                    if (!fpMap.containsKey(newList.get(i).getFp())) {
                        fpMap.put(newList.get(i).getFp(), "1");
                    }
                    if (newList.get(i).getMessageType() == MessageType.TextMessage_VALUE) {
                        MsgBean.TxtContent content = new Gson().fromJson(newList.get(i).getContent(), MsgBean.TxtContent.class);
                        if (content == null || TextUtils.isEmpty(content.getContent())) {
                            emptyTextList.add(newList.get(i));
                        }
                    }
                }
                if (emptyTextList.size() > 0) {
                    for (MsgBean msgBean : emptyTextList) {
                        newList.remove(msgBean);
                    }
                }
                // Diff with move detection, comparing a snapshot of the old list with the filtered
                // new one.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ChatListDiffCallBack(oldList, newList), true);
                return new Pair<>(atBottom, result);
            }

            @Override
            public void onSuccess(Pair<Boolean, DiffUtil.DiffResult> result) {
                // Runs on the main thread: the list is swapped right before the adapter hears of it.
                msgList.clear();
                msgList.addAll(newList);
                result.second.dispatchUpdatesTo(chatAdapter);
                if (result.first && !msgList.isEmpty()) {
                    mBinding.chatRv.scrollToPosition(msgList.size() - 1);
                }
            }
        });
    }

    /**
     * A null pick is ignored; otherwise the user's name and uid are inserted as a mention.
     */
    public void onAtUserPicked(MessageAtPickerPopup.AtItem atItem) {
        if (atItem == null) {
            return;
        }
        mBinding.chatBottomBar.insertAtUser(atItem.getName(), atItem.getUserUid(), false);
    }

    /**
     * Own messages look at the translation shown on sending; received ones at the locally stored
     * translation.
     */
    public boolean hasTranslateText(MsgBean message) {
        if (message.isMeSend()) {
            return isTextMessage(message) && message.getTextMsgContent() != null
                    && !TextUtils.isEmpty(message.getTextMsgContent().getRealShowTranslate());
        }
        return isTextMessage(message) && message.getTextMsgContent() != null
                && !TextUtils.isEmpty(message.getTextMsgContent().getTranslateLocal());
    }

    /**
     * The row leaves only when the delete succeeded.
     */
    private void onDeleteMessageResult(String fp, boolean success) {
        hideDialog();
        if (success) {
            removeMessage(fp);
        } else {
            ToastUtils.showShort(R.string.chat_message_toast_delete_fail);
        }
    }

    /**
     * Default: no score data; subclasses return true and a pair of activity and daily scores.
     */
    public Pair<Boolean, Pair<Long, Long>> getScorePair() {
        return new Pair<>(Boolean.FALSE, null);
    }

    public final void openForwardDetail(MsgBean msgBean) {
        // Opens the detail screen for a forwarded-messages bundle.
        ForwardDetailActivity.start(this, chatId, msgBean.getFp(), isGroup);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback pauses when the screen leaves the foreground.
        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().pause();
        }
    }

    /**
     * Hook called after the multi-select layout changes.
     */
    public void onMultiSelectModeChanged(boolean isMulti) {
    }

    /**
     * Builds preview items from each media message's thumbnail and media info, marking videos.
     */
    private void showImagePreview(MsgBean msgBean, List<MsgBean> mediaList) {
        List<ImagePreviewItem> previewItems = new ArrayList<>();
        for (MsgBean item : mediaList) {
            boolean isVideo = item.getMessageType() == MessageType.VideoMessage_VALUE;
            previewItems.add(new ImagePreviewItem(MsgContentUtil.getFullUrl(item.getThumbPath()), MsgContentUtil.getMediaInfo(item).second, isVideo));
        }
        // The start index is the message's place in the media list. When it is absent, the last
        // item is shown.
        ImagePreviewLauncher.start(this, previewItems, mediaList.indexOf(msgBean) < 0 ? previewItems.size() - 1 : mediaList.indexOf(msgBean));
    }

    /**
     * Hook called at the end of every setMultiSelectMode.
     */
    public void onUiUpdate() {
    }

    /**
     * Removes any open tips first. With closeDirectly, the chat and other screens close at once;
     * otherwise a popup that back and outside touches cannot dismiss asks before deleting the
     * conversation and finishing.
     */
    public void showQuitTips(String desc, boolean closeDirectly) {
        dismissTipsPopup();
        dismissQuitTipsPopup();
        if (closeDirectly) {
            closeChatAndOthers();
            return;
        }
        quitTipsPopup = new QuitTipsPopup(this, desc);
        quitTipsPopup.setOnConfirmClickListener(new QuitTipsPopup.OnConfirmListener() {
            @Override
            public void onConfirmClick() {
                if (isGroup) {
                    ImClient.getInstance().deleteGroupConversation(chatId);
                } else {
                    ImClient.getInstance().deleteSingleConversation(chatId);
                }
                finish();
            }
        });
        new PopupBuilder.Builder(this)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(quitTipsPopup)
                .show();
    }

    //定位回复时插入的占位消息
    public MsgBean createEmptyMsg() {
        return null;
    }

    //发送 text 消息
    public final void sendText(String text, ArrayList<HashMap<String, Object>> mentionedList, MsgBean msgBean, boolean isResend) {
        // A resend removes the old row first. With translation on and the message not already
        // translated (status 2), it is sent again with status 1 as a pending translation;
        // otherwise the IM client resends the text.
        if (isResend) {
            //重发消息
            removeMessage(msgBean.getFp());
            if (isTranslateEnabled() && msgBean.getTranslateStatus() != 2) {
                msgBean.setSendStatus(MsgBean.STATUS_SENDING);
                msgBean.setLocalSendTime(TimeUtil.getServerTime());
                msgBean.setTranslateStatus(1);
                TranslateHelper.getInstance().addPendingMessage(msgBean.getFp(), msgBean);
                ImClient.getInstance().saveAndSendMessage(msgBean);
            } else {
                ImClient.getInstance().resendTextMessage(msgBean);
            }
        } else {
            //先去掉@内容再整理文本，之后按原位置插回
            String plainText = text;
            // Removes each mention's text by its start and end, then trims. Example: "@ann  hi "
            // with a mention at 0 to 4 gives "hi".
            for (HashMap<String, Object> mention : mentionedList) {
                int start = (Integer) mention.get("start");
                int end = (Integer) mention.get("end");
                try {
                    plainText = plainText.replace(text.substring(start, end), "");
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            StringBuilder builder = new StringBuilder(plainText.trim());
            for (HashMap<String, Object> mention : mentionedList) {
                int start = (Integer) mention.get("start");
                String name = (String) mention.get("name");
                // Mention names are inserted back at their original start, clamped to the trimmed
                // text's length; for "hi" and start 0 with name "@ann", the result is "@annhi".
                builder.insert(Math.min(start, builder.length()), name);
            }
            TextMsgContent content = TextMsgContent.obtain(builder.toString(), mentionedList);
            MsgBean newMsg = MsgBean.obtainTextMsg(chatId, isGroup ? 1 : 0, content);
            // The quoted message's server id is attached; the quote itself is cleared by
            // sendInputText afterwards.
            if (quoteMsg != null) {
                newMsg.setQuoteID(quoteMsg.getsMsgId());
            }
            // With translation on, the new text is registered as pending translation and saved
            // before sending.
            if (isTranslateEnabled()) {
                newMsg.setTranslateStatus(1);
                TranslateHelper.getInstance().addPendingMessage(newMsg.getFp(), newMsg);
                ImClient.getInstance().saveAndSendMessage(newMsg);
            } else {
                ImClient.getInstance().sendMessage(newMsg);
            }
        }
    }

    /**
     * The translate icon reflects whether send-side translation is on.
     */
    public final void updateTranslateMenuIcon() {
        if (mBinding != null && mBinding.chatBottomBar != null) {
            mBinding.chatBottomBar.getTranslateMenuWidget()
                    .setImageResource(isTranslateEnabled() ? R.drawable.icon_chat_translator_open : R.drawable.icon_chat_translator);
        }
    }

    /**
     * Routes the confirmation to bulk or single deletion.
     */
    private void onDeleteConfirmed(boolean multi, List<MsgBean> selectedList, MsgBean msg, boolean forAll) {
        if (multi) {
            deleteMessages(selectedList, forAll);
        } else {
            deleteMessage(msg, forAll);
        }
    }

    @Override
    public void finish() {
        //保存草稿
        try {
            // The current input and its mentions are saved as the draft before finishing; errors
            // are ignored so finishing always continues.
            String text = mBinding.chatBottomBar.getInput().getText().toString();
            ArrayList<HashMap<String, Object>> atInfo = mBinding.chatBottomBar.getAtInfo();
            DraftManager.getInstance().saveDraft(chatId, text, atInfo);
        } catch (Exception e) {
        }
        super.finish();
    }

    /**
     * Sets how many recycled rows are kept per view type, keeping more for common text and @ rows.
     */
    public final void initRecycledViewPool() {
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(MessageType.TextMessage_VALUE, 20);
        pool.setMaxRecycledViews(MessageType.AtMessage_VALUE, 20);
        pool.setMaxRecycledViews(MessageType.ImageMessage_VALUE, 10);
        pool.setMaxRecycledViews(MessageType.VideoMessage_VALUE, 5);
        pool.setMaxRecycledViews(MessageType.GEOMessage_VALUE, 10);
        pool.setMaxRecycledViews(MessageType.VoiceMessage_VALUE, 15);
        pool.setMaxRecycledViews(MessageType.FileMessage_VALUE, 10);
        pool.setMaxRecycledViews(6, 8);
        pool.setMaxRecycledViews(MessageType.WithdrawMessage_VALUE, 8);
        pool.setMaxRecycledViews(MessageType.RemoveMessage_VALUE, 8);
        pool.setMaxRecycledViews(15, 8);
        pool.setMaxRecycledViews(MessageType.StickersMessage_VALUE, 8);
        pool.setMaxRecycledViews(16, 8);
        pool.setMaxRecycledViews(18, 8);
        pool.setMaxRecycledViews(19, 20);
        pool.setMaxRecycledViews(20, 8);
        pool.setMaxRecycledViews(MessageType.GameStickerMessage_VALUE, 8);
        pool.setMaxRecycledViews(500, 8);
        mBinding.chatRv.setRecycledViewPool(pool);
    }

    //相册选择
    public void openAlbum() {
        // The album picker opens only after the server grants this authority type.
        checkUserAuthority(o -> showMediaPicker(o), "UPIMAGEVIDEOFILE");
    }

    public final void checkUpload(MsgBean msg) {
        if (msg != null && msg.isMeSend()) {
            msg.getUploadFileStatus();
        }
    }

    /**
     * True only when the app feature flag is on and this chat's send setting has translation
     * turned on.
     */
    public boolean isTranslateEnabled() {
        return AppFeatureFlags.translateEnabled && chatTranslateSetting != null && chatTranslateSetting.isOpenTranslate();
    }

    /**
     * Dismisses and forgets the quit popup.
     */
    public void dismissQuitTipsPopup() {
        if (quitTipsPopup != null) {
            quitTipsPopup.dismiss();
            quitTipsPopup = null;
        }
    }

    /**
     * Reloads the chat setting and updates the menu icon.
     */
    public final void refreshTranslateSetting() {
        chatTranslateSetting = TranslateManager.getInstance().getChatTranslateSetting(userUid, chatId);
        updateTranslateMenuIcon();
    }

    //播放 / 停止语音消息
    public final void playVoiceMessage(MsgBean msgBean, boolean useSpeaker) {
        // A tap on a playing voice message stops it; otherwise playback starts.
        if (msgBean.isPlay()) {
            VoicePlayer.getInstance().stop();
            msgBean.setPlay(false);
        } else {
            Pair<String, String> pair = MsgContentUtil.getMediaInfo(msgBean);
            msgBean.setPlay(true);
            // Playback progress and completion update the bean and redraw it. On completion, a
            // received voice message is marked read and saved.
            VoicePlayer.getInstance().play(new VoicePlayListener() {
                @Override
                public void onComplete(String url) {
                    msgBean.setPlay(false);
                    if (!msgBean.isMeSend()) {
                        msgBean.setSendStatus(MsgBean.STATUS_READ);
                        msgBean.setIsRead(1);
                        ChatDbManager.getInstance().saveMessage(msgBean, chatId);
                    }
                    refreshMessageItem(msgBean);
                }

                @Override
                public void onStart(String url) {
                    msgBean.setProgress(0L);
                    msgBean.setPlay(true);
                    refreshMessageItem(msgBean);
                }

                @Override
                public void onProgress(String url, int progress) {
                    msgBean.setProgress(progress);
                    refreshMessageItem(msgBean);
                }
            }, msgBean.getFp(), pair.second, this, useSpeaker);
            // Read key format is server id, sender uid and fingerprint joined by underscores; it
            // is queued once.
            String readKey = msgBean.getsMsgId() + "_" + msgBean.getFromRealUid() + "_" + msgBean.getFp();
            if (!pendingReadKeys.contains(readKey)) {
                pendingReadKeys.add(readKey);
            }
        }
        LogUtils.dTag("ChatActivity", "更新语音消息状态: ----->" + msgBean);
        refreshMessageItem(msgBean);
    }

    //删除早于 startTime 的消息
    public void doScheduleDelete(long startTime, long duration) {
        // Deletes database rows older than startTime, then cuts the shown list the same way.
        if (startTime != -1L && duration != -1L) {
            LogUtils.dTag("ChatActivity", "doRealScheduleDelete, deleteStartTime= " + startTime);
            LogUtils.dTag("ChatActivity", "doRealScheduleDelete, delete database success= "
                    + ImClient.getInstance().deleteMessagesBefore(chatId, startTime));
            // Finds the last row at or before startTime. Example: send times 10, 20, 30 with
            // startTime 25 gives index 1, so the list keeps only the row at 30.
            int deleteStartIndex = -1;
            for (int i = 0; i < msgList.size(); i++) {
                if (msgList.get(i).getLocalSendTime() > startTime) {
                    deleteStartIndex = i - 1;
                    break;
                }
                deleteStartIndex = i;
            }
            if (deleteStartIndex >= 0) {
                List<MsgBean> msgBeans = new CopyOnWriteArrayList<>(msgList.subList(deleteStartIndex + 1, msgList.size()));
                LogUtils.dTag("ChatActivity", "doRealScheduleDelete, deleteMsgList, newListSize= " + msgBeans.size());
                updateMessageList(msgBeans);
            }
        }
    }

    /**
     * The close entry is offered only while schedule delete is on.
     */
    public final void showScheduleDeleteMenu() {
        String[] actions;
        if (scheduleDeleteOn) {
            actions = new String[]{
                    getString(R.string.chat_manage_schedule_delete_day, "1"),
                    getString(R.string.chat_manage_schedule_delete_day, "7"),
                    getString(R.string.chat_manage_schedule_delete_day, "30"),
                    getString(R.string.chat_manage_schedule_delete_close),
            };
        } else {
            actions = new String[]{
                    getString(R.string.chat_manage_schedule_delete_day, "1"),
                    getString(R.string.chat_manage_schedule_delete_day, "7"),
                    getString(R.string.chat_manage_schedule_delete_day, "30"),
            };
        }
        new PopupBuilder.Builder(this)
                .darkTheme(true)
                .hasShadowBg(true)
                .hasStatusBar(false)
                .hasNavigationBar(true)
                .asBottomList("", actions, null, -1, (position, text) -> applyScheduleDelete(position, text),
                        R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                .show();
    }

    private void onLinkSettingClick(View view) {
        showLinksSettingPopup();
    }

    /**
     * Opens the link editor; saving adds or replaces the item in linkList.
     */
    public final void showLinkModify(ChatLinkGetListApi.ChatLinkDTO replaceItem, String url) {
        ChatLinkModifyPopup pop = new ChatLinkModifyPopup(this, chatId, isGroup, replaceItem, url);
        pop.setOnSaveListener(new ChatLinkModifyPopup.OnSaveListener() {

            @Override
            public void onSaved(ChatLinkGetListApi.ChatLinkDTO link) {
                // A null save result changes nothing.
                if (link == null) {
                    return;
                }
                ChatLinkRvAdapter.LinkItem linkItem = new ChatLinkRvAdapter.LinkItem(link);
                // An item equal to the saved one, per LinkItem.equals, is replaced in place;
                // otherwise the new one is appended.
                int index = linkList.indexOf(linkItem);
                if (index >= 0) {
                    linkList.set(index, linkItem);
                } else {
                    linkList.add(linkItem);
                }
                linkAdapter.notifyDataSetChanged();
                refreshLinksSettingPopup();
            }

            @Override
            public void onDelete() {
                onLinkOperateDenied();
            }
        });
        new PopupBuilder.Builder(this)
                .autoOpenSoftInput(true)
                .enableDrag(false)
                .destroyOnDismiss(true)
                .dismissOnTouchOutside(false)
                .asCustom(pop)
                .show();
    }

    /**
     * Same target check and search as updateSendStatus, but it also sets the translate status and
     * does not change the send time.
     */
    public final void updateSendAndTranslateStatus(MsgBean msgBean, int status, int translateStatus) {
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(msgBean.getTargetId()) && !chatId.equals(msgBean.getTargetId())) {
            return;
        }
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFp().equals(msgBean.getFp())) {
                msgList.get(i).setSendStatus(status);
                msgList.get(i).setTranslateStatus(translateStatus);
                if (!TextUtils.isEmpty(msgBean.getsMsgId())) {
                    msgList.get(i).setsMsgId(msgBean.getsMsgId());
                }
                LogUtils.dTag("ChatActivity", "更新消息状态: fp=" + msgBean.getFp() + ", status=" + status
                        + ", translateStatus=" + translateStatus + " ----->" + msgList.get(i));
                if (chatAdapter != null) {
                    int position = i;
                    runOnUiThread(() -> chatAdapter.notifyItemChanged(position));
                }
                break;
            }
        }
    }

    /**
     * Turns off send-side translation and uploads the config.
     */
    public void disableChatTranslate() {
        chatTranslateSetting = TranslateManager.getInstance().updateChatTranslateSetting(userUid, chatId, false);
        uploadTranslateConfig();
    }

    /**
     * Refreshes the settings popup only while it is showing.
     */
    public void refreshLinksSettingPopup() {
        if (linksSettingPopup != null && linksSettingPopup.isShow()) {
            linksSettingPopup.refresh();
        }
    }

    //群成员被移除，删除其消息
    public final void onGroupUsersRemoved(MsgBean msgBean) {
        // Parses the removal notice and deletes messages of every removed uid; a notice without
        // users does nothing.
        Collection<GroupRemoveUserBean.OperatedUsersDTO> operatedUsers =
                GsonUtils.getGson().fromJson(msgBean.getContent(), GroupRemoveUserBean.class).getOperatedUsers();
        if (operatedUsers == null) {
            return;
        }
        deleteByUids(operatedUsers.stream().map(GroupRemoveUserBean.OperatedUsersDTO::getUid).toArray(String[]::new));
    }

    //查询红包状态
    public final void checkRedPackStatus(MsgBean msgBean) {
        // Only rows with red packet content query the server; the result is handed to
        // onRedPacketStatus.
        RedPackMsgContent redPackMsgContent = msgBean.getRedPackMsgContent();
        if (redPackMsgContent != null) {
            String redId = redPackMsgContent.getRedId();
            HttpExecutor.get(this, new RedPacketStatusApi().setRedPacketId(redId),
                    new HttpCallback<HttpData<Object>>(new RequestTag<>()) {
                        @Override
                        public void onSucceed(HttpData<Object> result) {
                            onRedPacketStatus(redId, msgBean, redPackMsgContent, result);
                        }
                    });
        }
    }

    /**
     * Hook for subclasses to act on a red packet status result.
     */
    public void onRedPacketStatus(String redId, MsgBean msgBean, RedPackMsgContent content, HttpData<Object> result) {
    }

    //选择消息中的链接
    public final void showLinkUrls(MsgBean msgBean) {
        // A message without URLs returns; for text and @ messages, the chosen URL opens the link
        // editor.
        if (msgBean.getTextMsgContent().getUrls() == null) {
            return;
        }
        if (msgBean.getMessageType() == MessageType.TextMessage_VALUE || msgBean.getMessageType() == MessageType.AtMessage_VALUE) {
            List<String> urls = msgBean.getTextMsgContent().getUrls();
            String[] urlArray = urls.toArray(new String[urls.size()]);
            new PopupBuilder.Builder(this)
                    .hasNavigationBar(true)
                    .asBottomList("", urlArray, null, -1, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            showLinkModify(null, text);
                        }
                    }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                    .show();
        }
    }

    /**
     * Marks the newest row with this fingerprint, stamps the server time, and copies the server id
     * when one is present.
     */
    public final void updateSendStatus(MsgBean msgBean, int status) {
        if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(msgBean.getTargetId()) && !chatId.equals(msgBean.getTargetId())) {
            return;
        }
        for (int i = msgList.size() - 1; i >= 0; i--) {
            if (msgList.get(i).getFp().equals(msgBean.getFp())) {
                msgList.get(i).setSendStatus(status);
                msgList.get(i).setLocalSendTime(TimeUtil.getServerTime());
                if (!TextUtils.isEmpty(msgBean.getsMsgId())) {
                    msgList.get(i).setsMsgId(msgBean.getsMsgId());
                }
                LogUtils.dTag("ChatActivity", "更新消息状态: fp=" + msgBean.getFp() + ", status=" + status
                        + " ----->" + msgList.get(i));
                if (chatAdapter != null) {
                    int position = i;
                    runOnUiThread(() -> chatAdapter.notifyItemChanged(position));
                }
                break;
            }
        }
    }

    /**
     * Items without a link, such as the add item, cannot be deleted; others ask for confirmation
     * first.
     */
    public final void showLinkDelete(ChatLinkRvAdapter.LinkItem link) {
        if (link.getChatLink() == null) {
            return;
        }
        CustomRightBluePopup popup = new CustomRightBluePopup(this,
                StringUtils.getString(R.string.chat_message_menu_delete),
                StringUtils.getString(R.string.chat_link_tv_delete),
                StringUtils.getString(R.string.chat_link_tv_delete_tips));
        popup.setOnConfirmClickListener(() -> deleteLink(link));
        new PopupBuilder.Builder(this)
                .enableDrag(false)
                .destroyOnDismiss(true)
                .asCustom(popup)
                .show();
    }

    /**
     * Hook called when a link operation is refused.
     */
    public void onLinkOperateDenied() {
    }

    /**
     * Removes the old row, then sends the bean as a new message with cleared server id, sending
     * status and a fresh time.
     */
    public final void resendAsNewMessage(MsgBean msgBean) {
        removeMessage(msgBean.getFp());
        if (MessageType.GameStickerMessage_VALUE == msgBean.getMessageType() && msgBean.getGameStickersMsgContent() != null) {
            try {
                //重新生成游戏表情结果
                GameStickersMessage gameStickersMessage;
                // Game sticker type 1 gets a new dice result and type 2 a new guess result, both
                // with ext "-1"; other types keep their content. The adapter resets the animation
                // for this fingerprint.
                if (1 == msgBean.getGameStickersMsgContent().getType()) {
                    gameStickersMessage = GameStickersMessage.newBuilder()
                            .setType(msgBean.getGameStickersMsgContent().getType())
                            .setResult("" + GameRandom.randomDice())
                            .setExt("-1")
                            .build();
                } else if (2 == msgBean.getGameStickersMsgContent().getType()) {
                    gameStickersMessage = GameStickersMessage.newBuilder()
                            .setType(msgBean.getGameStickersMsgContent().getType())
                            .setResult("" + GameRandom.randomGuess())
                            .setExt("-1")
                            .build();
                } else {
                    gameStickersMessage = null;
                }
                if (gameStickersMessage != null) {
                    msgBean.setContent(gameStickersMessage.toByteArray());
                    msgBean.getGameStickersMsgContent().setExt(gameStickersMessage.getExt());
                    msgBean.getGameStickersMsgContent().setResult(gameStickersMessage.getResult());
                    msgBean.getGameStickersMsgContent().setGameStickersMessage(gameStickersMessage);
                    if (chatAdapter != null) {
                        chatAdapter.resetGameAnim(msgBean.getFp());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        msgBean.setsMsgId("");
        msgBean.setSendStatus(MsgBean.STATUS_SENDING);
        msgBean.setLocalSendTime(TimeUtil.getServerTime());
        sendNewMessage(msgBean);
    }

    //消息重发
    public final void resendMessage(MsgBean msgBean) {
        // Text and @ use the text resend; image, video, voice and file go through
        // resendMediaMessage; location, stickers, game stickers and types 6 and 18 are sent again
        // as new messages. Other types are not resent.
        switch (msgBean.getMessageType()) {
            case MessageType.TextMessage_VALUE:
            case MessageType.AtMessage_VALUE:
                sendText(null, null, msgBean, true);
                break;
            case MessageType.ImageMessage_VALUE:
            case MessageType.VideoMessage_VALUE:
            case MessageType.VoiceMessage_VALUE:
            case MessageType.FileMessage_VALUE:
                resendMediaMessage(msgBean);
                break;
            case MessageType.GEOMessage_VALUE:
            case 6:
            case MessageType.StickersMessage_VALUE:
            case 18:
            case MessageType.GameStickerMessage_VALUE:
                resendAsNewMessage(msgBean);
                break;
            default:
                break;
        }
    }

    /**
     * Jumps to the newest row and turns auto-scroll back on.
     */
    private void onScrollBottomClick(View view) {
        mBinding.chatRv.scrollToPosition(msgList.size() - 1);
        mBinding.scrollBottomIv.setVisibility(View.GONE);
        autoScrollToBottom = true;
    }

    /**
     * A successful withdrawal removes the row; a failure shows a toast.
     */
    private void onWithdrawResult(String fp, boolean success) {
        hideDialog();
        if (success) {
            removeMessage(fp);
        } else {
            ToastUtils.showShort(R.string.chat_message_toast_withdraw_fail);
        }
    }

    //勾选分割线位置对应的消息
    private void onMultipleSelectClick(View view) {
        // Selects the row under the guide line. The first visible row without a checkbox is
        // skipped in favour of the next visible row that has one.
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION) {
            return;
        }
        View itemView = layoutManager.findViewByPosition(firstVisible);
        if (itemView == null) {
            return;
        }
        View viewCheck = itemView.findViewById(R.id.checkBox);
        if (viewCheck == null) {
            for (int i = firstVisible + 1; i < chatAdapter.getItemCount(); i++) {
                View nextView = layoutManager.findViewByPosition(i);
                if (nextView != null) {
                    viewCheck = nextView.findViewById(R.id.checkBox);
                    if (viewCheck != null) {
                        firstVisible = i;
                        break;
                    }
                }
            }
        }
        if (viewCheck != null) {
            int[] checkPosition = new int[2];
            viewCheck.getLocationInWindow(checkPosition);
            int[] linePosition = new int[2];
            mBinding.vLine.getLocationInWindow(linePosition);
            int[] listPosition = new int[2];
            mBinding.chatRv.getLocationInWindow(listPosition);
            // A checkbox above the list top selects the next row; otherwise its position against
            // the guide line decides.
            if (checkPosition[1] != 0 && listPosition[1] != 0) {
                if (checkPosition[1] < listPosition[1]) {
                    if (firstVisible + 1 < chatAdapter.getItemCount()) {
                        chatAdapter.checkItem(firstVisible + 1);
                    }
                } else {
                    int itemHeight = viewCheck.getHeight();
                    if (itemHeight > 0) {
                        // Example: line at y 800, checkbox height 40, checkbox at y 770 gives 800
                        // - 40 + 2 = 762 ≤ 770, so this row is selected; at y 700 the next row is.
                        if (linePosition[1] - itemHeight + 2 <= checkPosition[1]) {
                            chatAdapter.checkItem(firstVisible);
                        } else if (firstVisible + 1 < chatAdapter.getItemCount()) {
                            chatAdapter.checkItem(firstVisible + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends only if the subclass allows it, then clears the input and quote.
     */
    public final void sendInputText(String text, ArrayList<HashMap<String, Object>> mentionedList) {
        if (!canSend()) {
            return;
        }
        sendText(text, mentionedList, null, false);
        mBinding.chatBottomBar.clearInput();
        mBinding.chatBottomBar.resetQuote();
    }

    /**
     * Turns off both send and receive translation and shows a tip.
     */
    public void onTranslateInsufficient(boolean outbound) {
        disableChatTranslate();
        disableAutoTranslate();
        ToastUtils.showShort(getResources().getString(R.string.chat_translate_insufficient_tips));
    }

    //预览图片、视频，500 为引用消息
    public final void openImagePreview(int messageType, MsgBean msgBean) {
        // For type 500 the quoted message is loaded by quote id; none found means no preview.
        if (messageType == 500) {
            msgBean = ImClient.getInstance().findMessage(chatId, msgBean.getQuoteID());
            if (msgBean == null) {
                return;
            }
        }
        if (msgBean.getFilePath() != null) {
            MsgBean targetMsg = msgBean;
            // Loads all media messages of this chat to show them in one preview.
            ImClient.getInstance().queryMediaMessages(chatId, 0, new HashSet<>(), list -> showImagePreview(targetMsg, list));
        }
    }

    /**
     * Links can be opened only with the link area on, link management allowed, and a text or @
     * message that has at least one URL.
     */
    public final boolean canOpenLinks(MsgBean message) {
        if (message == null) {
            return false;
        }
        if (!linkAreaEnabled) {
            return false;
        }
        if (!canManageLinks()) {
            return false;
        }
        if (message.getMessageType() != MessageType.TextMessage_VALUE && message.getMessageType() != MessageType.AtMessage_VALUE) {
            return false;
        }
        return message.getTextMsgContent().getUrls() != null && !message.getTextMsgContent().getUrls().isEmpty();
    }

    /**
     * Opens the file selector; its result arrives in onFileSelectResult. Returns null because it
     * is used as the permission callback.
     */
    private Object showFileSelector(Object param) {
        Intent intent = new Intent(this, FileSelectorActivity.class);
        intent.putExtra("chatId", chatId);
        fileSelectLauncher.launch(intent);
        return null;
    }

    /**
     * 定位消息：1 定位引用后的第一条文本，2、3 定位指定消息
     */
    public void scrollToMessage(String fp, long sendTime, int sourceFlag) {
        // Flag 1 looks for the first displayable text after the target; flags 2 and 3 look for the
        // target itself. Flag 2 also inserts createEmptyMsg() after it.
        synchronized (chatAdapter) {
            int foundPosition = -1;
            boolean foundTarget = false;
            for (int i = 0; i < msgList.size(); i++) {
                MsgBean msg = msgList.get(i);
                if (sourceFlag == 1) {
                    if (foundTarget) {
                        if (msg.getMessageType() == MessageType.TextMessage_VALUE && MsgFilterUtil.isDisplayable(msg)) {
                            foundPosition = i;
                            break;
                        }
                    } else if (msg.getFp().equals(fp)) {
                        foundTarget = true;
                    }
                } else if ((sourceFlag == 2 || sourceFlag == 3) && msg.getFp().equals(fp)) {
                    foundPosition = i;
                    break;
                }
            }
            // A position outside the adapter counts as not found, and the range is then loaded
            // from the database.
            if (foundPosition != -1 && foundPosition < chatAdapter.getItemCount()) {
                if (sourceFlag == 2) {
                    msgList.add(foundPosition + 1, createEmptyMsg());
                    chatAdapter.notifyDataSetChanged();
                }
                scrollToPositionDelayed(foundPosition, 500L);
            } else {
                // 本地未找到，从数据库加载
                loadHistoryMessages(chatId, fp, sendTime, sourceFlag);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up translate changes made in other screens.
        refreshTranslateSetting();
    }

    //删除指定用户的消息
    public void deleteByUids(String[] uids) {
        // Deletes database rows of these users, then every shown row from them.
        if (uids == null) {
            return;
        }
        ImClient.getInstance().deleteMessagesOfUsers(chatId, uids);
        for (String uid : uids) {
            for (int i = msgList.size() - 1; i >= 0; i--) {
                if (msgList.get(i).getFromRealUid().equals(uid)) {
                    fpMap.remove(msgList.get(i).getFp());
                    msgList.remove(i);
                }
            }
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    //发送多媒体消息
    public final void sendMediaMessages(ArrayList<LocalMedia> localMediaList) {
        // Video thumbnails are created on a background thread; messages are then built and sent on
        // the main thread.
        if (!canSend()) {
            return;
        }
        showLoadingDialog("");
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Void>() {

            @Override
            public Void doInBackground() {
                // Only videos within the size limit get a thumbnail here.
                for (int i = 0; i < localMediaList.size(); i++) {
                    LocalMedia media = localMediaList.get(i);
                    if (media.getMimeType().contains("video")) {
                        File file = MediaPicker.prepareFile(getApplicationContext(), media);
                        if (file != null && !MediaSizeUtil.isVideoOverSize(file.length())) {
                            File thumbFile = MediaPicker.createVideoThumbnail(getApplicationContext(), file);
                            if (thumbFile != null) {
                                media.setVideoThumbnailPath(thumbFile.getPath());
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                hideDialog();
                for (int i = 0; i < localMediaList.size(); i++) {
                    LocalMedia media = localMediaList.get(i);
                    if (media.getMimeType().contains("image")) {
                        File file = MediaPicker.prepareFile(getApplicationContext(), media);
                        if (file == null) {
                            continue;
                        }
                        // Images over the size limit are sent as files.
                        if (MediaSizeUtil.isImageOverSize(media, file.length())) {
                            //文件
                            FileMsgContent content = FileMsgContent.obtain(file.getPath());
                            sendSavedMessage(MsgBean.obtainFileMsg(chatId, isGroup ? 1 : 0, content));
                        } else {
                            //图片
                            ImageMsgContent content = ImageMsgContent.obtain(file.getPath(), null);
                            sendSavedMessage(MsgBean.obtainImageMsg(chatId, isGroup ? 1 : 0, content));
                        }
                    } else if (media.getMimeType().contains("video")) {
                        File file = MediaPicker.prepareFile(getApplicationContext(), media);
                        if (file == null) {
                            continue;
                        }
                        // Videos over the size limit are sent as files; a video without a
                        // thumbnail is skipped.
                        if (MediaSizeUtil.isVideoOverSize(file.length())) {
                            //文件
                            FileMsgContent content = FileMsgContent.obtain(file.getPath());
                            sendSavedMessage(MsgBean.obtainFileMsg(chatId, isGroup ? 1 : 0, content));
                        } else {
                            String thumbnailPath = media.getVideoThumbnailPath();
                            if (TextUtils.isEmpty(thumbnailPath)) {
                                continue;
                            }
                            //视频
                            VideoMsgContent content = VideoMsgContent.obtain(file.getPath(), thumbnailPath);
                            sendSavedMessage(MsgBean.obtainVideoMsg(chatId, isGroup ? 1 : 0, content));
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                hideDialog();
            }

            @Override
            public void onFail(Throwable throwable) {
                hideDialog();
            }
        });
    }

    //撤回消息
    public final void withdrawMessage(MsgBean message) {
        // The loading dialog stays until onWithdrawResult runs.
        showLoadingDialog("");
        ImClient.getInstance().withdrawMessage(message, (fp, success) -> onWithdrawResult(fp, success));
    }

    /**
     * Delivered, sent and read count as sent.
     */
    public final boolean isSendSuccess(MsgBean msgBean) {
        return msgBean.getSendStatus() == MsgBean.STATUS_DELIVERED || msgBean.getSendStatus() == MsgBean.STATUS_SENT
                || msgBean.getSendStatus() == MsgBean.STATUS_READ;
    }

    /*------ 监听 -------*/
    public final MessageListener chatMessageListener = new MessageListener() {
        // Handles incoming messages for this chat, skipping fingerprints already shown.
        @Override
        public void onMessageReceived(MsgBean msgBean, String toUid) {
            LogUtils.dTag("ChatActivity", "onChatMessageReceive: ----->" + msgBean.getFp() + ", to: " + toUid);
            // Messages neither from this chat id nor addressed to it are ignored.
            if (!msgBean.getFromUid().equals(chatId) && !toUid.equals(chatId)) {
                return;
            }
            String fp = msgBean.getFp();
            if (TextUtils.isEmpty(fp)) {
                return;
            }
            // A fingerprint already in fpMap is a repeat and is dropped.
            if (!TextUtils.isEmpty(fpMap.get(fp))) {
                return;
            }
            fpMap.put(fp, "1");
            int messageType = msgBean.getMessageType();
            // A withdraw notice removes the withdrawn row, then continues; it is appended only if
            // meant to be shown.
            if (messageType == MessageType.WithdrawMessage_VALUE) {
                //撤回
                try {
                    removeMessageBySMsgId(msgBean.getBackMsgContent().getsMsgId());
                    chatAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (messageType == MessageType.RemoveMessage_VALUE) {
                // A removal notice removes its row and is not shown.
                removeMessageBySMsgId(msgBean.getsMsgId());
                chatAdapter.notifyDataSetChanged();
                return;
            }
            // System display type 4 reloads the first page.
            if (msgBean.getMessageType() == 100 && msgBean.getDisplayType() == 4) {
                loadMessagesFrom(true, null);
                return;
            }
            // Display type 2044 removes the listed users' messages.
            if (msgBean.getMessageType() == 100 && msgBean.getDisplayType() == 2044) {
                onGroupUsersRemoved(msgBean);
                chatAdapter.notifyDataSetChanged();
            }
            // Display type 2321 deletes rows older than the keep period and is not shown.
            if (msgBean.getMessageType() == 100 && msgBean.getDisplayType() == 2321) {
                //定时删除触发，extra 为保留天数
                try {
                    SystemMsgContent systemMsgContent = msgBean.getSystemMsgContent();
                    if (!systemMsgContent.getExtra().equals("0")) {
                        long localSendTime = msgBean.getLocalSendTime();
                        // Days to milliseconds: 7 gives 7 × 86400000 = 604800000.
                        long duration = Long.parseLong(systemMsgContent.getExtra()) * 24L * 60L * 60L * 1000L;
                        doScheduleDelete(localSendTime - duration, duration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Display type 232 turns the schedule delete flag off for "0", on otherwise.
            if (msgBean.getMessageType() == 100 && msgBean.getDisplayType() == 232) {
                //定时删除开关变化
                try {
                    if (msgBean.getSystemMsgContent().getExtra().equals("0")) {
                        stopScheduleDelete();
                    } else {
                        startScheduleDelete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Subclasses can consume a message; otherwise it is appended.
            if (handleCustomMessage(msgBean, toUid)) {
                return;
            }
            appendMessage(msgBean);
        }
    };

    /**
     * Updates the status text; receipts clear pending keys only while connected.
     */
    public final ImClientConnectStatusCallback connectStatusCallback = new ImClientConnectStatusCallback() {
        @Override
        public void onConnectFailed() {
            clearPendingOnSend = false;
            onlineStatusTv.setText(StringUtils.getString(R.string.connect_error));
        }

        @Override
        public void onConnected(boolean success) {
            if (success) {
                clearPendingOnSend = true;
                onlineStatusTv.setText(StringUtils.getString(R.string.chat_encrypted));
                onImConnected();
            }
        }

        @Override
        public void onConnecting() {
            clearPendingOnSend = false;
            onlineStatusTv.setText(StringUtils.getString(R.string.connect_connecting));
        }

        @Override
        public void onTokenExpired() {
        }
    };

    /**
     * Hides the loading view when a page or refresh arrives.
     */
    public final MsgLoadCallback msgLoadCallback = new MsgLoadCallback() {
        @Override
        public void onLoaded(List<MsgBean> list, boolean isFirst) {
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.chatRefresh.setVisibility(View.VISIBLE);
            onMessagesLoaded(list, isFirst);
        }

        @Override
        public void onLoading() {
            // The loading view shows only while the list is empty.
            if (chatAdapter.getItemCount() == 0) {
                mBinding.loadingView.setVisibility(View.VISIBLE);
                mBinding.chatRefresh.setVisibility(View.GONE);
            }
        }

        @Override
        public void onRefreshed(List<MsgBean> list, int position) {
            // Only positive positions are kept.
            if (position > 0) {
                loadPosition = position;
            }
            mBinding.loadingView.setVisibility(View.GONE);
            mBinding.chatRefresh.setVisibility(View.VISIBLE);
            updateMessageList(list);
        }
    };

    //每 2 秒上报一次已读
    public final Handler periodicHandler = new Handler(Looper.getMainLooper()) {
        // Reports read keys and schedules the next tick in two seconds.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            flushReadReceipts();
            periodicHandler.sendEmptyMessageDelayed(0, 2000L);
        }
    };

    /**
     * Marks a game sticker as played 3.1 seconds after its animation starts.
     */
    public final ChatListAdapter.OnGameMsgListener gameMsgListener = new ChatListAdapter.OnGameMsgListener() {
        @Override
        public void onGameAnimStart(String anim, MsgBean msgBean) {
            if (gameStickersHandler == null) {
                gameStickersHandler = new Handler(Looper.getMainLooper());
            }
            gameStickersHandler.postDelayed(() -> markGamePlayed(msgBean), 3100L);
        }

        //动画播放完后标记为已播放
        private void markGamePlayed(MsgBean msgBean) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Ext "1" marks the game as played; the content is saved to the database and the row
            // redrawn.
            GameStickersMessage gameStickersMessage = GameStickersMessage.newBuilder()
                    .setType(msgBean.getGameStickersMsgContent().getType())
                    .setResult(msgBean.getGameStickersMsgContent().getResult())
                    .setExt("1")
                    .build();
            msgBean.setContent(gameStickersMessage.toByteArray());
            msgBean.setGameStickersMsgContent(GameStickersMsgContent.from(gameStickersMessage.toByteArray()));
            ChatDbManager.getInstance().updateContent(msgBean.getTargetId(), msgBean.getFp(), msgBean.getContent());
            refreshMessageItem(msgBean);
        }
    };

    /**
     * Forwards send status changes to updateSendStatus.
     */
    public final MsgStatusListener msgStatusListener = new MsgStatusListener() {
        @Override
        public void onStatusChanged(MsgBean msgBean, int status) {
            updateSendStatus(msgBean, status);
        }
    };

    /**
     * Applies translation results and failures to rows.
     */
    public final TranslateStatusListener translateListener = new TranslateStatusListener() {
        @Override
        public void onTranslated(MsgBean msgBean) {
            updateTranslateContent(msgBean);
        }

        @Override
        public void onSendTranslateFail(MsgBean msgBean, int status, int code) {
            // A failed send-side translation sets translate status 4.
            updateSendAndTranslateStatus(msgBean, status, 4);
            if (code == 40056) {
                ToastUtils.showShort(getResources().getString(R.string.chat_translate_no_bind_tips));
            } else if (code == 40422) {
                // Code 40422 turns off both translations.
                onTranslateInsufficient(false);
            } else {
                ToastUtils.showShort(ErrorMessageHelper.getInstance().getCodeMessage(code));
            }
        }

        @Override
        public void onReceiveTranslateFail(MsgBean msgBean, int code) {
            updateTranslateContent(msgBean);
            if (code == 40056) {
                ToastUtils.showShort(getResources().getString(R.string.chat_translate_no_bind_tips));
            } else if (code == 40422) {
                onTranslateInsufficient(true);
            } else {
                ToastUtils.showShort(ErrorMessageHelper.getInstance().getCodeMessage(code));
            }
        }

        @Override
        public void onTranslateStatusChanged(MsgBean msgBean, int status, int translateStatus) {
            updateSendAndTranslateStatus(msgBean, status, translateStatus);
        }
    };

    /**
     * Called 800 ms after a page loads and on new Intents.
     */
    public abstract void onMessagesReady(boolean isFirst);

    /**
     * Checked before every send.
     */
    public abstract boolean canSend();

    /**
     * Returns true to stop the message being appended.
     */
    public abstract boolean handleCustomMessage(MsgBean msgBean, String recvUid);

    /**
     * Called for type 6 clicks outside multi-select.
     */
    public abstract void onCardClick(MsgBean msgBean);

    /**
     * Called for type 16 clicks.
     */
    public abstract void onCustomMessageClick(MsgBean msgBean);

    /**
     * Called for avatar clicks.
     */
    public abstract void onAvatarClick(MsgBean msgBean);

    /**
     * Called for avatar long presses.
     */
    public abstract void onAvatarLongClick(View anchorView, MsgBean message);

    /**
     * Called when the header right icon is tapped.
     */
    public abstract void onHeaderRightClickAction();

    /**
     * Called from the bottom menu call entries.
     */
    public abstract void startCall(boolean isVideo);

    /**
     * Called when the bottom menu expands.
     */
    public abstract void onBottomMenuAction();

    /**
     * Passed to menus and delete popups.
     */
    public abstract int getGroupMemberRole();
}
