/*
 * Request to /biz/translate/uploadConfig whose fourteen fields are each set through a chained
 * setter and sent as a JSON body. The send-side fields (channel, channelName, targetLang,
 * targetLangName, translateSwitch) mirror the receive-side ones, each pairing an id or code with a
 * display name. String fields that are never set stay null, and int fields stay 0.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Saves a translation setting on the server: a conversation's (dialogId) or, with an empty
 * dialogId, the account-wide one. The send side (channel, targetLang, translateSwitch) and the
 * receive side (receive*) are set separately.
 */
public class UploadTranslateConfigApi implements ApiRequest, BodyTypeRequest {
    private String userUid;
    private String dialogId;
    /**
     * level and id are sent as given; nothing in this class ties level to whether dialogId is
     * empty.
     */
    private int level;
    private String id;
    private String channel;
    private String channelName;
    private String targetLang;
    private String targetLangName;
    /**
     * Because the switch is an int, leaving it unset sends 0. A request that sets only the receive
     * side therefore still sends translateSwitch 0 unless the caller copies the current value.
     */
    private int translateSwitch;
    private String receiveChannel;
    private String receiveChannelName;
    private String receiveTargetLang;
    private String receiveTargetLangName;
    /**
     * The same default of 0 applies here when only the send side is set, so both switches are
     * normally set together.
     */
    private int receiveTranslateSwitch;

    public UploadTranslateConfigApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public UploadTranslateConfigApi setDialogId(String dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public UploadTranslateConfigApi setLevel(int level) {
        this.level = level;
        return this;
    }

    public UploadTranslateConfigApi setId(String id) {
        this.id = id;
        return this;
    }

    public UploadTranslateConfigApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public UploadTranslateConfigApi setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public UploadTranslateConfigApi setTargetLang(String targetLang) {
        this.targetLang = targetLang;
        return this;
    }

    public UploadTranslateConfigApi setTargetLangName(String targetLangName) {
        this.targetLangName = targetLangName;
        return this;
    }

    public UploadTranslateConfigApi setTranslateSwitch(int translateSwitch) {
        this.translateSwitch = translateSwitch;
        return this;
    }

    public UploadTranslateConfigApi setReceiveChannel(String receiveChannel) {
        this.receiveChannel = receiveChannel;
        return this;
    }

    public UploadTranslateConfigApi setReceiveChannelName(String receiveChannelName) {
        this.receiveChannelName = receiveChannelName;
        return this;
    }

    public UploadTranslateConfigApi setReceiveTargetLang(String receiveTargetLang) {
        this.receiveTargetLang = receiveTargetLang;
        return this;
    }

    public UploadTranslateConfigApi setReceiveTargetLangName(String receiveTargetLangName) {
        this.receiveTargetLangName = receiveTargetLangName;
        return this;
    }

    public UploadTranslateConfigApi setReceiveTranslateSwitch(int receiveTranslateSwitch) {
        this.receiveTranslateSwitch = receiveTranslateSwitch;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/translate/uploadConfig";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
