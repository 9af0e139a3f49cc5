package com.lanralor.base.racing.models;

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
        private int onlyAllowAdminViewGroupPersonCount;
        private String showDeleteHistory;
        private String showBracketMemberCount;
        private String allowViewGroupMembers;

        /** The page that tells how to keep the app running in the background. */
        public String getAndroidKeppliveUrl() {
            return androidKeppliveUrl;
        }

        /** Whether new passwords must hold an English symbol. */
        public boolean isCheckEnglishSymbol() {
            return checkEnglishSymbol;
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
    }
}
