package com.lanralor.common;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.lanralor.base.http.HttpData;
import com.lanralor.im.chat.api.ChatApi;
import com.lanralor.im.chat.bean.BigEmojiPackage;
import com.lanralor.im.chat.bean.EmojiBean;
import com.lanralor.im.chat.bean.EmojiPackage;
import com.lanralor.im.chat.bean.StickersBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The emoji panel's pages: the default emoji page (EmojiFilter's table) and the sticker pages of the
 * signed-in user: the game stickers (dice, rock-paper-scissors), then the collected stickers once
 * there are any, as the server keeps them. Sticker sets are not loaded.
 */
public final class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();
    private final List<EmojiModifyListener> listeners = new CopyOnWriteArrayList<>();
    private final BigEmojiPackage collected = new BigEmojiPackage();
    private final BigEmojiPackage games = new BigEmojiPackage();
    private String userUid;

    private EmojiManager() {
        games.id = "games";
        games.stickers.add(new StickersBean("-10001", 1));
        games.stickers.add(new StickersBean("-10002", 2));
    }

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the manager to a user; another user starts with no stickers, then gets the ones collected
     * on the server, and the listeners are told.
     */
    public void init(Context context, String userUid) {
        if (!userUid.equals(this.userUid)) {
            this.userUid = userUid;
            collected.stickers.clear();
            collected.id = "collect";
            refresh(ok -> {
                for (EmojiModifyListener l : listeners) {
                    l.onPackagesChanged();
                }
            });
        }
    }

    public void addOnEmojiModifyListener(EmojiModifyListener listener) {
        listeners.add(listener);
    }

    public void removeOnEmojiModifyListener(EmojiModifyListener listener) {
        listeners.remove(listener);
    }

    /** A new list on each call, holding one new page of every emoji and a delete key. */
    public static List<EmojiPackage> getDefaultPackages() {
        EmojiPackage emoji = new EmojiPackage();
        emoji.id = "default";
        emoji.iconRes = EmojiFilter.EMOJI_RES_IDS[0];
        emoji.emojis = new ArrayList<>();
        for (int i = 0; i < EmojiFilter.EMOJI_RES_IDS.length; i++) {
            emoji.emojis.add(new EmojiBean(EmojiFilter.EMOJI_RES_IDS[i], 1, i));
        }
        emoji.emojis.add(new EmojiBean(android.R.drawable.ic_input_delete, 3, -1));
        List<EmojiPackage> list = new ArrayList<>();
        list.add(emoji);
        return list;
    }

    public static List<EmojiPackage> getSimplePackages() {
        return getDefaultPackages();
    }

    public List<BigEmojiPackage> getBigEmojiPackages() {
        List<BigEmojiPackage> list = new ArrayList<>();
        list.add(games);
        if (!collected.stickers.isEmpty()) {
            list.add(collected);
        }
        return list;
    }

    /**
     * Reloads the bound user's collected stickers from the server (newest first, as it keeps them) and
     * reports (on the main thread) whether that worked.
     */
    public void refresh(Utils.Consumer<Boolean> done) {
        String uid = userUid;
        HttpExecutor.<HttpData<List<StickersBean>>>send(
                HttpExecutor.builder(new ChatApi("/biz/stickers/collect/list", "userUid", uid)),
                TypeToken.getParameterized(HttpData.class, TypeToken.getParameterized(List.class, StickersBean.class).getType()).getType(),
                (reply, error) -> {
                    if (error == null && uid.equals(userUid)) {
                        List<StickersBean> list = new ArrayList<>(reply.getData());
                        Collections.reverse(list);
                        collected.stickers = list;
                        collected.iconUrl = list.isEmpty() ? null : list.get(0).getThumbUrl();
                    }
                    done.accept(error == null);
                });
    }

    public void addCollectedStickers(StickersBean bean) {
        collected.stickers.add(0, bean);
        collected.iconUrl = bean.getThumbUrl();
        for (EmojiModifyListener l : listeners) {
            l.onPackagesChanged();
        }
    }

    public interface EmojiModifyListener {
        void onPackagesChanged();

        void onPackageContentChanged();
    }
}
