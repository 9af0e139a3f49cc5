package com.lanralor.common;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Index letters for lists sorted by name.
 */
public final class PinyinUtils {
    private PinyinUtils() {
    }

    /** "A".."Z" from the first letter of the text's pinyin (Latin text: its first letter), else "#". */
    public static String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "#";
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(text.charAt(0));
        char first = Character.toUpperCase(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : text.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
