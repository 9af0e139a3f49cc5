package com.lanralor.common;

import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the long-press menu of one message: reset(viewType, sendSuccess), then each check adds its
 * entry when the rule allows it, apply() publishes the entries (action codes) that MessageMenuPopUp
 * shows.
 */
public final class MessageMenuHelper {
    public static final int COPY = 289;
    public static final int FORWARD = 290;
    public static final int DELETE = 291;
    public static final int WITHDRAW = 292;
    public static final int QUOTE = 293;
    public static final int COLLECT = 294;
    public static final int MULTI_SELECT = 295;
    public static final int OPEN_LINK = 296;
    public static final int TRANSLATE = 297;
    public static final int HIDE_TRANSLATE = 304;
    public static final int COPY_TRANSLATE = 305;
    public static final int COLLECT_STICKERS = 306;
    public static final int STICKERS_PACKAGE = 307;
    public static final int EARPIECE = 308;
    private static final MessageMenuHelper INSTANCE = new MessageMenuHelper();
    private final List<Integer> building = new ArrayList<>();
    private List<Integer> items = new ArrayList<>();
    private int viewType;
    private boolean sendSuccess;

    public static MessageMenuHelper getInstance() {
        return INSTANCE;
    }

    public MessageMenuHelper reset(int viewType, boolean sendSuccess) {
        building.clear();
        this.viewType = viewType;
        this.sendSuccess = sendSuccess;
        return this;
    }

    private MessageMenuHelper add(boolean allowed, int action) {
        if (allowed) {
            building.add(action);
        }
        return this;
    }

    private boolean isText() {
        return viewType == MessageType.TextMessage_VALUE || viewType == MessageType.AtMessage_VALUE;
    }

    public MessageMenuHelper checkCopy() {
        return add(isText(), COPY);
    }

    public MessageMenuHelper checkForward() {
        return add(sendSuccess && MsgFilterUtil.isForwardableType(viewType), FORWARD);
    }

    /** Offered when either delete switch of the boot config is on, as the multi-select delete button. */
    public MessageMenuHelper checkDelete() {
        AppConfigManager config = AppConfigManager.getInstance();
        return add("true".equals(config.getDeleteMessageSwitch()) || "true".equals(config.getDeleteAllMessageSwitch()), DELETE);
    }

    public MessageMenuHelper checkWithdraw(boolean canWithdraw) {
        return add(canWithdraw, WITHDRAW);
    }

    /** A reply names the message by its server id, so only delivered messages. */
    public MessageMenuHelper checkQuote() {
        return add(sendSuccess, QUOTE);
    }

    public MessageMenuHelper checkCollect() {
        return add(sendSuccess && (isText() || viewType >= MessageType.ImageMessage_VALUE && viewType <= MessageType.FileMessage_VALUE), COLLECT);
    }

    public MessageMenuHelper checkMultiSelect() {
        return add(true, MULTI_SELECT);
    }

    public MessageMenuHelper checkOpenLink(boolean hasLinks) {
        return add(hasLinks, OPEN_LINK);
    }

    public MessageMenuHelper checkEarpiece() {
        return add(viewType == MessageType.VoiceMessage_VALUE, EARPIECE);
    }

    public MessageMenuHelper checkCancelTranslate(boolean isTranslateMessage) {
        return add(isText() && isTranslateMessage, HIDE_TRANSLATE);
    }

    /** Translate while no translation shows; copy the translation while one shows. */
    public MessageMenuHelper checkTranslate(boolean hasTranslateText, boolean isTranslateMessage) {
        add(isText() && !isTranslateMessage, TRANSLATE);
        return add(isText() && isTranslateMessage && hasTranslateText, COPY_TRANSLATE);
    }

    public MessageMenuHelper checkCollectStickers() {
        return add(viewType == MessageType.StickersMessage_VALUE, COLLECT_STICKERS);
    }

    public MessageMenuHelper checkStickersPackage(boolean inPackage) {
        return add(viewType == MessageType.StickersMessage_VALUE && inPackage, STICKERS_PACKAGE);
    }

    public void apply() {
        items = new ArrayList<>(building);
    }

    public boolean hasItems() {
        return !items.isEmpty();
    }

    /** The entries of the last apply(), in the order they were checked. */
    public List<Integer> getItems() {
        return items;
    }
}
