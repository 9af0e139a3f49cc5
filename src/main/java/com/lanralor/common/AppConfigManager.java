package com.lanralor.common;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.BootInfoApi;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.base.http.model.LoginModel;
import com.lanralor.base.http.model.BootInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's settings and the signed-in account, kept in preferences.
 */
public final class AppConfigManager {
    private static final AppConfigManager INSTANCE = new AppConfigManager();
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_IM_ADDRESS = "im_address";
    private static final String KEY_LOGIN = "login_model";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_BOOT_INFO = "boot_info";
    // A group gets at most one message from the list per GROUP_SEND_INTERVAL ms.
    private static final long GROUP_SEND_INTERVAL = 1000;
    private final Map<String, Long> groupSendTimes = new ConcurrentHashMap<>();

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    private SPUtils sp() {
        return SPUtils.getInstance("app_config");
    }

    /** The backend's address, a setting: scheme, host and port, with no trailing slash. */
    public String getBaseUrl() {
        return sp().getString(KEY_BASE_URL, "");
    }

    public void setBaseUrl(String baseUrl) {
        sp().put(KEY_BASE_URL, baseUrl);
    }

    /** The IM server's address, a setting: "host:port". */
    public String getImAddress() {
        return sp().getString(KEY_IM_ADDRESS, "");
    }

    public void setImAddress(String imAddress) {
        sp().put(KEY_IM_ADDRESS, imAddress);
    }

    public LoginModel getLoginModel() {
        return GsonUtils.getGson().fromJson(sp().getString(KEY_LOGIN, null), LoginModel.class);
    }

    /** Stores the signed-in account; null signs out. */
    public void setLoginModel(LoginModel loginModel) {
        if (loginModel == null) {
            sp().remove(KEY_LOGIN);
            sp().remove(KEY_USER_INFO);
        } else {
            sp().put(KEY_LOGIN, GsonUtils.getGson().toJson(loginModel));
        }
    }

    public String getToken() {
        LoginModel loginModel = getLoginModel();
        return loginModel == null ? null : loginModel.getToken();
    }

    public UserInfoApi.UserInfo getUserInfo() {
        return GsonUtils.getGson().fromJson(sp().getString(KEY_USER_INFO, null), UserInfoApi.UserInfo.class);
    }

    public void saveUserInfo(UserInfoApi.UserInfo userInfo) {
        sp().put(KEY_USER_INFO, GsonUtils.getGson().toJson(userInfo));
    }

    /** The server's app configuration, fetched by the start (see loadBootInfo); null before. */
    public BootInfo getBootInfo() {
        return GsonUtils.getGson().fromJson(sp().getString(KEY_BOOT_INFO, null), BootInfo.class);
    }

    public void setBootInfo(BootInfo bootInfo) {
        sp().put(KEY_BOOT_INFO, GsonUtils.getGson().toJson(bootInfo));
    }

    /** The server's switches ("true" when on) and upload limit (MB), from the boot configuration. */
    public String getDeleteMessageSwitch() {
        return config().getDeleteMessageSwitch();
    }

    public String getDeleteAllMessageSwitch() {
        return config().getDeleteAllMessageSwitch();
    }

    public String getFileSwitch() {
        return config().getFileSwitch();
    }

    public String getImageSwitch() {
        return config().getImageSwitch();
    }

    public String getMaxUploadSize() {
        return config().getMaxUploadSize();
    }

    private BootInfo.ConfigInfo config() {
        BootInfo bootInfo = getBootInfo();
        return bootInfo == null || bootInfo.getConfigInfo() == null ? new BootInfo.ConfigInfo() : bootInfo.getConfigInfo();
        }

    /** Whether a group's settings offer clearing its history ("true"/"false"; null before the configuration loads). */
    public String getShowDeleteHistory() {
        return config().getShowDeleteHistory();
    }

    /** Whether a group's member count shows as "(n)". */
    public String getShowBracketMemberCount() {
        return config().getShowBracketMemberCount();
    }

    /** Whether members of a private group may list its members. */
    public String getAllowViewGroupMembers() {
        return config().getAllowViewGroupMembers();
    }

    /**
     * Fetches the server's app configuration and keeps it; applies its feature switches to AppFeatureFlags, then
     * tells the screens: "updateChatUpFile" always, "translate_switch", "showRedPack", "showFileHelper" when theirs changed.
     */
    public void loadBootInfo(LifecycleOwner host) {
        HttpExecutor.post(host, new BootInfoApi(), new HttpCallback<HttpData<BootInfo>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<BootInfo> result) {
                setBootInfo(result.getData());
                boolean[] was = {AppFeatureFlags.translateEnabled, AppFeatureFlags.envelopeEnabled, AppFeatureFlags.enableFileHelper};
                AppFeatureFlags.translateEnabled = !"false".equals(config().getTranslateSwitch());
                AppFeatureFlags.envelopeEnabled = !"false".equals(config().getRedPackSwitch());
                AppFeatureFlags.enableFileHelper = !"false".equals(config().getFileHelperSwitch());
                EventBusManager bus = EventBusManager.getInstance();
                bus.with("updateChatUpFile").setValue(true);
                if (was[0] != AppFeatureFlags.translateEnabled) {
                    bus.with("translate_switch").setValue(AppFeatureFlags.translateEnabled);
                }
                if (was[1] != AppFeatureFlags.envelopeEnabled) {
                    bus.with("showRedPack").setValue(AppFeatureFlags.envelopeEnabled);
                }
                if (was[2] != AppFeatureFlags.enableFileHelper) {
                    bus.with("showFileHelper").setValue(AppFeatureFlags.enableFileHelper);
                }
            }
        });
    }

    /** The user's message notification, sound and vibration switches; on unless turned off. */
    public boolean isNotifyEnabled(String uid) {
        return sp().getBoolean("notify_" + uid, true);
    }

    public void setNotifyEnabled(String uid, boolean enabled) {
        sp().put("notify_" + uid, enabled);
    }

    public boolean isVoiceEnabled(String uid) {
        return sp().getBoolean("voice_" + uid, true);
    }

    public void setVoiceEnabled(String uid, boolean enabled) {
        sp().put("voice_" + uid, enabled);
    }

    public boolean isShockEnabled(String uid) {
        return sp().getBoolean("shock_" + uid, true);
    }

    public void setShockEnabled(String uid, boolean enabled) {
        sp().put("shock_" + uid, enabled);
    }

    public boolean canSendGroupMessage(String chatId) {
        Long last = groupSendTimes.get(chatId);
        return last == null || TimeProvider.currentTime() - last >= GROUP_SEND_INTERVAL;
    }

    public void recordGroupSendTime(String chatId, long time) {
        groupSendTimes.put(chatId, time);
    }
}
