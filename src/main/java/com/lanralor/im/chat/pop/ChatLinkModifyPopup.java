/*
 * Shows a two-field dialog for a chat link's name and address. The fields are prefilled from
 * replaceItem when editing, or with url when adding. On confirm it checks the address, builds a
 * link object that keeps the edited link's tag id, and asks ImClient to save it for chatId. A
 * successful save closes the dialog and hands the server's link to the listener. A failure shows
 * the error; code 41008 also closes the dialog and calls onDelete.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;
import android.webkit.URLUtil;
import android.widget.EditText;

import com.lanralor.im.chat.R;
import com.lanralor.imsdk.http.api.ChatLinkGetListApi;
import com.lxj.xpopup.core.CenterPopupView;

import com.lanralor.common.ErrorMessageHelper;
import com.lanralor.common.ImClient;
import com.lanralor.common.LinkCallback;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Adds a link to the chat's link bar (replaceItem null, the address may be given) or edits one, and
 * saves it on the server. Code 41008 (not allowed) is reported as onDelete.
 */
public class ChatLinkModifyPopup extends CenterPopupView {
    private final String chatId;
    private final boolean isGroup;
    /**
     * Null means a new link. Otherwise its name and address fill the fields, and its tag id is
     * sent with the save.
     */
    private final ChatLinkGetListApi.ChatLinkDTO replaceItem;
    /**
     * Used only when adding, as the address field's starting text; it may be null.
     */
    private final String url;
    private OnSaveListener listener;

    public interface OnSaveListener {
        void onSaved(ChatLinkGetListApi.ChatLinkDTO link);

        void onDelete();
    }

    public ChatLinkModifyPopup(Context context, String chatId, boolean isGroup, ChatLinkGetListApi.ChatLinkDTO replaceItem, String url) {
        super(context);
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.replaceItem = replaceItem;
        this.url = url;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_chat_edit;
    }

    @Override
    protected void onCreate() {
        EditText name = findViewById(R.id.et_first);
        EditText address = findViewById(R.id.et_second);
        name.setHint(R.string.chat_link_name);
        // The name field starts empty for a new link.
        name.setText(replaceItem == null ? "" : replaceItem.getTagName());
        address.setText(replaceItem == null ? url : replaceItem.getTagUrl());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String link = address.getText().toString().trim();
            if (!URLUtil.isNetworkUrl(link)) {
                ToastUtils.showShort(R.string.chat_link_toast_url_invalid);
                return;
            }
            ChatLinkGetListApi.ChatLinkDTO dto = new ChatLinkGetListApi.ChatLinkDTO();
            // A null tag id marks a new link; the edited link's own id ties the save to that link.
            dto.setTagId(replaceItem == null ? null : replaceItem.getTagId());
            dto.setTagName(name.getText().toString().trim().isEmpty() ? link : name.getText().toString().trim());
            dto.setTagUrl(link);
            ImClient.getInstance().saveChatLink(chatId, isGroup, dto, new LinkCallback() {
                @Override
                public void onSuccess(ChatLinkGetListApi.ChatLinkDTO saved) {
                    // The listener is not null-checked, so setOnSaveListener must be called before
                    // the user confirms.
                    dismiss();
                    listener.onSaved(saved);
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showShort(ErrorMessageHelper.getInstance().getMessage(code, msg));
                    // The error toast shows for every failure. Only code 41008 also closes the
                    // dialog and reports onDelete instead of onSaved; other codes leave it open so
                    // the user can try again.
                    if (code == 41008) {
                        dismiss();
                        listener.onDelete();
                    }
                }
            });
        });
    }
}
