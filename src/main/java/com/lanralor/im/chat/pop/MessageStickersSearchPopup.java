/*
 * Reuses the edit-popup layout as a sticker search. Only the first field is shown, the mall button
 * is revealed, and confirm posts a search with the user's uid and the trimmed keyword. Each
 * successful response replaces the rows with one row per returned sticker, labelled with its file
 * name.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanralor.base.http.HttpData;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.api.ChatApi;
import com.lanralor.im.chat.bean.StickersBean;

import java.util.List;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;

/**
 * Searches stickers by name: a tap on a result sends it, a long press collects it; the mall button
 * opens the sticker mall.
 */
public class MessageStickersSearchPopup extends ListPopup {
    private final String userUid;
    private final OnStickersSearchListener listener;

    public interface OnStickersSearchListener {
        void onMallClick();

        void onCollect(StickersBean stickersBean);

        void onSend(StickersBean stickersBean);
    }

    public MessageStickersSearchPopup(Context context, String userUid, String chatId, OnStickersSearchListener listener) {
        super(context);
        this.userUid = userUid;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_chat_edit;
    }

    @Override
    protected void onCreate() {
        EditText keyword = findViewById(R.id.et_first);
        keyword.setHint(R.string.chat_stickers_search);
        // Hidden because the search needs only one input.
        findViewById(R.id.et_second).setVisibility(GONE);
        View mall = findViewById(R.id.tv_mall);
        mall.setVisibility(VISIBLE);
        mall.setOnClickListener(v -> {
            dismiss();
            listener.onMallClick();
        });
        // The keyword is read at each tap, so every confirm sends a fresh search. The popup's
        // context must resolve to an activity that is a LifecycleOwner for this cast to hold.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> HttpExecutor.post((LifecycleOwner) ActivityUtils.getActivityByContext(getContext()),
                new ChatApi("/biz/stickers/search", "userUid", userUid, "keyword", keyword.getText().toString().trim()),
                new HttpCallback<HttpData<List<StickersBean>>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<List<StickersBean>> result) {
                        // Clearing first keeps the results of one search from mixing with the rows
                        // of the previous one.
                        clearRows();
                        for (StickersBean s : result.getData()) {
                            addRow(s.getFileName(), r -> {
                                dismiss();
                                listener.onSend(s);
                            }).setOnLongClickListener(r -> {
                                listener.onCollect(s);
                                return true;
                            });
                        }
                    }
                }));
    }
}
