/*
 * Loads sticker packages from "/biz/stickers/mall" into packs and shows one row per package
 * through OptionListActivity. The position of a tapped row indexes packs and opens that package.
 */
package com.lanralor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.lanralor.base.http.HttpData;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.api.ChatApi;
import com.lanralor.im.chat.bean.StickersBean;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;

/**
 * The sticker mall: the sticker packages; a tap opens one.
 */
public class StickersMallActivity extends OptionListActivity {
    /**
     * Row positions match indices in this list, because the rows are built from it in order.
     */
    public List<Pack> packs = new ArrayList<>();

    /** A sticker package. */
    public static class Pack {
        public String id;
        public String name;
        public List<StickersBean> stickers;
    }

    public static void start(Context context, String chatId) {
        context.startActivity(new Intent(context, StickersMallActivity.class).putExtra("chatId", chatId));
    }

    @Override
    public void load() {
        // OptionListActivity.initView calls only load, so the title is set here.
        setTitle(getString(R.string.chat_stickers_mall));
        HttpExecutor.post(this, new ChatApi("/biz/stickers/mall"), new HttpCallback<HttpData<List<Pack>>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<List<Pack>> result) {
                packs = result.getData();
                List<String> rows = new ArrayList<>();
                for (Pack p : packs) {
                    // Each row is the name with the sticker count; a pack "Cats" with 12 stickers
                    // shows "Cats (12)".
                    rows.add(p.name + " (" + p.stickers.size() + ")");
                }
                showRows(rows);
            }
        });
    }

    @Override
    public void onPick(int position) {
        // The chat id is passed along unchanged; the package screen fetches its data by package
        // id.
        StickersPackageActivity.start(this, getIntent().getStringExtra("chatId"), packs.get(position).id);
    }
}
