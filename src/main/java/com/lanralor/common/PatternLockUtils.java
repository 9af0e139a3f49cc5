/*
 * Keeps each user's unlock pattern in the "pattern_lock" preferences under the user id, as the
 * SHA-256 hex of the user id, ':' and the pattern; save, matches and clear all use that key and
 * digest.
 */
package com.lanralor.common;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * Each user's unlock pattern, kept on the device as a digest of the dot sequence.
 */
public final class PatternLockUtils {
    private PatternLockUtils() {
    }

    private static SPUtils sp() {
        return SPUtils.getInstance("pattern_lock");
    }

    private static String digest(String userId, String pattern) {
        return EncryptUtils.encryptSHA256ToString(userId + ":" + pattern);
    }

    public static boolean isPatternSet(String userId) {
        return sp().contains(userId);
    }

    public static boolean matches(String userId, String pattern) {
        // A user with nothing stored gets null here, which no digest equals, so the answer is
        // false.
        return digest(userId, pattern).equals(sp().getString(userId, null));
    }

    public static void save(String userId, String pattern) {
        sp().put(userId, digest(userId, pattern));
    }

    public static void clear(String userId) {
        sp().remove(userId);
    }
}
