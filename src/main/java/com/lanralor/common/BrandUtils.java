/*
 * Answers which maker built the device, mostly by delegating to RomUtils, while Honor and Redmi
 * are matched against Build.BRAND ignoring case.
 */
package com.lanralor.common;

import android.os.Build;

import com.blankj.utilcode.util.RomUtils;

import java.util.Locale;

/**
 * The phone's maker.
 */
public final class BrandUtils {
    private BrandUtils() {
    }

    public static boolean isHuawei() {
        return RomUtils.isHuawei();
    }

    public static boolean isHonor() {
        return "honor".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppo() {
        return RomUtils.isOppo();
    }

    public static boolean isOnePlus() {
        return RomUtils.isOneplus();
    }

    public static boolean isVivo() {
        return RomUtils.isVivo();
    }

    public static boolean isXiaomi() {
        return RomUtils.isXiaomi();
    }

    public static boolean isRedmi() {
        return "redmi".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isSmartisan() {
        return RomUtils.isSmartisan();
    }

    public static boolean isSamsung() {
        return RomUtils.isSamsung();
    }

    /** The maker's name in lower case, e.g. "huawei". */
    public static String getCompany() {
        // Locale.ROOT keeps the lowercasing the same whatever language the device is set to, so
        // comparisons against fixed names such as "huawei" hold.
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
