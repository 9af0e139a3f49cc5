package com.lanralor.imsdk.http.api;

/**
 * A chat's links (the bar above a chat): each a name, address and icon, with the server's tag id.
 */
public final class ChatLinkGetListApi {

    public static class ChatLinkDTO {
        private String tagId;
        private String tagName;
        private String tagUrl;
        private String tagIcon;

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getTagUrl() {
            return tagUrl;
        }

        public void setTagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
        }

        public String getTagIcon() {
            return tagIcon;
        }

        public void setTagIcon(String tagIcon) {
            this.tagIcon = tagIcon;
        }
    }
}
