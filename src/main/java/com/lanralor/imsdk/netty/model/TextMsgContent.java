package com.lanralor.imsdk.netty.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * A text message's content: the text and the users it mentions.
 */
public class TextMsgContent {
    private String content;
    private List<AtUser> atUsers;

    /** The text; each mention map carries the user's "uid" and "name". */
    public static TextMsgContent obtain(String text, ArrayList<HashMap<String, Object>> mentions) {
        TextMsgContent c = new TextMsgContent();
        c.content = text;
        if (mentions != null) {
            c.atUsers = new ArrayList<>();
            for (HashMap<String, Object> m : mentions) {
                AtUser user = new AtUser(String.valueOf(m.get("uid")));
                user.name = String.valueOf(m.get("name"));
                c.atUsers.add(user);
            }
        }
        return c;
    }

    public String getContent() {
        return content;
    }

    public List<AtUser> getAtUsers() {
        return atUsers;
    }

    /** A mentioned user; equal by uid. */
    public static class AtUser {
        private final String uid;
        private String name;

        public AtUser(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof AtUser && Objects.equals(uid, ((AtUser) o).uid);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(uid);
        }
    }
}
