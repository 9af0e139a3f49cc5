package com.lanralor.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanralor.imsdk.db.greendao.GroupEntity;

import java.util.Locale;

/**
 * A group notice as a line of text for the reader.
 */
public final class GroupNoticeFormatter {
    private GroupNoticeFormatter() {
    }

    /** The notice's translation into the device's language when it has one, else its text. */
    public static String format(GroupEntity.GroupNoticeDTO notice) {
        String lang = LanguageCodes.fromLocale(Locale.getDefault().getCountry(), Locale.getDefault().getLanguage());
        try {
            JsonObject translations = JsonParser.parseString(notice.getTranslateContent()).getAsJsonObject();
            if (translations.has(lang)) {
                return translations.get(lang).getAsString();
            }
        } catch (RuntimeException notTranslated) {
            // no translations: the text itself
        }
        return notice.getContent();
    }
}
