/*
 * Stand-in for the app's own backend (the "abk/*" endpoints that com.teltetro calls through
 * HttpUtil). It is not a copy of any real server: it keeps, per userId sent in the signed body,
 * the user's gold and cash, adds rewards by rewardType, records drama plays, unlocks episodes,
 * counts task progress and watch-time circles, takes withdrawals (takeWithdrawal, the check a
 * transfer server such as ModoServer runs before it pays) and lists them. Every answer is
 * {code, data}; code 0 is success. JSON keys that the app reads as blank ("") are answered under
 * that blank key.
 * Run it with start(); point the app at it with -Dapp.backend.url=<baseUrl>/
 */
package appbackend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class AppBackendServer extends StubServer {
    /** Episodes a drama plays free before the first unlock, and how many one unlock adds. */
    public static final int FREE_EPISODES = 3;
    public static final int UNLOCK_STEP = 2;
    /** Gold per 元. */
    public static final int GOLD_PER_YUAN = 10000;

    /** Gold and cash (分) paid per rewardType. */
    private static final Map<String, long[]> REWARDS = new HashMap<>();
    static {
        REWARDS.put("drama_treasure_reward", new long[]{300, 5});
        REWARDS.put("task_morevideo_reward", new long[]{500, 10});
        REWARDS.put("day_circle_reward", new long[]{200, 5});
        REWARDS.put("task_double_reward", new long[]{100, 2});
        REWARDS.put("draw_rp_notenough", new long[]{0, 10});
        REWARDS.put("draw_extra_reward", new long[]{100, 0});
        REWARDS.put("new_user_reward", new long[]{1000, 30});
        REWARDS.put("drama_unlock_reward", new long[]{50, 1});
        REWARDS.put("task_watch1_reward", new long[]{200, 3});
        REWARDS.put("task_watch3_reward", new long[]{400, 5});
        REWARDS.put("task_video3_reward", new long[]{200, 3});
    }
    /** Welfare tasks per scene: rewardType, what to do, how many plays it needs. */
    private static final String[][] TASKS_SCENE1 = {{"task_watch1_reward", "看完1集短剧", "1"}, {"task_watch3_reward", "看完3集短剧", "3"}};
    private static final String[][] TASKS_SCENE2 = {{"task_video3_reward", "看3分钟视频", "3"}};
    /** Gold paid per finished circle, by scene. */
    private static final long CIRCLE_GOLD = 60;
    /** Gold-exchange tiers (gold, times a day) and red-packet tiers (元, episodes to watch, days). */
    private static final int[][] EXCHANGE_TIERS = {{3000, 1}, {5000, 2}, {10000, 2}, {20000, 3}, {50000, 3}, {100000, 3}};
    private static final int[][] RP_TIERS = {{10, 100, 3}, {20, 200, 7}, {30, 300, 15}};

    /** One user. */
    static class User {
        long gold;
        long cashFen;
        boolean newUserRewarded;
        final Map<Long, JSONObject> history = new LinkedHashMap<>();
        final Map<Long, Integer> unlocked = new HashMap<>();
        final Map<Integer, Integer> plays = new HashMap<>();
        final Map<Integer, Integer> claimedTasks = new HashMap<>();
        final Map<Integer, Integer> circles = new HashMap<>();
        final Map<Integer, Integer> exchangesToday = new HashMap<>();
        final java.util.Set<String> playDays = new java.util.TreeSet<>();
        final List<double[]> withdrawals = new ArrayList<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<Long, JSONObject> catalogue = new LinkedHashMap<>();
    private final Map<Long, Integer> playCounts = new HashMap<>();

    /** The stand-in's record of a user, for tests and the start. */
    public synchronized long gold(String userId) {
        return user(userId).gold;
    }

    /** Finished episodes (scene 1) or video-tab reports (scene 2) of a user. */
    public synchronized int plays(String userId, int scene) {
        return user(userId).plays.getOrDefault(scene, 0);
    }

    /** Titles in the user's drama history, most recent first. */
    public synchronized List<String> history(String userId) {
        List<String> titles = new ArrayList<>();
        for (JSONObject h : user(userId).history.values()) {
            titles.add(0, h.optString("title"));
        }
        return titles;
    }

    /** Forgets all users and the catalogue. */
    public synchronized void reset() {
        users.clear();
        catalogue.clear();
        playCounts.clear();
    }

    public synchronized int catalogueSize() {
        return catalogue.size();
    }

    public synchronized void setWallet(String userId, long gold, long cashFen) {
        User u = user(userId);
        u.gold = gold;
        u.cashFen = cashFen;
    }

    private User user(String userId) {
        return users.computeIfAbsent(userId == null ? "" : userId, k -> new User());
    }

    @Override
    protected synchronized Response handle(Request request) throws Exception {
        if (!request.path.startsWith("/abk/")) {
            return new Response(404, "text/plain", new byte[0]);
        }
        JSONObject in = request.body.length == 0 ? new JSONObject() : new JSONObject(request.bodyText());
        User u = user(in.optString("userId", ""));
        String name = request.path.substring("/abk/".length());
        JSONObject out = new JSONObject().put("code", 0);
        JSONObject data = new JSONObject();
        switch (name) {
            case "homeInit":
                data.put("rpAmount", yuan(u.cashFen)).put("totalAmount", u.gold).put("vipFlag", !u.newUserRewarded)
                        .put("arr", historyArray(u));
                break;
            case "getUserDramaHistory":
                data.put("arr", historyArray(u));
                break;
            case "sortDramaIndex":
                return json(out.put("dramaList", sortedCatalogue()));
            case "subDramaList": {
                JSONArray list = in.getJSONArray("dramaList");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject d = list.getJSONObject(i);
                    catalogue.put(d.getLong("dramaId"), d);
                }
                return json(out);
            }
            case "subPopReward":
            case "subOtherReward":
                if (!pay(u, in.optString("rewardType"), data)) {
                    return json(fail(1, "unknown rewardType"));
                }
                break;
            case "getNewUserReward":
                if (u.newUserRewarded) {
                    return json(fail(1, "already taken"));
                }
                u.newUserRewarded = true;
                pay(u, "new_user_reward", data);
                data.put("changeRp", Double.parseDouble(data.getString("changeRp")));
                break;
            case "getTaskProcess":
                taskProcess(u, in.optInt("sceneId", 1), data);
                break;
            case "subTaskReward": {
                String type = in.optString("rewardType");
                int scene = sceneOfTask(type);
                JSONObject now = new JSONObject();
                taskProcess(u, scene, now);
                if (scene == 0 || now.getInt("f") != 1 || !type.equals(now.getString("rewardType"))) {
                    return json(fail(1, "task not finished"));
                }
                u.claimedTasks.merge(scene, 1, Integer::sum);
                pay(u, type, data);
                break;
            }
            case "viewDramaDetail":
                data.put("unlockcur", u.unlocked.getOrDefault(in.getLong("dramaId"), FREE_EPISODES));
                break;
            case "unlockDrama": {
                long id = in.getLong("dramaId");
                int cur = Math.max(u.unlocked.getOrDefault(id, FREE_EPISODES), in.optInt("unlockcur", FREE_EPISODES)) + UNLOCK_STEP;
                JSONObject d = catalogue.get(id);
                if (d != null) {
                    cur = Math.min(cur, d.optInt("total", cur));
                }
                u.unlocked.put(id, cur);
                pay(u, "drama_unlock_reward", data);
                data.put("changeRp", Double.parseDouble(data.getString("changeRp")));
                data.put("unlockCur", cur);
                break;
            }
            case "subDramaRecord":
                record(u, in);
                return json(out);
            case "getCircleReward": {
                int scene = in.optInt("sceneId", 1);
                u.circles.merge(scene, 1, Integer::sum);
                long gold = CIRCLE_GOLD * Math.max(1, in.optInt("circleNum", 1));
                u.gold += gold;
                data.put("changeAmount", gold).put("totalAmount", u.gold);
                break;
            }
            case "activeCircleReward":
                return json(out);
            case "rpViewCondition":
                condition(u, data);
                break;
            case "getTransHistory": {
                JSONArray arr = new JSONArray();
                double total = 0;
                for (double[] w : u.withdrawals) {
                    total += w[0];
                    arr.put(new JSONObject().put("", w[0]));
                }
                return json(out.put("total", total).put("data", arr));
            }
            default:
                return new Response(404, "text/plain", new byte[0]);
        }
        return json(out.put("data", data));
    }

    private static Response json(JSONObject o) {
        return Response.json(o.toString());
    }

    private static JSONObject fail(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("result", msg);
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100), 2, RoundingMode.DOWN).toPlainString();
    }

    /** Adds the reward of rewardType to the user, and writes what changed into data. */
    private boolean pay(User u, String rewardType, JSONObject data) throws Exception {
        long[] r = REWARDS.get(rewardType);
        if (r == null) {
            return false;
        }
        u.gold += r[0];
        u.cashFen += r[1];
        data.put("changeAmount", r[0]).put("totalAmount", u.gold)
                .put("changeRp", yuan(r[1])).put("totalRp", yuan(u.cashFen));
        return true;
    }

    private JSONArray historyArray(User u) throws Exception {
        JSONArray arr = new JSONArray();
        String today = LocalDate.now().toString();
        List<JSONObject> list = new ArrayList<>(u.history.values());
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject h = list.get(i);
            arr.put(new JSONObject().put("", h.getLong("dramaId")).put("tt", h.optString("title"))
                    .put("isDay", today.equals(h.optString("day")) ? 1 : 0));
        }
        return arr;
    }

    private JSONArray sortedCatalogue() throws Exception {
        List<JSONObject> list = new ArrayList<>(catalogue.values());
        list.sort((a, b) -> Integer.compare(playCounts.getOrDefault(b.optLong("dramaId"), 0), playCounts.getOrDefault(a.optLong("dramaId"), 0)));
        JSONArray arr = new JSONArray();
        for (JSONObject d : list) {
            arr.put(new JSONObject().put("coverImage", d.optString("coverImage")).put("title", d.optString("title"))
                    .put("dramaId", d.getLong("dramaId")).put("total", d.optInt("total")).put("status", d.optInt("status")));
        }
        return arr;
    }

    private void record(User u, JSONObject in) throws Exception {
        int position = in.optInt("position");
        if (position == 3) {
            u.plays.merge(2, 1, Integer::sum);
            return;
        }
        long id = in.getLong("dramaId");
        JSONObject h = u.history.remove(id);
        if (h == null) {
            h = new JSONObject();
        }
        h.put("dramaId", id).put("title", in.optString("title")).put("total", in.optInt("total"))
                .put("current", in.optInt("current")).put("day", LocalDate.now().toString());
        u.history.put(id, h);
        if (position == 1) {
            playCounts.merge(id, 1, Integer::sum);
        } else if (position == 2) {
            u.plays.merge(1, 1, Integer::sum);
            u.playDays.add(LocalDate.now().toString());
        }
    }

    private static int sceneOfTask(String rewardType) {
        for (String[] t : TASKS_SCENE1) {
            if (t[0].equals(rewardType)) {
                return 1;
            }
        }
        for (String[] t : TASKS_SCENE2) {
            if (t[0].equals(rewardType)) {
                return 2;
            }
        }
        return 0;
    }

    /** The scene's first unclaimed task; once all are claimed, the watch-more-videos task. */
    private void taskProcess(User u, int scene, JSONObject data) throws Exception {
        String[][] tasks = scene == 2 ? TASKS_SCENE2 : TASKS_SCENE1;
        int claimed = u.claimedTasks.getOrDefault(scene, 0);
        int plays = u.plays.getOrDefault(scene, 0);
        if (claimed < tasks.length) {
            String[] t = tasks[claimed];
            int need = Integer.parseInt(t[2]);
            data.put("f", plays >= need ? 1 : 0).put("rewardType", t[0]).put("taskInfo", t[1])
                    .put("process", Math.min(plays, need) + "/" + need);
        } else {
            data.put("f", 1).put("rewardType", "task_morevideo_reward").put("taskInfo", "看视频领更多奖励").put("process", "");
        }
    }

    private void condition(User u, JSONObject data) throws Exception {
        int plays = u.plays.getOrDefault(1, 0);
        JSONArray cond = new JSONArray();
        JSONArray rp = new JSONArray();
        for (int i = 0; i < RP_TIERS.length; i++) {
            int[] t = RP_TIERS[i];
            cond.put(new JSONObject().put("msg", "累计看剧" + t[1] + "集且连续" + t[2] + "天，可提现" + t[0] + "元")
                    .put("daycur", u.playDays.size()).put("dayfinish", t[2]).put("finish", t[1]).put("current", plays).put("idx", i + 1));
            rp.put(t[0]);
        }
        JSONArray txb = new JSONArray();
        for (int i = 0; i < EXCHANGE_TIERS.length; i++) {
            int[] t = EXCHANGE_TIERS[i];
            txb.put(new JSONObject().put("amount", t[0]).put("times", t[1] - u.exchangesToday.getOrDefault(i, 0)).put("idx", i + 1));
        }
        data.put("condArr", cond).put("txbArr", txb).put("rpAmount", Double.parseDouble(yuan(u.cashFen)))
                .put("totalAmount", u.gold).put("rpArr", rp);
    }

    /**
     * A WeChat transfer of yuan 元 that the transfer server (the red-packet library's server) is
     * about to pay out for the user: the gold of that exchange tier is spent and the withdrawal
     * listed. Refused (false) when no tier costs that much, its times are used up today or the
     * gold is short.
     */
    public synchronized boolean takeWithdrawal(String userId, double yuan) {
        User u = user(userId);
        long gold = Math.round(yuan * GOLD_PER_YUAN);
        for (int i = 0; i < EXCHANGE_TIERS.length; i++) {
            if (EXCHANGE_TIERS[i][0] == gold) {
                if (u.exchangesToday.getOrDefault(i, 0) >= EXCHANGE_TIERS[i][1] || u.gold < gold) {
                    return false;
                }
                u.gold -= gold;
                u.exchangesToday.merge(i, 1, Integer::sum);
                u.withdrawals.add(new double[]{yuan});
                return true;
            }
        }
        return false;
    }
}
