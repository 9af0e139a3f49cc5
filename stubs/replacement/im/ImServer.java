/*
 * Replacement for the app's IM server, which can't be had here: a netty server on loopback that
 * speaks the app's ImFrame protocol (src/main/protobuf/im.proto). It signs users in by the backend
 * replacement's tokens (the shared BackendState), stores every chat's history, acks each message,
 * delivers it to the chat's other members that are connected and keeps it for those that are not,
 * and to the sender's other connections (so a message to the file helper is the user's chat with
 * themself across devices), answers history pages, withdraws and deletes, passes read receipts to
 * the senders, and keeps each chat's schedule-delete setting (its change is a system notice to the
 * chat's members; once set, older messages are dropped and the members told to drop theirs) and links.
 */
package replacement.im;

import com.lanralor.imsdk.netty.im.ImNettyClient;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.lanralor.imsdk.proto.message.ImFrame;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;
import replacement.backend.BackendState;
import com.lanralor.common.ImClient;

public class ImServer {
    public static final int NOT_FRIENDS = 41002;
    public static final int NOT_MEMBER = 41003;
    public static final int NOT_YOURS = 41004;
    private static final long MAX_CLOCK_SKEW = 5 * 60_000;
    private static final AttributeKey<String> UID = AttributeKey.valueOf("uid");

    final BackendState state;
    /** Each signed-in user's connections. */
    private final Map<String, List<Channel>> online = new HashMap<>();
    /** Frames kept for users who were not connected, in order. */
    private final Map<String, List<ImFrame>> pending = new HashMap<>();
    /** Each chat's history, oldest first, by chat key ("u1|u2" or the group id) and fp. */
    final Map<String, LinkedHashMap<String, IMChatMessage>> history = new HashMap<>();
    /** Messages each user deleted for themselves only. */
    final Map<String, Set<String>> hidden = new HashMap<>();
    /** Each chat's schedule delete (since, days) and links, by chat key. */
    private final Map<String, long[]> schedules = new HashMap<>();
    private final Map<String, List<JsonObject>> links = new HashMap<>();
    private final GroupOps groupOps = new GroupOps(this);
    private NioEventLoopGroup group;
    private Channel server;
    private long lastTime;
    private long lastId;

    public ImServer(BackendState state) {
        this.state = state;
    }

    /** Starts on a free loopback port; returns the "host:port" address to give the app. */
    public String start() throws InterruptedException {
        group = new NioEventLoopGroup(1, new DefaultThreadFactory("im-server", true));
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ImNettyClient.addCodec(ch.pipeline());
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<ImFrame>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, ImFrame frame) {
                                handle(ctx.channel(), frame);
                            }

