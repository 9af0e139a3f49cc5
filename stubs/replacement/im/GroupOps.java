/*
 * Part of the IM server's replacement (see ImServer): the groups. The members are the shared
 * BackendState's; this keeps each group's owner (its first member) and admins (its second), each
 * member's pin, mute and nickname in it, its notices, its settings and its avatar (at first a sticker
 * picture the backend serves), and lets the owner and admins rename it. It answers GROUP frames
 * (text: the operation, args: its JSON) with the group as the asking member sees it, and pushes
 * that to the members when a notice is published or changed with notify.
 */
package replacement.im;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.netty.channel.Channel;
import replacement.backend.BackendState;

class GroupOps {
    static final int NOT_ALLOWED = 41005;
    private static final List<String> SETTINGS = Arrays.asList("privateChat", "needVerify", "netCall",
            "messageInform", "isShowHistory", "showQrCode", "activeEnabled", "closeSearchUser");
    private static final List<String> ON_AT_FIRST = Arrays.asList("netCall", "messageInform", "isShowHistory", "showQrCode");
    private static final Gson GSON = new Gson();
    private final ImServer server;
    private final Map<String, Extra> extras = new HashMap<>();
    private long lastNotice;

    static class Extra {
        String owner;
        String avatar;
        final Set<String> admins = new HashSet<>();
        final Set<String> top = new HashSet<>();
        final Set<String> mute = new HashSet<>();
        final Map<String, String> nick = new HashMap<>();
        /** Newest first; each is a notice as the app reads it (noticeId, content, translateContent, top). */
        final List<Map<String, Object>> notices = new ArrayList<>();
        final Map<String, Boolean> settings = new LinkedHashMap<>();
    }

    static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    GroupOps(ImServer server) {
        this.server = server;
    }

    void handle(Channel ch, String uid, ImFrame f) {
        ImFrame.Builder reply = ImFrame.newBuilder().setKind(f.getKind()).setSeq(f.getSeq()).setChatId(f.getChatId());
        synchronized (server.state) {
            BackendState.Group g = server.state.groups.get(f.getChatId());
            try {
                if (g == null || !g.members.contains(uid)) {
                    throw new Refused(ImServer.NOT_MEMBER, "Not a member of the group");
                }
                JsonObject a = f.getArgs().isEmpty() ? new JsonObject() : JsonParser.parseString(f.getArgs()).getAsJsonObject();
                Object result = op(g, extra(g), uid, f.getText(), a, reply);
                reply.setText(result instanceof String ? (String) result : GSON.toJson(result));
            } catch (Refused e) {
                reply.setCode(e.code).setText(e.getMessage());
            }
        }
        ch.writeAndFlush(reply.build());
    }

