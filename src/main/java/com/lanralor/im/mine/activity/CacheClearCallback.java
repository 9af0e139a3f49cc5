/*
 * Reacts to the end of a cache clear started from the settings screen: it closes that screen's
 * loading dialog, shows a success toast and reloads the displayed cache size.
 */
package com.lanralor.im.mine.activity;

import com.lanralor.im.mine.R;

import com.lanralor.common.CacheUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 缓存清除监听
 */
public class CacheClearCallback implements CacheUtils.CacheClearListener {

    private final SystemSettingActivity activity;

    public CacheClearCallback(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCacheCleared() {
        activity.hideDialog();
        ToastUtils.showShort(R.string.mine_clear_cache_success);
        activity.refreshCacheSize();

    }
}
