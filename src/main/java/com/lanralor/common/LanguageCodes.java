package com.lanralor.common;

/**
 * The server's language slugs (the keys of a notice's translations) for the device's locale.
 */
public final class LanguageCodes {
    private LanguageCodes() {
    }

    /** The language's code; Norwegian Bokmål and Nynorsk are both "no". */
    public static String fromLocale(String country, String language) {
        return "nb".equals(language) || "nn".equals(language) ? "no" : language;
    }

    /** Chinese by its script: traditional ("zh-Hant", Taiwan, Hong Kong) is "zh-TW", simplified "zh". */
    public static String fromLanguageTag(String tag) {
        return tag.startsWith("zh-Hant") || tag.startsWith("zh-TW") || tag.startsWith("zh-HK") ? "zh-TW" : "zh";
    }
}
