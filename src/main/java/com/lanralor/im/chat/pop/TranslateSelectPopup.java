/*
 * A two-step bottom picker. After the channel list for userUid is fetched, it shows the channels,
 * or the languages of currentChannel when isShowChannel is false. Picking a channel remembers it
 * and swaps the same list to that channel's languages. Picking a language closes the popup and
 * reports the remembered channel together with the language. The showingChannels flag tells onPick
 * which step a tap belongs to.
 */
package com.lanralor.im.chat.pop;

import android.content.Context;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.TranslateGetChannelAndLanguageListApi;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.TranslateModifyRvAdapter;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;

/**
 * Picks a translation channel and then one of its languages, or only a language of the given
 * channel. Reports the channel (null when it was given) and the language.
 */
public class TranslateSelectPopup extends BottomPopupView {
    private final String userUid;
    private final boolean isShowChannel;
    private final String currentChannel;
    private final OnSelectListener listener;
    /**
     * One adapter serves both steps, and each step replaces its rows.
     */
    private final TranslateModifyRvAdapter adapter = new TranslateModifyRvAdapter(new ArrayList<>());
    /**
     * Starts empty and stays empty when the server returns no data; both lists then show no rows.
     */
    private List<TranslateGetChannelAndLanguageListApi.Response> channels = new ArrayList<>();
    /**
     * Set only when a channel is tapped, so it stays null when the popup opens straight on
     * languages.
     */
    private TranslateModifyRvAdapter.Item channelItem;
    private boolean showingChannels;

    public interface OnSelectListener {
        void onSelected(TranslateModifyRvAdapter.Item channelItem, TranslateModifyRvAdapter.Item languageItem);
    }

    public TranslateSelectPopup(Context context, String userUid, boolean isShowChannel, String currentChannel,
                               OnSelectListener listener) {
        super(context);
        this.userUid = userUid;
        this.isShowChannel = isShowChannel;
        this.currentChannel = currentChannel;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_translate_select;
    }

    @Override
    protected void onCreate() {
        // Closing this way reports nothing.
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        ((RecyclerView) findViewById(R.id.rv)).setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> onPick(adapter.getItem(position)));
        HttpExecutor.request((LifecycleOwner) ActivityUtils.getActivityByContext(getContext()),
                new TranslateGetChannelAndLanguageListApi().setUserUid(userUid),
                new HttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> result) {
                        // Keeps the empty list rather than storing null, so the loops below never
                        // see null.
                        if (result.getData() != null) {
                            channels = result.getData();
                        }
                        if (isShowChannel) {
                            showChannels();
                        } else {
                            // With no channel step, the given channel's language list is shown
                            // directly.
                            showLanguages(currentChannel);
                        }
                    }
                });
    }

    private void showChannels() {
        showingChannels = true;
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mine_translate_channel);
        List<TranslateModifyRvAdapter.Option> options = new ArrayList<>();
        for (TranslateGetChannelAndLanguageListApi.Response channel : channels) {
            options.add(new TranslateModifyRvAdapter.Option(channel.getId(), channel.getName()));
        }
        adapter.setList(options);
    }

    private void showLanguages(String channelId) {
        showingChannels = false;
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mine_translate_language);
        List<TranslateModifyRvAdapter.Option> options = new ArrayList<>();
        for (TranslateGetChannelAndLanguageListApi.Response channel : channels) {
            // Only the matching channel contributes. A channel without a language table, or an id
            // that matches none, leaves the list empty.
            if (channel.getId().equals(channelId) && channel.getLang_table() != null) {
                for (TranslateGetChannelAndLanguageListApi.Response.LangTableDTO lang : channel.getLang_table()) {
                    options.add(new TranslateModifyRvAdapter.Option(lang.getSlug(), lang.getName()));
                }
            }
        }
        adapter.setList(options);
    }

    private void onPick(TranslateModifyRvAdapter.Option option) {
        if (showingChannels) {
            // Remembered before the list is swapped, because the language tap that follows reports
            // it.
            channelItem = new TranslateModifyRvAdapter.Item(option.getCode(), option.getName());
            showLanguages(option.getCode());
        } else {
            // Dismisses before the callback, as the other pickers do.
            dismiss();
            listener.onSelected(channelItem, new TranslateModifyRvAdapter.Item(option.getCode(), option.getName()));
        }
    }
}
