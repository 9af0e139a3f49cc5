/*
 * Request to /biz/translate/channelAndLanguageList for a given userUid, sent as JSON. Response
 * describes one channel of the reply: its id, its name, and a lang_table of target languages given
 * as slug and name pairs.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import java.util.List;
import java.util.Objects;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * Lists the translation channels open to the user, each with the languages it translates into.
 */
public class TranslateGetChannelAndLanguageListApi implements ApiRequest, BodyTypeRequest {
    private String userUid;

    public TranslateGetChannelAndLanguageListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/translate/channelAndLanguageList";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /** A channel; channels are equal when their ids are. */
    public static class Response {
        private String id;
        private String name;
        /**
         * The field name keeps the JSON key's spelling, so Gson maps it without SerializedName;
         * renaming the field would stop it from being filled.
         */
        private List<LangTableDTO> lang_table;

        public String getId() {
            return id;
        }

        /**
         * setId changes the value that equals and hashCode use. A Response therefore must not be
         * changed while it is a key in a HashSet or HashMap, or lookups will stop finding it.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public List<LangTableDTO> getLang_table() {
            return lang_table;
        }

        @Override
        public boolean equals(Object o) {
            // Two channels whose ids are both null count as equal.
            return o instanceof Response && Objects.equals(id, ((Response) o).id);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(id);
        }

        public static class LangTableDTO {
            private String slug;
            private String name;

            public String getSlug() {
                return slug;
            }

            public String getName() {
                return name;
            }
        }
    }
}
