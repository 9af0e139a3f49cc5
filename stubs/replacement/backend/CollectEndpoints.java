/*
 * Part of the backend's replacement (see BackendServer): each user's favourites, the chat messages
 * they collected, each carrying the message as the IM replacement stored it (BackendState.messages).
 */
package replacement.backend;

import com.lanralor.imsdk.proto.message.IMChatMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectEndpoints {
    /** By user uid, oldest first. */
    public final Map<String, List<Map<String, Object>>> favourites = new HashMap<>();
    private int lastId;

    CollectEndpoints(BackendServer server) {
        BackendState state = server.state;
        server.register("/biz/collect/add", req -> {
            String me = req.self().userUid;
            IMChatMessage m = state.messages.get(req.str("smsgId"));
            boolean group = "GROUP_CHAT".equals(req.str("chatType"));
            if (m == null || (m.getChatType() == 1) != group || !(group ? state.groups.get(m.getTargetId()).members.contains(me)
                    : me.equals(m.getFromUid()) || me.equals(m.getTargetId()))) {
                throw new BackendServer.Failure(40004, "No such message");
            }
            BackendState.User from = state.users.get(m.getFromUid());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("collectId", "c" + ++lastId);
            item.put("mtype", m.getMtype());
            item.put("ctype", m.getChatType());
            item.put("fromUid", from.userUid);
            item.put("nickNameOrRemark", from.nickname);
            item.put("icon", from.avatar);
            item.put("body", m.getContent());
            item.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            return list(me).add(item);
        });
        server.register("/biz/collect/list", req -> {
            List<Map<String, Object>> all = new ArrayList<>(list(req.self().userUid));
            Collections.reverse(all);
            int start = Math.min(req.integer("pageStart", 0), all.size());
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("totalCount", all.size());
            page.put("items", all.subList(start, Math.min(all.size(), start + req.integer("pageSize", 20))));
            return page;
        });
        server.register("/biz/collect/delete", req -> list(req.self().userUid)
                .removeIf(item -> item.get("collectId").equals(req.str("collectId"))));
    }

    public List<Map<String, Object>> list(String userUid) {
        return favourites.computeIfAbsent(userUid, k -> new ArrayList<>());
    }
}
