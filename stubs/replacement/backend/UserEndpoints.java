/*
 * Part of the backend's replacement (see BackendServer): sign-in, the user's profile and file upload.
 */
package replacement.backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.register("/auth/account/login", req -> {
            BackendState.User user = state.byName(req.str("loginInfo"));
            if (user == null || !user.password.equals(req.str("password"))) {
                throw new BackendServer.Failure(SecurityEndpoints.WRONG_PASSWORD, "Wrong account or password");
            }
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("userUID", user.userUid);
            login.put("userName", user.userName);
            login.put("nickname", user.nickname);
            login.put("avatar", user.avatar);
            login.put("token", state.newToken(user));
            return login;
        });
        server.register("/biz/user/getUserInfo", req -> userInfo(state.users.get(req.str("userUid"))));
        server.register("/biz/user/updateNickname", req -> {
            String nickname = req.str("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new BackendServer.Failure(40002, "The nickname is empty");
            }
            req.self().nickname = nickname;
            return true;
        });
        server.register("/biz/user/updateUserName", req -> {
            BackendState.User user = req.self();
            String userName = req.str("userName");
            if (userName == null || !userName.matches("[A-Za-z][A-Za-z0-9_]{3,15}")) {
                throw new BackendServer.Failure(40003, "Invalid account name");
            }
            BackendState.User holder = state.byName(userName);
            if (holder != null && holder != user) {
                throw new BackendServer.Failure(40005, "The account name is taken");
            }
            user.userName = userName;
            return true;
        });
        server.register("/biz/user/updateAvatar", req -> req.self().avatar = req.str("avatar"));
        // The file's bytes are the body; it is served by GET at the URL answered.
        server.register("/oss/upload", req -> {
            req.me();
            if (req.body.length == 0) {
                throw new BackendServer.Failure(40006, "The file is empty");
            }
            String path = "/files/" + UUID.randomUUID() + "-" + req.str("fileName").replaceAll("[^A-Za-z0-9._-]", "_");
            state.files.put(path, req.body);
            return Collections.singletonMap("url", server.getBaseUrl() + path);
        });
    }

    static Map<String, Object> userInfo(BackendState.User user) throws BackendServer.Failure {
        if (user == null) {
            throw new BackendServer.Failure(40004, "No such user");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userUid", user.userUid);
        info.put("userName", user.userName);
        info.put("nickname", user.nickname);
        info.put("avatar", user.avatar);
        info.put("showOfflineStatus", user.settings.showOfflineStatus);
        info.put("hasSecurityCode", user.securityCode != null);
        return info;
    }
}