    private Object op(BackendState.Group g, Extra x, String uid, String op, JsonObject a, ImFrame.Builder reply) throws Refused {
        int role = role(x, uid);
        boolean on = a.has("on") && a.get("on").getAsBoolean();
        switch (op) {
            case "info":
                break;
            case "top":
                flag(x.top, uid, on);
                break;
            case "mute":
                flag(x.mute, uid, on);
                break;
            case "nick":
                x.nick.put(uid, a.get("nick").getAsString());
                break;
            case "rename":
                manager(role);
                g.name = a.get("name").getAsString();
                break;
            case "setting":
                manager(role);
                if (!x.settings.containsKey(a.get("key").getAsString())) {
                    throw new Refused(NOT_ALLOWED, "No such setting");
                }
                x.settings.put(a.get("key").getAsString(), on);
                break;
            case "invite":
                if (x.settings.get("needVerify") && role == 0) {
                    throw new Refused(NOT_ALLOWED, "Only the owner or an admin may invite to this group");
                }
                for (String u : uids(a)) {
                    if (server.state.users.containsKey(u) && !g.members.contains(u)) {
                        g.members.add(u);
                    }
                }
                break;
            case "remove":
                for (String u : uids(a)) {
                    if (!g.members.contains(u) || role(x, u) >= role) {
                        throw new Refused(NOT_ALLOWED, "You may not remove this member");
                    }
                    leave(g, x, u);
                }
                break;
            case "quit":
                if (role == 2) {
                    String next = a.has("newOwner") && !a.get("newOwner").isJsonNull() ? a.get("newOwner").getAsString() : null;
                    if (next == null || next.equals(uid) || !g.members.contains(next)) {
                        throw new Refused(NOT_ALLOWED, "Choose the new owner first");
                    }
                    x.owner = next;
                    x.admins.remove(next);
                }
                leave(g, x, uid);
                return "";
            case "clear":
                server.hidden.computeIfAbsent(uid, k -> new HashSet<>())
                        .addAll(server.history.getOrDefault(g.groupId, new LinkedHashMap<>()).keySet());
                break;
            case "search":
                String word = a.get("word").getAsString().toLowerCase();
                Set<String> gone = server.hidden.getOrDefault(uid, new HashSet<>());
                for (IMChatMessage m : server.history.getOrDefault(g.groupId, new LinkedHashMap<>()).values()) {
                    JsonObject c = m.getMtype() == IMChatMessage.MessageType.TextMessage_VALUE
                            || m.getMtype() == IMChatMessage.MessageType.AtMessage_VALUE
                            ? JsonParser.parseString(m.getContent()).getAsJsonObject() : new JsonObject();
                    if (!gone.contains(m.getFp()) && c.has("content") && c.get("content").getAsString().toLowerCase().contains(word)) {
                        reply.addMsgs(m);
                    }
                }
                return "";
            case "publish":
            case "modify":
                manager(role);
                Map<String, Object> n = null;
                for (Map<String, Object> old : x.notices) {
                    if (op.equals("modify") && old.get("noticeId").equals(a.get("noticeId").getAsString())) {
                        n = old;
                    }
                }
                if (n == null && op.equals("modify")) {
                    throw new Refused(NOT_ALLOWED, "No such notice");
                } else if (n == null) {
                    n = new LinkedHashMap<>();
                    n.put("noticeId", "n" + ++lastNotice);
                }
                x.notices.remove(n);
                x.notices.add(0, n);
                n.put("content", a.get("content").getAsString());
                n.put("translateContent", a.get("translate").getAsString());
                n.put("top", on);
                if (a.get("notify").getAsBoolean()) {
                    for (String m : g.members) {
                        server.deliver(m, ImFrame.newBuilder().setKind(ImFrame.Kind.GROUP).setChatId(g.groupId)
                                .setText(GSON.toJson(view(g, x, m))).build());
                    }
                }
                return op.equals("publish") ? n.get("noticeId") : view(g, x, uid);
            default:
                throw new Refused(NOT_ALLOWED, "No such operation");
        }
        return view(g, x, uid);
    }

    /** The group as the member sees it, in the app's GroupEntity fields; the current notice is the newest pinned one, else the newest. */
    private Map<String, Object> view(BackendState.Group g, Extra x, String uid) {
        Map<String, Object> v = new LinkedHashMap<>(x.settings);
        List<Map<String, Object>> members = new ArrayList<>();
        for (String m : g.members) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("uid", m);
            e.put("nickname", x.nick.getOrDefault(m, server.state.users.get(m).nickname));
            e.put("role", role(x, m));
            members.add(e);
        }
        List<Map<String, Object>> notices = new ArrayList<>(x.notices);
        notices.sort((p, q) -> Boolean.compare((Boolean) q.get("top"), (Boolean) p.get("top")));
        v.put("groupName", g.name);
        v.put("groupAvatar", x.avatar);
        v.put("memberCount", g.members.size());
        v.put("userGroupRole", role(x, uid));
        v.put("msgTop", x.top.contains(uid));
        v.put("msgNoPromt", x.mute.contains(uid));
        v.put("nicknameInGroup", x.nick.get(uid));
        v.put("groupMemberList", members);
        v.put("noticeList", notices);
        v.put("groupNotice", notices.isEmpty() ? null : notices.get(0));
        return v;
    }

    private Extra extra(BackendState.Group g) {
        return extras.computeIfAbsent(g.groupId, id -> {
            Extra x = new Extra();
            x.owner = g.members.get(0);
            x.avatar = server.state.baseUrl + "/stickers/p1_0.png";
            if (g.members.size() > 1) {
                x.admins.add(g.members.get(1));
            }
            for (String key : SETTINGS) {
                x.settings.put(key, ON_AT_FIRST.contains(key));
            }
            return x;
        });
    }

    private static int role(Extra x, String uid) {
        return uid.equals(x.owner) ? 2 : x.admins.contains(uid) ? 1 : 0;
    }

    private static void manager(int role) throws Refused {
        if (role == 0) {
            throw new Refused(NOT_ALLOWED, "Only the owner or an admin may do this");
        }
    }

    private static void flag(Set<String> set, String uid, boolean on) {
        if (on) {
            set.add(uid);
        } else {
            set.remove(uid);
        }
    }

    private static List<String> uids(JsonObject a) {
        List<String> uids = new ArrayList<>();
        a.get("uids").getAsJsonArray().forEach(e -> uids.add(e.getAsString()));
        return uids;
    }

    private static void leave(BackendState.Group g, Extra x, String uid) {
        g.members.remove(uid);
        x.admins.remove(uid);
        x.top.remove(uid);
        x.mute.remove(uid);
        x.nick.remove(uid);
    }
}
