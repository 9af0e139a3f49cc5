/*
 * Wraps the response types for stored messages, such as collected ones, read from the backend. One
 * row holds the sender's uid, nick and icon, the raw body and two type codes.
 */
package com.lanralor.imsdk.http.api;

/**
 * A stored message as the backend lists it (collected messages): sender, body JSON and types.
 */
public final class FindSingleMessageApi {

    public static final class Response {

        /**
         * A mutable bean; a field that is never set reads as null, or 0 for the two int codes.
         */
        public static class RowsBean {
            private String fromUid;
            private String nick;
            private String icon;
            /**
             * Kept as raw text; any parsing of the body is left to the caller.
             */
            private String body;
            /**
             * ctype and mtype are stored as given, with no range check.
             */
            private int ctype;
            private int mtype;

            public String getFromUid() {
                return fromUid;
            }

            public void setFromUid(String fromUid) {
                this.fromUid = fromUid;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public int getCtype() {
                return ctype;
            }

            public void setCtype(int ctype) {
                this.ctype = ctype;
            }

            public int getMtype() {
                return mtype;
            }

            public void setMtype(int mtype) {
                this.mtype = mtype;
            }
        }
    }
}
