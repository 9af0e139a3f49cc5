/*
 * Part of the backend's replacement (see BackendServer): the teams a user runs. Each team has a name,
 * a unique invite code and members who joined with it (their join and last-online times); one team
 * of a user is the default. Invite counts are members joined today, yesterday and this month.
 * Seeded: alice runs two teams, the default one with bob, carol and 28 guests (30 members).
 */
package replacement.backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class TeamEndpoints {
    /** A taken or malformed invite code. */
    public static final int INVALID_CODE = 42016;
    private static final Pattern CODE = Pattern.compile("[A-Za-z0-9]{4,16}");
    private static final long HOUR = 3_600_000L;
    private static final long DAY = 24 * HOUR;

    public static class Member {
        public final String userUid;
        public final String nickname;
        public final long joinTime;
        /** Epoch ms of the last sign-off; 0 while online. */
        public final long latestOfflineTime;

        public Member(String userUid, String nickname, long joinTime, long latestOfflineTime) {
            this.userUid = userUid;
            this.nickname = nickname;
            this.joinTime = joinTime;
            this.latestOfflineTime = latestOfflineTime;
        }
    }

    public static class Team {
        public final String teamId;
        public String teamName;
        public final String inviteCode;
        public boolean isDefault;
        public final List<Member> members = new ArrayList<>();

        public Team(String teamId, String teamName, String inviteCode) {
            this.teamId = teamId;
            this.teamName = teamName;
            this.inviteCode = inviteCode;
        }
    }

    /** The sign-up page a team's QR code leads to. */
    static final String REGISTER_PAGE = "/h5/register.html";
    private final BackendServer server;
    private final BackendState state;
    private final Random random = new Random();
    private int nextId = 3001;

    private TeamEndpoints(BackendServer server) {
        this.server = server;
        this.state = server.state;
    }

    static void register(BackendServer server) {
        TeamEndpoints t = new TeamEndpoints(server);
        BackendState state = server.state;
        t.seed();
        state.files.put(REGISTER_PAGE, ("<html><head><title>Join the team</title></head><body>Download the app and"
                + " sign up with the invite code.</body></html>").getBytes(StandardCharsets.UTF_8));
        server.register("/biz/team/randomInviteCode", req -> {
            req.me();
            String code;
            do {
                code = "";
                for (int i = 0; i < 6; i++) {
                    code += "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(t.random.nextInt(32));
                }
            } while (t.taken(code));
            return code;
        });
        server.register("/biz/team/create", req -> {
            BackendState.User me = req.me();
            String name = req.str("teamName");
            String code = req.str("inviteCode");
            if (name == null || name.trim().isEmpty()) {
                throw new BackendServer.Failure(42015, "Team name required");
            }
            if (code == null || !CODE.matcher(code).matches() || t.taken(code)) {
                throw new BackendServer.Failure(INVALID_CODE, "Invite code taken or not valid");
            }
            Team team = t.add(me, name.trim(), code);
            if (req.integer("isDefaultTeam", 0) == 1 || me.teams.size() == 1) {
                makeDefault(me, team);
            }
            return team.teamId;
        });
        server.register("/biz/team/list", req -> {
            List<Team> teams = new ArrayList<>(req.me().teams);
            Collections.reverse(teams);
            teams.sort(Comparator.comparing((Team x) -> !x.isDefault));
            return page(req, teams, t::model);
        });
        // The counts are the signed-in user's own, whatever userUid the request names.
        server.register("/biz/team/homeInfo", req -> t.counts(req.me().teams));
        server.register("/biz/team/info", req -> t.model(team(req)));
        server.register("/biz/team/update", req -> {
            Team team = team(req);
            String name = req.str("teamName");
            if (name != null) {
                if (name.trim().isEmpty()) {
                    throw new BackendServer.Failure(42015, "Team name required");
                }
                team.teamName = name.trim();
            }
            if ("1".equals(req.str("isDefaultTeam"))) {
                makeDefault(req.me(), team);
            }
            return team.teamId;
        });
        server.register("/biz/team/memberList", req -> {
            List<Member> members = new ArrayList<>(team(req).members);
            members.sort(Comparator.comparingLong((Member m) -> -m.joinTime));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return page(req, members, m -> {
                Map<String, Object> row = new LinkedHashMap<>();
                BackendState.User user = state.users.get(m.userUid);
                row.put("userUid", m.userUid);
                row.put("nickname", user != null ? user.nickname : m.nickname);
                row.put("joinTime", format.format(new Date(m.joinTime)));
                row.put("latestOfflineTime", m.latestOfflineTime);
                return row;
            });
        });
        server.register("/biz/team/kickMember", req -> {
            String memberId = req.str("memberId");
            return team(req).members.removeIf(m -> m.userUid.equals(memberId));
        });
    }

    private void seed() {
        long today = startOfDay(0);
        BackendState.User alice = state.users.get("u1001");
        Team sales = add(alice, "Lanralor Sales", "LAN2024");
        sales.isDefault = true;
        BackendState.User bob = state.users.get("u1002");
        BackendState.User carol = state.users.get("u1003");
        sales.members.add(new Member(bob.userUid, bob.nickname, today + 60_000, 0));
        sales.members.add(new Member(carol.userUid, carol.nickname, startOfDay(1) + 12 * HOUR,
                System.currentTimeMillis() - 3 * HOUR));
        for (int i = 2; i < 30; i++) {
            sales.members.add(new Member("u9" + (100 + i), "Guest " + i, today - i * DAY + 12 * HOUR,
                    System.currentTimeMillis() - i * 5 * HOUR));
        }
        Team north = add(alice, "North Region", "NORTH8");
        north.members.add(new Member("u9200", "Guest North", today - 40 * DAY, System.currentTimeMillis() - 50 * DAY));
    }

    private Team add(BackendState.User owner, String name, String code) {
        Team team = new Team("t" + nextId++, name, code);
        owner.teams.add(team);
        return team;
    }

    private boolean taken(String code) {
        return state.users.values().stream().flatMap(u -> u.teams.stream())
                .anyMatch(x -> x.inviteCode.equalsIgnoreCase(code));
    }

    private static void makeDefault(BackendState.User owner, Team team) {
        for (Team x : owner.teams) {
            x.isDefault = x == team;
        }
    }

    private static Team team(BackendServer.Req req) throws BackendServer.Failure {
        String teamId = req.str("teamId");
        for (Team team : req.me().teams) {
            if (team.teamId.equals(teamId)) {
                return team;
            }
        }
        throw new BackendServer.Failure(42004, "No such team");
    }

    private static <T> Map<String, Object> page(BackendServer.Req req, List<T> all, Function<T, Object> row) {
        int size = Math.max(1, req.integer("pageSize", 25));
        int from = Math.max(0, req.integer("pageNumber", 1) - 1) * size;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", all.stream().skip(from).limit(size).map(row).collect(Collectors.toList()));
        page.put("total", all.size());
        return page;
    }

    /** Epoch ms at the start of the day that was daysAgo days before today. */
    private static long startOfDay(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private Map<String, Object> counts(List<Team> teams) {
        long today = startOfDay(0);
        long yesterday = startOfDay(1);
        long month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int[] n = new int[3];
        for (Team team : teams) {
            for (Member m : team.members) {
                n[0] += m.joinTime >= today ? 1 : 0;
                n[1] += m.joinTime >= yesterday && m.joinTime < today ? 1 : 0;
                n[2] += m.joinTime >= month ? 1 : 0;
            }
        }
        Map<String, Object> counts = new LinkedHashMap<>();
        counts.put("todayInviteNum", n[0]);
        counts.put("yesterdayInviteNum", n[1]);
        counts.put("mouthInviteCount", n[2]);
        return counts;
    }

    private Map<String, Object> model(Team team) {
        Map<String, Object> model = counts(List.of(team));
        model.put("teamId", team.teamId);
        model.put("teamName", team.teamName);
        model.put("totalInviteNum", team.members.size());
        model.put("isDefaultTeam", team.isDefault ? 1 : 0);
        model.put("inviteCode", team.inviteCode);
        model.put("registerHtml", server.getBaseUrl() + REGISTER_PAGE);
        return model;
    }
}
