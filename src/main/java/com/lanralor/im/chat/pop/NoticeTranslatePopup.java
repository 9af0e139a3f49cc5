/*
 * Works in one of two modes chosen at construction. In channel mode it lists every channel, and a
 * tap closes the popup and reports that channel. In language mode it lists channelId's languages
 * as rows that toggle, and OK reports the selected ones. onCreate wires the views and fetches the
 * channel list for the signed-in user. showList rebuilds the adapter's rows from that list when it
 * arrives and when the channel changes.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.TranslateGetChannelAndLanguageListApi;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.TranslateModifyRvNoticeAdapter;
import com.lanralor.im.chat.adapter.TranslateModifyRvNoticeAdapter.TranslateItem;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.RequestTag;

/**
 * Picks a group notice's translation channel (a tap), or several of the channel's languages (taps,
 * then OK), from the lists the server serves. The languages start as those the notice already has
 * text in, else English.
 */
public class NoticeTranslatePopup extends BasePopupView {
    private final boolean channelMode;
    /**
     * In channel mode this marks the current channel; in language mode it chooses whose languages
     * are listed.
     */
    private String channelId;
    /**
     * Maps a slug to translated text; a language starts selected when its text is non-empty. When
     * null, only English starts selected.
     */
    private Map<String, String> translations;
    /**
     * Null until the fetch succeeds. showList reads it, which is why setChannelId redraws only
     * once it is set.
     */
    private List<TranslateGetChannelAndLanguageListApi.Response> channels;
    private final TranslateModifyRvNoticeAdapter adapter = new TranslateModifyRvNoticeAdapter();
    private OnSelectListener listener;

    public interface OnSelectListener {
        void onChannelSelected(TranslateItem channel);

        void onLanguagesSelected(List<TranslateItem> languages);
    }

    public NoticeTranslatePopup(Context context, boolean channelMode, String channelId, Map<String, String> translations) {
        super(context);
        this.channelMode = channelMode;
        this.channelId = channelId;
        this.translations = translations;
    }

    public void setOnClickListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** Shows the languages of another channel, English picked. */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
        // The old translations belong to the previous channel, so they no longer decide the
        // initial selection.
        translations = null;
        if (channels != null) {
            showList();
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_translate_select;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_title)).setText(channelMode ? R.string.mine_translate_channel : R.string.mine_translate_language);
        TextView close = findViewById(R.id.tv_close);
        // In language mode the close button becomes the OK that commits the picks; in channel mode
        // it only closes.
        if (!channelMode) {
            close.setText(R.string.sure);
        }
        close.setOnClickListener(v -> {
            dismiss();
            // Closing in channel mode reports nothing to the listener.
            if (!channelMode) {
                List<TranslateItem> picked = new ArrayList<>();
                // Collects picks in adapter order; if none are selected, the listener gets an
                // empty list.
                for (TranslateItem item : adapter.getData()) {
                    if (item.selected) {
                        picked.add(item);
                    }
                }
                listener.onLanguagesSelected(picked);
            }
        });
        ((RecyclerView) findViewById(R.id.rv)).setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            TranslateItem item = adapter.getItem(position);
            if (channelMode) {
                dismiss();
                listener.onChannelSelected(item);
            } else {
                // Toggles in place and redraws only that row; nothing is reported until OK.
                item.selected = !item.selected;
                adapter.notifyItemChanged(position);
            }
        });
        HttpExecutor.request((LifecycleOwner) ActivityUtils.getActivityByContext(getContext()),
                new TranslateGetChannelAndLanguageListApi().setUserUid(ImClient.getInstance().getUserInfo().getUserUid()),
                new HttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> result) {
                        channels = result.getData();
                        showList();
                    }
                });
    }

    private void showList() {
        List<TranslateItem> items = new ArrayList<>();
        for (TranslateGetChannelAndLanguageListApi.Response channel : channels) {
            if (channelMode) {
                items.add(new TranslateItem(channel.getId(), channel.getName(), channel.getId().equals(channelId)));
            } else if (channel.getId().equals(channelId)) {
                for (TranslateGetChannelAndLanguageListApi.Response.LangTableDTO lang : channel.getLang_table()) {
                    // Example: translations {en: "", fr: "Bonjour"} select only fr, and null
                    // translations select only en. Channels whose id doesn't match add no rows, so
                    // an unknown channelId shows an empty list.
                    items.add(new TranslateItem(lang.getSlug(), lang.getName(), translations == null
                            ? "en".equals(lang.getSlug()) : !TextUtils.isEmpty(translations.get(lang.getSlug()))));
                }
            }
        }
        // Replaces every row, so toggles made before a redraw are lost.
        adapter.setList(items);
    }
}
