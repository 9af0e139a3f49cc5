package com.lanralor.imsdk.netty.im;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The send-timeout timers of the messages waiting for the server's ack, by fp; a timer that is not
 * removed in time runs its task on the main thread.
 */
public class MsgTimeoutTimerManager {
    public static final long TIMEOUT_MS = 10_000;

    private final Map<String, Runnable> timers = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void add(String fp, Runnable onTimeout) {
        Runnable timer = () -> {
            if (timers.remove(fp) != null) {
                onTimeout.run();
            }
        };
        timers.put(fp, timer);
        handler.postDelayed(timer, TIMEOUT_MS);
    }

    /** Stops the message's timer; false when it had none (never sent, acked or timed out). */
    public boolean remove(String fp) {
        Runnable timer = timers.remove(fp);
        if (timer != null) {
            handler.removeCallbacks(timer);
        }
        return timer != null;
    }
}
