/*
 * Plain holder for a user's default translation settings. For both the send and receive directions
 * it keeps a target language with its name and a channel with its name, plus the user's UID. It
 * has the implicit no-argument constructor and a getter and setter for each of its nine fields.
 * There is no logic or validation, so any field never set reads back as null.
 */
package com.lanralor.im.mine.bean;

import androidx.annotation.Keep;

@Keep
public class DefaultTranslateConfigBean {
    /**
     * Uses the same nine field names as UploadTranslateDefaultConfigApi, so a stored config can be
     * copied into an upload request field by field.
     */
    private String receiveTargetLang;
    private String receiveTargetLangName;
    private String receiveChannel;
    private String sendChannel;
    private String sendTargetLangName;
    private String sendTargetLang;
    private String userUid;
    private String receiveChannelName;
    private String sendChannelName;

    public void setReceiveTargetLang(String receiveTargetLang) {
        this.receiveTargetLang = receiveTargetLang;
    }

    public void setUserUid(String userUid) {
        this.userUid = userUid;
    }

    public void setReceiveChannel(String receiveChannel) {
        this.receiveChannel = receiveChannel;
    }

    public void setSendChannelName(String sendChannelName) {
        this.sendChannelName = sendChannelName;
    }

    public String getSendTargetLang() {
        return sendTargetLang;
    }

    public String getReceiveTargetLangName() {
        return receiveTargetLangName;
    }

    public void setSendTargetLangName(String sendTargetLangName) {
        this.sendTargetLangName = sendTargetLangName;
    }

    public String getReceiveChannelName() {
        return receiveChannelName;
    }

    public String getSendChannelName() {
        return sendChannelName;
    }

    public void setReceiveTargetLangName(String receiveTargetLangName) {
        this.receiveTargetLangName = receiveTargetLangName;
    }

    public String getReceiveChannel() {
        return receiveChannel;
    }

    public void setSendTargetLang(String sendTargetLang) {
        this.sendTargetLang = sendTargetLang;
    }

    public String getUserUid() {
        return userUid;
    }

    public String getSendChannel() {
        return sendChannel;
    }

    public void setReceiveChannelName(String receiveChannelName) {
        this.receiveChannelName = receiveChannelName;
    }

    public String getSendTargetLangName() {
        return sendTargetLangName;
    }

    public void setSendChannel(String sendChannel) {
        this.sendChannel = sendChannel;
    }

    public String getReceiveTargetLang() {
        return receiveTargetLang;
    }
}
