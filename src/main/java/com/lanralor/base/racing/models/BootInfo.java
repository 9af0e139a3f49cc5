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

        /** The page that tells how to keep the app running in the background. */
        public String getAndroidKeppliveUrl() {
            return androidKeppliveUrl;
        }

        /** Whether new passwords must hold an English symbol. */
        public boolean isCheckEnglishSymbol() {
            return checkEnglishSymbol;
        }
    }
}
