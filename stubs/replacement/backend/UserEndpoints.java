/*
 * Part of the backend's replacement (see BackendServer): sign-in and the user's profile.
 */
package replacement.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class UserEndpoints {
    private UserEndpoints() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        server.register("/auth/account/login", req -> {
            BackendState.User user = state.byName(req.str("loginInfo"));
            if (user == null || !user.password.equals(req.str("password"))) {
                throw new BackendServer.Failure(40001, "Wrong account or password");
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