                            @Override
                            public void channelInactive(ChannelHandlerContext ctx) {
                                String uid = ctx.channel().attr(UID).get();
                                if (uid != null) {
                                    online.get(uid).remove(ctx.channel());
                                }
                            }
                        });
                    }
                }).bind("127.0.0.1", 0).sync().channel();
        return "127.0.0.1:" + ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
    }

    private void handle(Channel ch, ImFrame f) {
        String uid = ch.attr(UID).get();
        if (uid != null && f.getKind() == ImFrame.Kind.GROUP) {
            groupOps.handle(ch, uid, f);
            return;
        }
        if (f.getKind() == ImFrame.Kind.LOGIN) {
            login(ch, f.getText());
        } else if (uid == null) {
            ch.close();
        } else if (f.getKind() == ImFrame.Kind.MESSAGE) {
            message(ch, uid, f.getMsgs(0));
        } else if (f.getKind() == ImFrame.Kind.HISTORY) {
            history(ch, uid, f);
        } else if (f.getKind() == ImFrame.Kind.WITHDRAW || f.getKind() == ImFrame.Kind.DELETE) {
            remove(ch, uid, f);
        } else if (f.getKind() == ImFrame.Kind.SCHEDULE || f.getKind() == ImFrame.Kind.LINKS) {
            setting(ch, uid, f);
        } else if (f.getKind() == ImFrame.Kind.READ) {
            Map<String, List<String>> bySender = new HashMap<>();
            for (String fp : f.getFpsList()) {
                IMChatMessage m = find(fp);
                if (m != null && !m.getFromUid().equals(uid)) {
                    bySender.computeIfAbsent(m.getFromUid(), k -> new ArrayList<>()).add(fp);
                }
            }
            bySender.forEach((sender, fps) -> deliver(sender, ImFrame.newBuilder().setKind(ImFrame.Kind.READ)
                    .setFromUid(uid).setChatId(f.getChatId()).addAllFps(fps).build()));
        }
    }

    private void login(Channel ch, String token) {
        BackendState.User user;
        synchronized (state) {
            user = state.byToken(token);
        }
        ImFrame.Builder reply = ImFrame.newBuilder().setKind(ImFrame.Kind.LOGIN_REPLY);
        if (user == null) {
            ch.writeAndFlush(reply.setCode(401).setText("token expired").build());
            return;
        }
        ch.attr(UID).set(user.userUid);
        online.computeIfAbsent(user.userUid, k -> new ArrayList<>()).add(ch);
        ch.write(reply.setText(user.userUid).build());
        List<ImFrame> kept = pending.remove(user.userUid);
        if (kept != null) {
            kept.forEach(ch::write);
        }
        ch.flush();
    }

    private void message(Channel ch, String uid, IMChatMessage m) {
        ImFrame.Builder ack = ImFrame.newBuilder().setKind(ImFrame.Kind.ACK);
        List<String> members;
        String senderNick;
        String targetName;
        synchronized (state) {
            senderNick = state.users.get(uid).nickname;
            members = members(uid, m.getTargetId(), m.getChatType());
            targetName = m.getChatType() == 1 ? state.groups.get(m.getTargetId()).name
                    : members == null ? null : state.users.get(m.getTargetId()).nickname;
        }
        if (members == null) {
            ch.writeAndFlush(ack.setCode(m.getChatType() == 1 ? NOT_MEMBER : NOT_FRIENDS)
                    .setText(m.getChatType() == 1 ? "Not a member of the group" : "Not friends").addMsgs(m).build());
            return;
        }
        if (Math.abs(m.getSendTime() - System.currentTimeMillis()) > MAX_CLOCK_SKEW) {
            ch.writeAndFlush(ack.setCode(ImClient.CODE_TIME_ERROR).setText("The device's clock is wrong").addMsgs(m).build());
            return;
        }
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        IMChatMessage stored = m.toBuilder().setSMsgId("m" + ++lastId).setFromUid(uid).setFromNick(senderNick)
                .setSendTime(lastTime).clearChatName().build();
        history.computeIfAbsent(key(uid, m.getTargetId(), m.getChatType()), k -> new LinkedHashMap<>()).put(stored.getFp(), stored);
        state.messages.put(stored.getSMsgId(), stored);
        ch.writeAndFlush(ack.addMsgs(stored.toBuilder().setChatName(targetName)).build());
        IMChatMessage delivered = stored.toBuilder().setChatName(m.getChatType() == 1 ? targetName : senderNick).build();
        for (String member : members) {
            if (!member.equals(uid)) {
                deliver(member, ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(delivered).build());
            }
        }
        ImFrame own = ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(stored.toBuilder().setChatName(targetName)).build();
        for (Channel other : online.get(uid)) {
            if (other != ch) {
                other.writeAndFlush(own);
            }
        }
    }

    /** A chat's schedule delete or links: changed as asked, then sent back as they stand. */
    private void setting(Channel ch, String uid, ImFrame f) {
        ImFrame.Builder reply = ImFrame.newBuilder().setKind(f.getKind()).setChatId(f.getChatId());
        synchronized (state) {
            if (members(uid, f.getChatId(), f.getChatType()) == null) {
                ch.writeAndFlush(reply.setCode(f.getChatType() == 1 ? NOT_MEMBER : NOT_FRIENDS).setText("Not in the chat").build());
                return;
            }
        }
        String key = key(uid, f.getChatId(), f.getChatType());
        if (f.getKind() == ImFrame.Kind.SCHEDULE) {
            if (f.getSize() == 0) {
                schedules.remove(key);
            } else if (f.getSize() > 0) {
                schedules.put(key, new long[]{System.currentTimeMillis(), f.getSize()});
            }
            long[] on = schedules.getOrDefault(key, new long[]{-1, -1});
            if (f.getSize() >= 0) {
                scheduled(uid, f, key);
            }
            ch.writeAndFlush(reply.setBefore(on[0]).setSize((int) on[1]).build());
            return;
        }
        List<JsonObject> list = links.computeIfAbsent(key, k -> new ArrayList<>());
        list.removeIf(l -> f.getFpsList().contains(l.get("tagId").getAsString()));
        if (!f.getText().isEmpty()) {
            JsonObject link = new Gson().fromJson(f.getText(), JsonObject.class);
            if (!link.has("tagId") || link.get("tagId").isJsonNull()) {
                link.addProperty("tagId", "t" + ++lastId);
                list.add(link);
            } else {
                list.replaceAll(l -> l.get("tagId").equals(link.get("tagId")) ? link : l);
            }
        }
        ch.writeAndFlush(reply.setText(new Gson().toJson(list)).build());
    }

    /**
     * Tells the chat's members that uid set its schedule delete (notice 232, extra the days or "0"); when set, drops
     * its messages older than the days from the history and tells the members to drop theirs (2321, extra the days).
     */
    private void scheduled(String uid, ImFrame f, String key) {
        String days = String.valueOf(f.getSize());
        String nick;
        synchronized (state) {
            nick = state.users.get(uid).nickname;
        }
        notice(uid, f, 232, days, f.getSize() == 0 ? nick + " turned off schedule delete"
                : nick + " set messages to be deleted after " + days + " day(s)");
        if (f.getSize() > 0) {
            long before = lastTime - f.getSize() * 86_400_000L;
            history.getOrDefault(key, new LinkedHashMap<>()).values().removeIf(m -> m.getSendTime() < before);
            notice(uid, f, 2321, days, "");
        }
    }

    /** Sends the chat's members a system notice from uid; the 232 notice stays in its history. */
    private void notice(String uid, ImFrame f, int displayType, String extra, String text) {
        List<String> members;
        String senderNick;
        String targetName;
        synchronized (state) {
            members = members(uid, f.getChatId(), f.getChatType());
            senderNick = state.users.get(uid).nickname;
            targetName = f.getChatType() == 1 ? state.groups.get(f.getChatId()).name : state.users.get(f.getChatId()).nickname;
        }
        JsonObject content = new JsonObject();
        content.addProperty("content", text);
        content.addProperty("extra", extra);
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        IMChatMessage m = IMChatMessage.newBuilder().setFp("s" + ++lastId).setSMsgId("m" + lastId).setFromUid(uid)
                .setFromNick(senderNick).setTargetId(f.getChatId()).setChatType(f.getChatType()).setMtype(100)
                .setDisplayType(displayType).setContent(content.toString()).setSendTime(lastTime).build();
        if (displayType == 232) {
            history.computeIfAbsent(key(uid, f.getChatId(), f.getChatType()), k -> new LinkedHashMap<>()).put(m.getFp(), m);
        }
        for (String member : members) {
            deliver(member, ImFrame.newBuilder().setKind(ImFrame.Kind.MESSAGE).addMsgs(m.toBuilder()
                    .setChatName(member.equals(uid) || f.getChatType() == 1 ? targetName : senderNick)).build());
        }
    }

    private void history(Channel ch, String uid, ImFrame f) {
        ImFrame.Builder reply = ImFrame.newBuilder().setKind(ImFrame.Kind.HISTORY_REPLY).setChatId(f.getChatId())
                .setBefore(f.getBefore());
        List<String> members;
        synchronized (state) {
            members = members(uid, f.getChatId(), f.getChatType());
        }
        if (members == null) {
            ch.writeAndFlush(reply.setCode(f.getChatType() == 1 ? NOT_MEMBER : NOT_FRIENDS).build());
            return;
        }
        List<IMChatMessage> visible = new ArrayList<>();
        Set<String> mine = hidden.getOrDefault(uid, Set.of());
        for (IMChatMessage m : history.getOrDefault(key(uid, f.getChatId(), f.getChatType()), new LinkedHashMap<>()).values()) {
            if (!mine.contains(m.getFp())) {
                visible.add(m);
            }
        }
        int end = 0;
        while (end < visible.size() && (f.getBefore() == 0 || visible.get(end).getSendTime() < f.getBefore())) {
            end++;
        }
        ch.writeAndFlush(reply.addAllMsgs(visible.subList(Math.max(0, end - f.getSize()), end)).setTotal(visible.size()).build());
    }

    /** Withdraw (the sender's message becomes a withdraw notice for all) or delete (for all, or for the user). */
    private void remove(Channel ch, String uid, ImFrame f) {
        boolean withdraw = f.getKind() == ImFrame.Kind.WITHDRAW;
        if (f.getFpsCount() == 0) {
            for (IMChatMessage m : history.getOrDefault(key(uid, f.getChatId(), f.getChatType()), new LinkedHashMap<>()).values()) {
                if (m.getSendTime() < f.getBefore()) {
                    hidden.computeIfAbsent(uid, k -> new HashSet<>()).add(m.getFp());
                }
            }
        }
        for (String fp : f.getFpsList()) {
            IMChatMessage m = find(fp);
            ImFrame.Builder reply = ImFrame.newBuilder().setKind(f.getKind()).addFps(fp);
            if (m == null || (withdraw || f.getForAll()) && !m.getFromUid().equals(uid)) {
                ch.writeAndFlush(reply.setCode(NOT_YOURS).setText("Not your message").build());
            } else if (!withdraw && !f.getForAll()) {
                hidden.computeIfAbsent(uid, k -> new HashSet<>()).add(fp);
                ch.writeAndFlush(reply.addMsgs(m).build());
            } else {
                String key = key(uid, m.getTargetId(), m.getChatType());
                IMChatMessage notice = m.toBuilder().setMtype(IMChatMessage.MessageType.WithdrawMessage_VALUE)
                        .setContent("{\"sMsgId\":\"" + m.getSMsgId() + "\",\"show\":true}").build();
                if (withdraw) {
                    history.get(key).put(fp, notice);
                } else {
                    history.get(key).remove(fp);
                }
                List<String> members;
                synchronized (state) {
                    members = members(uid, m.getTargetId(), m.getChatType());
                }
                for (String member : members) {
                    deliver(member, reply.clearMsgs().addMsgs(withdraw ? notice : m).build());
                }
            }
        }
    }

    /** The chat's members (sender included), or null when the sender may not write to it. */
    private List<String> members(String uid, String targetId, int chatType) {
        if (targetId.equals(BackendState.FILE_HELPER_UID)) {
            return List.of(uid);
        }
        if (chatType == 1) {
            BackendState.Group g = state.groups.get(targetId);
            return g == null || !g.members.contains(uid) ? null : new ArrayList<>(g.members);
        }
        BackendState.User target = state.users.get(targetId);
        return target == null || !target.friends.contains(uid) ? null : List.of(uid, targetId);
    }

    private static String key(String uid, String targetId, int chatType) {
        return chatType == 1 ? targetId : uid.compareTo(targetId) < 0 ? uid + "|" + targetId : targetId + "|" + uid;
    }

    private IMChatMessage find(String fp) {
        for (LinkedHashMap<String, IMChatMessage> chat : history.values()) {
            if (chat.containsKey(fp)) {
                return chat.get(fp);
            }
        }
        return null;
    }

    void deliver(String uid, ImFrame frame) {
        List<Channel> channels = online.get(uid);
        if (channels == null || channels.isEmpty()) {
            pending.computeIfAbsent(uid, k -> new ArrayList<>()).add(frame);
        } else {
            channels.forEach(c -> c.writeAndFlush(frame));
        }
    }
}
