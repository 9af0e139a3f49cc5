package com.lanralor.base.http.model;

/**
 * The app configuration the server hands out at start.
 */
public class BootInfo {
    private ConfigInfo configInfo;

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public static class ConfigInfo {
        private String androidKeppliveUrl;
        private boolean checkEnglishSymbol;
        private String oss_config_type;
        private int enableAudioAndVideoCalls;
        private long messageRecallTimeMilli;
        private String deleteMessageSwitch;
        private String deleteAllMessageSwitch;
        private String fileSwitch;
        private String imageSwitch;
        private String maxUploadSize;
        private int onlyAllowAdminViewGroupPersonCount;
        private String showDeleteHistory;
        private String showBracketMemberCount;
        private String allowViewGroupMembers;
        private String translateSwitch;
        private String redPackSwitch;
        private String fileHelperSwitch;

        /** The page that tells how to keep the app running in the background. */
        public String getAndroidKeppliveUrl() {
            return androidKeppliveUrl;
        }

        /** Whether new passwords must hold an English symbol. */
        public boolean isCheckEnglishSymbol() {
            return checkEnglishSymbol;
        }

        /** Where uploads go. */
        public String getOss_config_type() {
            return oss_config_type;
        }

        /** 1 when voice and video calls are offered. */
        public int getEnableAudioAndVideoCalls() {
            return enableAudioAndVideoCalls;
        }

        /** How long after sending a message may be withdrawn; 0: never. */
        public long getMessageRecallTimeMilli() {
            return messageRecallTimeMilli;
        }

        public String getDeleteMessageSwitch() {
            return deleteMessageSwitch;
        }

        public String getDeleteAllMessageSwitch() {
            return deleteAllMessageSwitch;
        }

        public String getFileSwitch() {
            return fileSwitch;
        }

        public String getImageSwitch() {
            return imageSwitch;
        }

        public String getMaxUploadSize() {
            return maxUploadSize;
        }

        /** 1 when only a group's owner and admins see its member count. */
        public int getOnlyAllowAdminViewGroupPersonCount() {
            return onlyAllowAdminViewGroupPersonCount;
        }

        /** The group switches below are "true" or "false". */
        public String getShowDeleteHistory() {
            return showDeleteHistory;
        }

        public String getShowBracketMemberCount() {
            return showBracketMemberCount;
        }

        public String getAllowViewGroupMembers() {
            return allowViewGroupMembers;
        }

        /** The feature switches AppFeatureFlags holds: translation, red packets, the file helper; "false" when off. */
        public String getTranslateSwitch() {
            return translateSwitch;
        }

        public String getRedPackSwitch() {
            return redPackSwitch;
        }

        public String getFileHelperSwitch() {
            return fileHelperSwitch;
        }
    }
}
