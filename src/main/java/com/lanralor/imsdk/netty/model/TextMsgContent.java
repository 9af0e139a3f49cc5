package com.lanralor.imsdk.netty.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;

import android.util.Patterns;

import com.blankj.utilcode.util.GsonUtils;

/**
 * A text message's content: the text and the users it mentions.
 */
public class TextMsgContent {
    private String content;
    private List<AtUser> atUsers;
    private String translate;
    private String translateLocal;

    /** The text; each mention map carries the user's "uid" and "name" (the mention's text). */
    public static TextMsgContent obtain(String text, ArrayList<HashMap<String, Object>> mentions) {
        TextMsgContent c = new TextMsgContent();
        c.content = text;
        if (mentions != null) {
            c.atUsers = new ArrayList<>();
            for (HashMap<String, Object> m : mentions) {
                AtUser user = new AtUser(String.valueOf(m.get("uid")));
                // "name" is the mention as shown, "@name ".
                user.name = String.valueOf(m.get("name")).trim().replaceFirst("^@", "");
                c.atUsers.add(user);
            }
        }
        return c;
    }

    /** The content from its JSON (a draft's, say); an empty content when there is none. */
    public static TextMsgContent from(String json) {
        TextMsgContent c = json == null ? null : GsonUtils.getGson().fromJson(json, TextMsgContent.class);
        return c == null ? new TextMsgContent() : c;
    }

    /** The web addresses in the text. */
    public List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        Matcher m = Patterns.WEB_URL.matcher(content == null ? "" : content);
        while (m.find()) {
            urls.add(m.group());
        }
        return urls;
    }

    /** The translation shown under the text. */
    public String getRealShowTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    /** The language the text was translated into. */
    public String getTranslateLocal() {
        return translateLocal;
    }

    public void setTranslateLocal(String translateLocal) {
        this.translateLocal = translateLocal;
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
