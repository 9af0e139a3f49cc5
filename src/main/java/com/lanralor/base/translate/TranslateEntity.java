/*
 * Holds one translation setting as a plain bean: a channel and a target language, each as a code
 * plus a display name, an on/off flag and a server id. TranslateManager stores and restores it as
 * Gson JSON, so the field names are the keys of the stored text.
 */
package com.lanralor.base.translate;

/**
 * A translation setting: the channel, the target language, and whether translation is on.
 */
public class TranslateEntity {
    private String translateChannelCode;
    private String translateChannelName;
    private String translateLanguageCode;
    private String translateLanguageName;
    /**
     * Defaults to false, so a newly created setting starts closed.
     */
    private boolean openTranslate;
    /**
     * There is no setter, so code holding this object cannot change the id.
     */
    private String translateId;

    /** The server's id of this setting; null until the server names one. */
    public String getTranslateId() {
        return translateId;
    }

    public String getTranslateChannelCode() {
        return translateChannelCode;
    }

    /**
     * The code and the name are separate fields: setting one leaves the other as it was.
     */
    public void setTranslateChannelCode(String translateChannelCode) {
        this.translateChannelCode = translateChannelCode;
    }

    public String getTranslateChannelName() {
        return translateChannelName;
    }

    public void setTranslateChannelName(String translateChannelName) {
        this.translateChannelName = translateChannelName;
    }

    public String getTranslateLanguageCode() {
        return translateLanguageCode;
    }

    /**
     * As with the channel, the language code and its display name are set independently.
     */
    public void setTranslateLanguageCode(String translateLanguageCode) {
        this.translateLanguageCode = translateLanguageCode;
    }

    public String getTranslateLanguageName() {
        return translateLanguageName;
    }

    public void setTranslateLanguageName(String translateLanguageName) {
        this.translateLanguageName = translateLanguageName;
    }

    public boolean isOpenTranslate() {
        return openTranslate;
    }

    public void setOpenTranslate(boolean openTranslate) {
        this.openTranslate = openTranslate;
    }
}
