/*
 * Part of the backend's replacement (see BackendServer): the user's system settings (notification
 * switches, offline-status flag), translation defaults and settings, the translation channels and
 * languages it serves, the app configuration (boot info, kept in BackendState, where a run changes it
 * as an administrator would) with its keep-running guide page, and logging out.
 */
package replacement.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingsEndpoints {
    static final String GUIDE_PAGE = "/guide/keepalive.html";
    private static final String[] TRANSLATE_DEFAULT_KEYS = {"sendChannel", "sendChannelName", "sendTargetLang",
            "sendTargetLangName", "receiveChannel", "receiveChannelName", "receiveTargetLang", "receiveTargetLangName"};

    private SettingsEndpoints() {
    }

    /** A user's settings as the server keeps them. */
    public static class Settings {
        public boolean newMsgNotify = true;
        public boolean voiceNotice = true;
        public boolean shakeNotice = true;
        public int showOfflineStatus = 1;
        public final Map<String, String> translateDefault = new HashMap<>();
        /** Uploaded translation settings by conversation id; "" is the account-wide one. */
        public final Map<String, Map<String, String>> translateConfigs = new HashMap<>();
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        state.files.put(GUIDE_PAGE, ("<html><head><title>Keep running</title></head><body>Allow the app to run"
                + " in the background in the phone's battery settings.</body></html>").getBytes(StandardCharsets.UTF_8));
        List<Map<String, Object>> channels = Arrays.asList(
                channel("google", "Google", "en", "English", "zh", "中文", "ja", "日本語"),
                channel("deepl", "DeepL", "en", "English", "de", "Deutsch", "fr", "Français"));
        server.register("/biz/system/setSystemSet", req -> {
            Settings settings = req.self().settings;
            String notify = req.str("isNewMsgNotify");
            String voice = req.str("isVoiceNotice");
            String shake = req.str("isShakeNotice");
            if (notify != null) {
                settings.newMsgNotify = "1".equals(notify);
            }
            if (voice != null) {
                settings.voiceNotice = "1".equals(voice);
            }
            if (shake != null) {
                settings.shakeNotice = "1".equals(shake);
            }
            return "ok";
        });
        server.register("/biz/user/setShowOffLineStatus", req -> {
            Settings settings = req.self().settings;
            settings.showOfflineStatus = 1 - settings.showOfflineStatus;
            return settings.showOfflineStatus == 1;
        });
        server.register("/biz/userTranslateDefault", req -> {
            Map<String, String> config = new LinkedHashMap<>(req.self().settings.translateDefault);
            config.put("userUid", req.me().userUid);
            return config;
        });
        server.register("/biz/userTranslateDefault/upload", req -> {
            Map<String, String> config = req.self().settings.translateDefault;
            List<String> saved = new ArrayList<>();
            for (String key : TRANSLATE_DEFAULT_KEYS) {
                config.put(key, req.str(key));
                saved.add(key);
            }
            return saved;
        });
        server.register("/biz/translate/channelAndLanguageList", req -> {
            req.me();
            return channels;
        });
        server.register("/biz/translate/uploadConfig", req -> {
            Map<String, String> config = new HashMap<>();
            for (String key : req.params.keySet()) {
                config.put(key, req.str(key));
            }
            String dialogId = req.str("dialogId");
            req.self().settings.translateConfigs.put(dialogId == null ? "" : dialogId, config);
            return "ok";
        });
        Map<String, Object> config = state.bootConfig;
        config.put("checkEnglishSymbol", false);
        config.put("oss_config_type", "local");
        config.put("enableAudioAndVideoCalls", 1);
        config.put("messageRecallTimeMilli", 120_000);
        for (String on : new String[]{"deleteMessageSwitch", "deleteAllMessageSwitch", "fileSwitch", "imageSwitch",
                "translateSwitch", "redPackSwitch", "fileHelperSwitch"}) {
            config.put(on, "true");
        }
        config.put("maxUploadSize", "200");
        config.put("onlyAllowAdminViewGroupPersonCount", 1);
        config.put("showDeleteHistory", "true");
        config.put("showBracketMemberCount", "false");
        config.put("allowViewGroupMembers", "false");
        server.register("/biz/system/bootInfo", req -> {
            Map<String, Object> served = new LinkedHashMap<>(config);
            // The guide is named only while its page is there.
            if (state.files.containsKey(GUIDE_PAGE)) {
                served.put("androidKeppliveUrl", server.getBaseUrl() + GUIDE_PAGE);
            }
            Map<String, Object> boot = new LinkedHashMap<>();
            boot.put("configInfo", served);
            return boot;
        });
        server.register("/auth/account/outLogin", req -> {
            BackendState.User me = req.self();
            String token = req.str("tokenLogin");
            if (token == null || !me.userUid.equals(state.tokens.get(token))) {
                throw new BackendServer.Failure(40005, "Not this account's session");
            }
            state.tokens.remove(token);
            return "ok";
        });
    }

    private static Map<String, Object> channel(String id, String name, String... languages) {
        List<Map<String, String>> table = new ArrayList<>();
        for (int i = 0; i < languages.length; i += 2) {
            Map<String, String> lang = new LinkedHashMap<>();
            lang.put("slug", languages[i]);
            lang.put("name", languages[i + 1]);
            table.add(lang);
        }
        Map<String, Object> channel = new LinkedHashMap<>();
        channel.put("id", id);
        channel.put("name", name);
        channel.put("lang_table", table);
        return channel;
    }
}
