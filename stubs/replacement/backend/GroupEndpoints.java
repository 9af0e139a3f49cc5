/*
 * Part of the backend's replacement (see BackendServer): each group's robots (the seeded group has
 * two), the signed-in user's friends, and the complaints users send, which it keeps.
 */
package replacement.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import replacement.im.ImServer;

public class GroupEndpoints {
    public final Map<String, List<String>> robots = new HashMap<>();
    public final List<Map<String, String>> complaints = new ArrayList<>();

    GroupEndpoints(BackendServer server) {
        robots.put("g2001", new ArrayList<>(Arrays.asList("Weather robot", "Reminder robot")));
        server.register("/biz/group/robotCount", req -> String.valueOf(robots(server, req).size()));
        server.register("/biz/group/robotList", req -> robots(server, req));
        server.register("/biz/friend/list", req -> {
            List<Object> friends = new ArrayList<>();
            for (String uid : req.me().friends) {
                friends.add(UserEndpoints.userInfo(server.state.users.get(uid)));
            }
            return friends;
        });
        server.register("/biz/complain/add", req -> {
            Map<String, String> complaint = new LinkedHashMap<>();
            complaint.put("userUid", req.me().userUid);
            for (String key : new String[]{"targetId", "type", "content"}) {
                complaint.put(key, req.str(key));
            }
            complaints.add(complaint);
            return "ok";
        });
    }

    private List<String> robots(BackendServer server, BackendServer.Req req) throws BackendServer.Failure {
        BackendState.Group group = server.state.groups.get(req.str("groupId"));
        if (group == null || !group.members.contains(req.me().userUid)) {
            throw new BackendServer.Failure(ImServer.NOT_MEMBER, "Not a member of the group");
        }
        return robots.getOrDefault(group.groupId, new ArrayList<>());
    }
}
