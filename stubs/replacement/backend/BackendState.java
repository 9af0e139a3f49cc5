/*
 * Part of the backend's replacement (see BackendServer): the users, their sessions and the uploaded
 * files, in memory. Seeded with three users, who are friends, and one group of all three; and the
 * file helper, the account each user's chat with themself is addressed to (it signs in nowhere). The
 * IM server's replacement shares this state.
 */
package replacement.backend;

import com.lanralor.imsdk.proto.message.IMChatMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendState {
    public static final String FILE_HELPER_UID = "u1010";

    public static class User {
        public final String userUid;
        public String userName;
        public String nickname;
        public String avatar = "";
        public String password;
        public String securityCode;
        public final List<String> friends = new ArrayList<>();
        public final SettingsEndpoints.Settings settings = new SettingsEndpoints.Settings();
        public final List<TeamEndpoints.Team> teams = new ArrayList<>();

        User(String userUid, String userName, String nickname, String password) {
            this.userUid = userUid;
            this.userName = userName;
            this.nickname = nickname;
            this.password = password;
        }
    }

    public static class Group {
        public final String groupId;
        public String name;
        public final List<String> members = new ArrayList<>();

        Group(String groupId, String name) {
            this.groupId = groupId;
            this.name = name;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    /** The backend's address once started; the files are served under it. */
    public String baseUrl;
    /** Uploaded files by the path they are served at. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Chat messages by server id, as the IM replacement stored them. */
    public final Map<String, IMChatMessage> messages = new ConcurrentHashMap<>();
    /** The app configuration (boot info) the backend hands out, as an administrator set it. */
    public final Map<String, Object> bootConfig = new LinkedHashMap<>();

    BackendState() {
        User alice = add(new User("u1001", "alice", "Alice", "alice123"));
        User bob = add(new User("u1002", "bob", "Bob", "bob12345"));
        User carol = add(new User("u1003", "carol", "Carol", "carol123"));
        for (User a : users.values()) {
            for (User b : users.values()) {
                if (a != b) {
                    a.friends.add(b.userUid);
                }
            }
        }
        add(new User(FILE_HELPER_UID, "file_helper", "File helper", UUID.randomUUID().toString()));
        Group group = new Group("g2001", "Team Lanralor");
        group.members.add(alice.userUid);
        group.members.add(bob.userUid);
        group.members.add(carol.userUid);
        groups.put(group.groupId, group);
    }

    private User add(User user) {
        users.put(user.userUid, user);
        return user;
    }

    public User byName(String userName) {
        for (User user : users.values()) {
            if (user.userName.equals(userName)) {
                return user;
            }
        }
        return null;
    }

    public User byToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.userUid);
        return token;
    }
}
