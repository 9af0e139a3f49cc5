/*
 * Fetches one package from "/biz/stickers/package" by the stickersId extra and lists its stickers
 * by file name. A tap posts that sticker's key, URLs and size to the collect API under the current
 * user's uid. Only after the server accepts it is the sticker added to EmojiManager's collected
 * stickers and a toast shown.
 */
package com.lanralor.im.chat.activity;

import android.content.Context;
import android.content.Intent;

import com.lanralor.base.http.HttpData;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.api.ChatApi;
import com.lanralor.im.chat.api.StickersCollectAddApi;
import com.lanralor.im.chat.bean.StickersBean;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.EmojiManager;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.blankj.utilcode.util.ToastUtils;

/**
 * A sticker package (given by its id or one of its stickers' keys): its stickers; a tapped one is
 * added to the user's collected stickers.
 */
public class StickersPackageActivity extends OptionListActivity {
    /**
     * Null until the package request succeeds; onPick reads it by row position.
     */
    public StickersMallActivity.Pack pack;

    public static void start(Context context, String chatId, String stickersId) {
        context.startActivity(new Intent(context, StickersPackageActivity.class)
                .putExtra("chatId", chatId).putExtra("stickersId", stickersId));
    }

    @Override
    public void load() {
        // The id is sent as the request's "stickersId" parameter.
        HttpExecutor.post(this, new ChatApi("/biz/stickers/package", "stickersId", getIntent().getStringExtra("stickersId")),
                new HttpCallback<HttpData<StickersMallActivity.Pack>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<StickersMallActivity.Pack> result) {
                        pack = result.getData();
                        // The title comes from the response, so it is set only once the request
                        // succeeds.
                        setTitle(pack.name);
                        List<String> rows = new ArrayList<>();
                        for (StickersBean s : pack.stickers) {
                            // Rows follow the order of pack.stickers, so a row position in onPick
                            // indexes the same sticker.
                            rows.add(s.getFileName());
                        }
                        showRows(rows);
                    }
                });
    }

    @Override
    public void onPick(int position) {
        StickersBean s = pack.stickers.get(position);
        // Every field comes from the tapped sticker: its key, content and thumbnail URLs, and its
        // dimensions and size.
        HttpExecutor.post(this, new StickersCollectAddApi().setUserUid(AppConfigManager.getInstance().getUserInfo().getUserUid())
                        .setStickersKey(s.getStickersKey()).setContentUrl(s.getContentUrl()).setThumbUrl(s.getThumbUrl())
                        .setWidth(s.getWidth()).setHeight(s.getHeight()).setSize(s.getSize()),
                new HttpCallback<HttpData<String>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<String> result) {
                        // The local collection changes only after the server call succeeds, so a
                        // failed add leaves it untouched.
                        EmojiManager.getInstance().addCollectedStickers(s);
                        ToastUtils.showShort(R.string.chat_link_toast_add_success);
                    }
                });
    }
}
