/*
 * Part of the backend's replacement (see BackendServer): daily sign-in and points. Each user has a
 * points ledger in time order: sign-ins (gains) and spendings. One rule says what a sign-in earns:
 * fixed (dayMoney, plus a bonus on the consecutive day counts of continueReward) or random
 * (minMoney to maxMoney). Seeded: alice signed in on the two days before today and redeemed 5
 * points yesterday; and the sign-in helper, the system account whose chat (on the IM server) tells
 * users to sign in, a contact of every user.
 */
package replacement.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

public class SignInEndpoints {
    public static final int ALREADY_SIGNED_IN = 40301;
    /** Ledger operation types: a sign-in is the one gain; the others are spendings. */
    public static final int SIGN_IN = 9;
    public static final int REDEMPTION = 21;
    public static final String HELPER_UID = "u1000";

    public static class Entry {
        public final long time;
        public final int opeType;
        public final int money;
        public final int bonus;

        public Entry(long time, int opeType, int money, int bonus) {
            this.time = time;
            this.opeType = opeType;
            this.money = money;
            this.bonus = bonus;
        }

        LocalDate date() {
            return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
        }
    }

    /** 1 is random; any other mode is fixed. */
    public int signMode = 2;
    public int dayMoney = 10;
    public int minMoney = 1;
    public int maxMoney = 20;
    /** Consecutive days → bonus points on that day. */
    public final Map<Integer, Integer> continueReward = new TreeMap<>(Map.of(3, 5, 7, 20));
    /** By user uid. */
    public final Map<String, List<Entry>> ledgers = new HashMap<>();
    private final Random random = new Random();

    SignInEndpoints(BackendServer server) {
        BackendState.User helper = new BackendState.User(HELPER_UID, "signin_helper", "Sign-in helper", UUID.randomUUID().toString());
        for (BackendState.User user : server.state.users.values()) {
            user.friends.add(HELPER_UID);
            helper.friends.add(user.userUid);
        }
        server.state.users.put(HELPER_UID, helper);
        long nine = LocalDate.now().atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Entry> alice = ledger("u1001");
        alice.add(new Entry(nine - 2 * 86_400_000L, SIGN_IN, dayMoney, 0));
        alice.add(new Entry(nine - 86_400_000L, SIGN_IN, dayMoney, 0));
        alice.add(new Entry(nine - 86_400_000L + 3_600_000L, REDEMPTION, 5, 0));
        server.register("/biz/signInRecord/sigInInfo", req -> info(req.me()));
        server.register("/biz/signInRecord/sign", req -> sign(req.me()));
        server.register("/biz/signInRecord/getMonthSignInRecord", req -> {
            List<Map<String, Object>> records = new ArrayList<>();
            int total = 0;
            for (Entry e : inMonth(req, e -> e.opeType == SIGN_IN)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("createTime", e.time);
                record.put("signMoneyDay", String.valueOf(e.money - e.bonus));
                record.put("signMoneyAway", String.valueOf(e.bonus));
                record.put("money", String.valueOf(e.money));
                records.add(record);
                total += e.money;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("totalLoyalty", String.valueOf(total));
            reply.put("signInRecords", records);
            return reply;
        });
        server.register("/biz/signInRecord/getMonthPointsDetails", req -> {
            List<Map<String, Object>> records = new ArrayList<>();
            int gain = 0;
            int use = 0;
            for (Entry e : inMonth(req, e -> true)) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("createTime", e.time);
                record.put("opeType", e.opeType);
                record.put("money", String.valueOf(e.money));
                records.add(record);
                if (e.opeType == SIGN_IN) {
                    gain += e.money;
                } else {
                    use += e.money;
                }
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("gainIntegral", String.valueOf(gain));
            reply.put("useIntegral", String.valueOf(use));
            reply.put("integralRecordVos", records);
            return reply;
        });
        server.register("/biz/signInRecord/signConfig", req -> {
            req.me();
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("signInSwitch", 1);
            config.put("signMode", signMode);
            config.put("signDayMoney", dayMoney);
            config.put("signMinMoney", minMoney);
            config.put("signMaxMoney", maxMoney);
            StringBuilder reward = new StringBuilder("{");
            continueReward.forEach((days, points) -> reward.append(reward.length() > 1 ? "," : "")
                    .append('"').append(days).append("\":").append(points));
            // No consecutive-day bonus: the rule is left out.
            config.put("signContinueReward", continueReward.isEmpty() ? null : reward.append('}').toString());
            return config;
        });
    }

    public List<Entry> ledger(String userUid) {
        return ledgers.computeIfAbsent(userUid, k -> new ArrayList<>());
    }

    private Map<String, Object> sign(BackendState.User user) throws BackendServer.Failure {
        if (signedOn(user, LocalDate.now()) != null) {
            throw new BackendServer.Failure(ALREADY_SIGNED_IN, "You have already signed in today");
        }
        int money = signMode == 1 ? minMoney + random.nextInt(maxMoney - minMoney + 1) : dayMoney;
        int bonus = signMode == 1 ? 0 : continueReward.getOrDefault(consecutiveDays(user, LocalDate.now().minusDays(1)) + 1, 0);
        ledger(user.userUid).add(new Entry(System.currentTimeMillis(), SIGN_IN, money + bonus, bonus));
        return info(user);
    }

    private Map<String, Object> info(BackendState.User user) {
        LocalDate today = LocalDate.now();
        Entry todays = signedOn(user, today);
        int days = 0;
        int monthDays = 0;
        int balance = 0;
        for (Entry e : ledger(user.userUid)) {
            balance += e.opeType == SIGN_IN ? e.money : -e.money;
            if (e.opeType == SIGN_IN) {
                days++;
                monthDays += e.date().withDayOfMonth(1).equals(today.withDayOfMonth(1)) ? 1 : 0;
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("signTotalDay", String.valueOf(days));
        info.put("signTotalLoyalty", String.valueOf(balance));
        info.put("loyalty", String.valueOf(todays == null ? 0 : todays.money));
        info.put("monthTotalDay", String.valueOf(monthDays));
        info.put("continuityDay", String.valueOf(consecutiveDays(user, todays == null ? today.minusDays(1) : today)));
        info.put("isSignIn", todays != null);
        info.put("signTime", todays == null ? 0 : todays.time);
        info.put("signModel", signMode);
        return info;
    }

    private Entry signedOn(BackendState.User user, LocalDate day) {
        for (Entry e : ledger(user.userUid)) {
            if (e.opeType == SIGN_IN && e.date().equals(day)) {
                return e;
            }
        }
        return null;
    }

    /** Days signed in one after another, ending on the given day. */
    private int consecutiveDays(BackendState.User user, LocalDate last) {
        int days = 0;
        while (signedOn(user, last.minusDays(days)) != null) {
            days++;
        }
        return days;
    }

    /** The caller's entries of the request's year and month (1 to 12) that pass the filter, newest first. */
    private List<Entry> inMonth(BackendServer.Req req, Predicate<Entry> filter) throws BackendServer.Failure {
        LocalDate first = LocalDate.of(req.integer("year", 0), req.integer("month", 0), 1);
        List<Entry> entries = new ArrayList<>();
        for (Entry e : ledger(req.me().userUid)) {
            if (filter.test(e) && e.date().withDayOfMonth(1).equals(first)) {
                entries.add(0, e);
            }
        }
        return entries;
    }
}
