package com.lanralor.base.racing.models;

/**
 * The app's start-up configuration from the server.
 */
public class BootInfo {
    private ConfigInfo configInfo;

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public static class ConfigInfo {
        /** Whether passwords must also hold an English symbol. */
        private boolean checkEnglishSymbol;

        public boolean isCheckEnglishSymbol() {
            return checkEnglishSymbol;
        }
    }
}
