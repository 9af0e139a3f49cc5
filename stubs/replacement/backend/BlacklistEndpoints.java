/*
 * Part of the backend's replacement (see BackendServer): each user's blacklist, the uids of the
 * friends they blocked. Seeded: alice has blocked bob and carol.
 */
package replacement.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BlacklistEndpoints {
    /** By user uid. */
    public final Map<String, Set<String>> blacklists = new HashMap<>();

    BlacklistEndpoints(BackendServer server) {
        BackendState state = server.state;
        blacklists.put("u1001", new LinkedHashSet<>(List.of("u1003", "u1002")));
        server.register("/biz/friend/friendBlackList", req -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String uid : blacklist(req.me().userUid)) {
                BackendState.User user = state.users.get(uid);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("friendUserUID", user.userUid);
                row.put("nickname", user.nickname);
                row.put("avatar", user.avatar);
                row.put("disableStatus", 0);
                rows.add(row);
            }
            rows.sort(Comparator.comparing(row -> ((String) row.get("nickname")).toUpperCase()));
            return rows;
        });
        server.register("/biz/friend/setBlackList", req -> {
            String friend = req.str("friendUserUid");
            if (state.users.get(friend) == null) {
                throw new BackendServer.Failure(40004, "No such user");
            }
            Set<String> blacklist = blacklist(req.me().userUid);
            return Boolean.parseBoolean(req.str("status")) ? blacklist.add(friend) : blacklist.remove(friend);
        });
    }

    public Set<String> blacklist(String userUid) {
        return blacklists.computeIfAbsent(userUid, k -> new LinkedHashSet<>());
    }
}
