package com.lanralor.common;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Runs background work on the app's shared I/O pool.
 */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        ThreadUtils.getIoPool().execute(task);
    }
}
