/*
 * Fetches the translation account linked to a user. The request carries only userUid and goes to
 * the characterAccountGetInfo path as JSON. Response is a nested holder with id, username, grade,
 * term_used and term.
 */
package com.lanralor.im.mine.api;

import androidx.annotation.NonNull;

import com.hjq.http.model.BodyType;

import com.lanralor.common.BodyTypeRequest;
import com.lanralor.common.ApiRequest;

/**
 *
 * 翻译账号信息
 */
public class CharacterAccountGetInfoApi implements ApiRequest, BodyTypeRequest {

    private String userUid;

    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @NonNull
    @Override
    public String getApi() {
        return ApiPath.characterAccountGetInfo;
    }

    public CharacterAccountGetInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * All five fields are Strings with no parsing and no defaults, so any value that was never set
     * reads back as null.
     */
    public static class Response {
        private String id;
        private String username;
        private String grade;
        private String term_used;
        private String term;

        public String getUsername() {
            return username;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTerm_used() {
            return term_used;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getGrade() {
            return grade;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getTerm() {
            return term;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getId() {
            return id;
        }

        public void setTerm_used(String term_used) {
            this.term_used = term_used;
        }

        /**
         * Prints every field in single quotes, so a missing value shows as id='null'. This lets
         * the whole object be logged on one line.
         */
        @Override
        public String toString() {
            return "Response{" +
                    "id='" + id + '\'' +
                    ", username='" + username + '\'' +
                    ", grade='" + grade + '\'' +
                    ", term_used='" + term_used + '\'' +
                    ", term='" + term + '\'' +
                    '}';
        }
    }
}
