/*
 * Stand-in for the app's backend (see StandInServer): the answer of each path. Configuration is
 * read from the data file; users and what they send (login, nickname, steps, drinks, cup theme,
 * barrage and likes, sign-in, gold, withdrawals, invite code and income, task status) are kept in memory.
 * Requests are matched to a user by their token; requests without a known token share a guest.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class StandInBackend {

    static class Failure extends RuntimeException {
        final int code;

        Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One user's data; the daily part is reset when the date changes. */
    static class User {
        int userId;
        String token;
        String nickName;
        String headUrl;
        String invitationCode;
        int pid;
        long registerTime = System.currentTimeMillis();
        boolean loggedInBefore;
        String username = "";
        String idCard = "";
        int gold;
        double cash;
        double inviteBalance;
        int signDays;
        boolean signedToday;
        final Set<Integer> signBoxes = new HashSet<>();
        int cupTheme;
        final List<Map<String, Object>> goldLog = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        final List<Map<String, Object>> inviteWithdrawals = new ArrayList<>();
        /** The share of invited friends' gold credited to the invite balance, newest first. */
        final List<Map<String, Object>> inviteIncome = new ArrayList<>();
        final Map<String, Integer> taskStatus = new HashMap<>();
        final Set<String> rewarded = new HashSet<>();
        final Set<Integer> likedUsers = new HashSet<>();
        final Map<String, Integer> drinkDays = new LinkedHashMap<>();
        int meter;
        // daily
        String day = "";
        int steps;
        int exchangedSteps;
        int drunk;
        long lastDrinkTime;
        long nextBallTime;
        int videos;
        int withdrawDayVideos;
        boolean withdrawDayReceived;
        int goldToday;
        int flyTimes;
        long flyReadyTime;
        int kkzProgress;
        int kkzSeconds;
    }

    private final JsonObject config;
    private final Map<String, User> usersByToken = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final User guest = new User();
    private final List<Map<String, Object>> barrage = new ArrayList<>();
    private final Map<String, Set<Integer>> barrageLikes = new HashMap<>();
    private final Map<Integer, Integer> stepLikes = new HashMap<>();
    private int nextUserId = 1001;
    private int nextBarrageId = 1;

    StandInBackend(JsonObject config) {
        this.config = config;
        guest.nickName = "游客";
        guest.headUrl = "";
        guest.invitationCode = "";
        JsonObject b = config.getAsJsonObject("barrage");
        for (JsonElement e : b.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            addBarrage(c.get("userid").getAsString(), c.get("nickName").getAsString(), c.get("headUrl").getAsString(), c.get("comment").getAsString());
        }
    }

    synchronized Object answer(String path, Map<String, String> p, String token) {
        User u = token != null && usersByToken.containsKey(token) ? usersByToken.get(token) : guest;
        rollDay(u);
        switch (path) {
            // --- user, login, profile
            case "/login/v1/weixin":
            case "/user/get/token/test":
                return login(p);
            case "/home/data/v1/get/user/token":
                return userJson(u);
            case "/login/v1/logout":
                usersByToken.remove(token);
                return ok();
            case "/user/upUserInfo":
                if (p.getOrDefault("nickName", "").trim().isEmpty()) {
                    throw new Failure(1001, "昵称不能为空");
                }
                u.nickName = p.get("nickName").trim();
                return ok();
            case "/user/getUserCustomTab":
                return map("goTab", "home");

            // --- configuration, start-up, notices
            case "/setting/appConfig": {
                JsonObject c = config.getAsJsonObject("appConfig").deepCopy();
                c.addProperty("serverTime", String.valueOf(System.currentTimeMillis()));
                return c;
            }
            case "/setting/new/getAdDataList":
                return config.get("adDataList");
            case "/home/data/v2/get/splashBgTime":
                return map("splashBgTime", config.get("splashBgTime").getAsString(), "newUser", isNew(u) ? 1 : 0);
            case "/sysEnt/getVal": {
                JsonElement v = config.getAsJsonObject("sysEntVal").get(p.getOrDefault("key", ""));
                if (v == null) {
                    throw new Failure(1, "没有这个配置: " + p.get("key"));
                }
                return v;
            }
            case "/sysEnt/getMsgCount":
                return config.get("messageCount").getAsInt();
            case "/notice/get":
                return config.get("notice");
            case "/activity/getActivityLocations":
                return config.get("activityLocations");
            case "/setting/version":
                return config.get("version");

            // --- home page
            case "/step/indexPageEntrance":
                return config.get("ballActions");
            case "/step/floatBallConfig":
                return config.get("floatBallConfig");
            case "/v1/advertising":
                return config.get("mineAds");
            case "/openRedPacket/handle/info":
                return redPackets(u, p.get("sort"));
            case "/step/welcomeBack/draw": {
                JsonObject c = config.getAsJsonObject("comeBack");
                int type = intParam(p, "type", 1);
                int gold = c.get("gold").getAsInt();
                if (type == 2) {
                    earn(u, gold, "回归奖励");
                }
                return map("type", type, "gold", gold, "second", c.get("second").getAsInt());
            }

            // --- steps
            case "/step/stepRandomGold":
                return walkWater(u, intParam(p, "type", 0));
            case "/step/clickRandomGold": {
                if (System.currentTimeMillis() < u.nextBallTime) {
                    throw new Failure(1, "金币还没准备好");
                }
                int gold = stepsConfig().get("ballGold").getAsInt();
                earn(u, gold, "走路金币");
                u.nextBallTime = System.currentTimeMillis() + stepsConfig().get("ballSecond").getAsLong() * 1000;
                return map("gold", gold);
            }
            case "/step/initStepCompare":
                return stepRecord(u);
            case "/step/postStepNum":
                u.steps = Math.max(u.steps, intParam(p, "stepNum", 0));
                return ok();
            case "/step/exchangeInfo":
                u.steps = Math.max(u.steps, intParam(p, "stepNum", 0));
                return exchangeable(u);
            case "/step/exchange": {
                u.steps = Math.max(u.steps, intParam(p, "stepNum", 0));
                int perGold = stepsConfig().get("stepOfOneGold").getAsInt();
                int gold = exchangeable(u) / perGold;
                int used = gold * perGold;
                u.exchangedSteps += used;
                earn(u, gold, "步数兑换");
                return map("gold", gold, "exchangeStepNum", u.exchangedSteps, "exchangeStepNumCurrent", used);
            }

            // --- ranks
            case "/step/getStepRankList/v1":
                return map("list", page(stepRank(u), intParam(p, "pageNum", 1), 10));
            case "/step/getMyRank/v1":
                return myRow(stepRank(u), u);
            case "/step/up": {
                int uid = intParam(p, "uid", 0);
                if (!u.likedUsers.add(uid)) {
                    throw new Failure(1, "已经点过赞了");
                }
                stepLikes.merge(uid, 1, Integer::sum);
                int gold = config.get("rankLikeGold").getAsInt();
                earn(u, gold, "点赞奖励");
                return gold;
            }
            case "/lieBao/getGoldRank":
                return page(goldRank(u), intParam(p, "pageNum", 1), 10);
            case "/lieBao/getMyGoldRank":
                return myRow(goldRank(u), u);
            case "/v1/withdrawal/rank":
                return withdrawRank(u, intParam(p, "pageNum", 1));

            // --- drink water
            case "/drinkWater/select/info":
                return drinkInfo(u);
            case "/drinkWater/add/info":
                return drink(u, intParam(p, "id", 0));
            case "/drinkWater/add/gold": {
                int id = intParam(p, "id", 0);
                if (id < 1 || id > u.drunk || !u.rewarded.add(u.day + "drink" + id)) {
                    throw new Failure(1, "这杯水的金币已领取");
                }
                Map<String, Object> cup = cup(id);
                earn(u, (Integer) cup.get("rewardGold"), "喝水奖励");
                return cup;
            }
            case "/drinkWater/select/bulletScreen":
                return barrage(u);
            case "/drinkWater/praise/bulletScreen": {
                Set<Integer> likes = barrageLikes.get(p.getOrDefault("bulletScreenId", ""));
                if (likes == null) {
                    throw new Failure(1, "弹幕不存在");
                }
                likes.add(u.userId);
                return ok();
            }
            case "/drinkWater/add/bulletScreen/info": {
                String comment = p.getOrDefault("comment", "").trim();
                if (comment.isEmpty()) {
                    throw new Failure(1, "弹幕不能为空");
                }
                addBarrage(String.valueOf(u.userId), u.nickName, u.headUrl, comment);
                return ok();
            }
            case "/drinkWater/change/cup/info": {
                JsonArray styles = config.getAsJsonObject("drink").getAsJsonArray("styles");
                for (int i = 0; i < styles.size(); i++) {
                    if (styles.get(i).getAsJsonObject().get("cupId").getAsString().equals(p.get("cupId"))) {
                        u.cupTheme = i;
                        return ok();
                    }
                }
                throw new Failure(1, "没有这个水杯");
            }
            case "/drinkWater/select/report":
                return drinkReport(u);

            // --- sign-in
            case "/mcn/signIn/client/select/info":
                return signInInfo(u);
            case "/home/data/v1/task/signV1": {
                if (u.signedToday) {
                    throw new Failure(1, "今天已经签到过了");
                }
                JsonArray days = config.getAsJsonObject("signIn").getAsJsonArray("days");
                int award = days.get(u.signDays % days.size()).getAsJsonObject().get("rewardGold").getAsInt();
                u.signDays++;
                u.signedToday = true;
                earn(u, award, "签到奖励");
                return map("award", award, "type", 1, "typeMsg", "金币", "couponType", 0, "searchGold", u.gold);
            }
            case "/mcn/signIn/signBoxAward": {
                JsonObject box = find(config.getAsJsonObject("signIn").getAsJsonArray("boxes"), "id", p.get("goldType"));
                int id = box.get("id").getAsInt();
                if (u.signDays < box.get("openCondition").getAsInt() || !u.signBoxes.add(id)) {
                    throw new Failure(1, "宝箱还不能领取");
                }
                int gold = box.get("rewardMaxGold").getAsInt();
                earn(u, gold, "签到宝箱");
                return String.valueOf(gold);
            }
            case "/home/data/v1/task/doubleSignGold": {
                int gold = config.getAsJsonObject("signIn").get("doubleGold").getAsInt();
                earn(u, gold, "金币翻倍");
                return map("award", gold, "type", 1);
            }

            // --- wallet and withdrawals
            case "/home/data/v1/get/user/account":
            case "/home/data/v1/user/withdraw/page":
                return account(u, "options");
            case "/share/withDraw/user/withdraw/page/share":
                return account(u, "fissionOptions");
            case "/withdraw/adTaskList":
                return wallet().get("quickTasks");
            case "/withdraw/reportBeforeDoTask":
            case "/withDrawTask/saveClickAdInfo":
                return ok();
            case "/home/data/v1/user/withdraw/count":
                return withdrawAllowed(u, option(p.get("rmb"), "rmb"));
            case "/home/data/v1/add/withdraw/rmb/new":
                return withdraw(u, option(p.get("withdraw_id"), "id"));
            case "/share/withDraw/add/withdraw/rmb/new/share":
                return withdraw(u, option(p.get("withdraw_id"), "id"));
            case "/home/data/v1/withdrawStatus":
                return !u.withdrawals.isEmpty();
            case "/v1/advertising/withdraw/cardList":
                return wallet().get("withdrawCards");
            case "/home/data/v1/binding/idCardOrOpenId":
            case "/home/data/v1/binding/idCardOrOpenIdByWithDrawTask": {
                String name = p.getOrDefault("username", "").trim();
                String card = p.getOrDefault("idcard", "").trim();
                if (name.isEmpty() || card.isEmpty()) {
                    throw new Failure(1, "请填写姓名和身份证号");
                }
                u.username = name;
                u.idCard = card;
                return card;
            }
            case "/home/data/v1/get/user/payroll":
                return page("1".equals(p.get("type")) ? cashLog(u) : u.goldLog, intParam(p, "pageNum", 1), intParam(p, "pageSize", 20));
            case "/video/withdraw/select/info":
                return withdrawDay(u);
            case "/video/withdraw/add/video":
                u.withdrawDayVideos++;
                return String.valueOf(u.withdrawDayVideos);
            case "/video/withdraw/receive/rmb": {
                JsonObject c = config.getAsJsonObject("withdrawDay");
                if (u.withdrawDayVideos < c.get("videoNum").getAsInt() || u.withdrawDayReceived) {
                    throw new Failure(1, "今天还不能领取");
                }
                u.withdrawDayReceived = true;
                u.cash += c.get("rmb").getAsDouble();
                return c.get("rmb").getAsString();
            }
            case "/user/getUserWithdrawInfo":
                return daySign(u);
            case "/user/addUserWithdrawShareGold": {
                int gold = config.get("randomGold").getAsInt();
                earn(u, gold, "分享奖励");
                return gold;
            }

            // --- invite
            case "/loveStep/invite/friendsPage":
                return invitePage(u);
            case "/loveStep/invite/friendsList":
                return friends(u, intParam(p, "type", 1), intParam(p, "pageNum", 1));
            case "/loveStep/invite/vilidate/inviteCode": {
                User master = byCode(u, p.get("code"));
                return map("headUrl", master.headUrl, "nickName", master.nickName);
            }
            case "/loveStep/invite/inputInvitationCode": {
                if (u.pid > 0) {
                    throw new Failure(1, "已经填写过邀请码");
                }
                u.pid = byCode(u, p.get("invitationCode")).userId;
                return ok();
            }
            case "/loveStep/payTribute/yield/detail":
                return incomeByMonth(u);
            case "/loveStep/invite/withdrawalList":
                return page(u.inviteWithdrawals, intParam(p, "pageNum", 1), intParam(p, "pageSize", 15));
            case "/loveStep/invite/friendsWithdrawalPage":
                return map("currenRmb", money(u.inviteBalance), "configList", config.getAsJsonObject("invite").get("levels"),
                        "userId", u.userId, "nickName", u.nickName, "headUrl", u.headUrl);
            case "/loveStep/invite/friendsWithdrawal": {
                JsonObject level = find(config.getAsJsonObject("invite").getAsJsonArray("levels"), "level", p.get("id"));
                double rmb = level.get("rmb").getAsDouble();
                if (rmb > u.inviteBalance + 1e-9) {
                    throw new Failure(1, "余额不足");
                }
                u.inviteBalance -= rmb;
                u.inviteWithdrawals.add(0, map("day", u.day, "rmb", level.get("rmb").getAsString(), "status", 1, "createTime", now()));
                return ok();
            }

            // --- tasks
            case "/v1/task/taskReceive": {
                JsonElement task = config.getAsJsonObject("taskReceive").get(p.getOrDefault("taskId", ""));
                if (task == null || !u.rewarded.add("task" + p.get("taskId"))) {
                    throw new Failure(1, "任务奖励已领取");
                }
                int gold = task.getAsJsonObject().get("gold").getAsInt();
                earn(u, gold, task.getAsJsonObject().get("title").getAsString());
                return map("gold", gold, "title", task.getAsJsonObject().get("title").getAsString(), "rmb", 0);
            }
            case "/welfare/withdraw/list":
                return welfare(u);
            case "/welfare/withdraw/upTaskStatus":
                return setTaskStatus(u, "welfare", p);
            case "/welfare/withdraw/getTaskReward": {
                JsonObject task = find(config.getAsJsonObject("welfare").getAsJsonArray("tasks"), "id", p.get("taskId"));
                claimTask(u, "welfare", p.get("taskId"));
                int meters = task.get("award").getAsInt();
                u.meter += meters;
                return map("type", 1, "num", meters, "rmb", 0);
            }
            case "/welfare/withdraw/receive/rmb": {
                JsonObject c = config.getAsJsonObject("welfare");
                if (u.meter < c.get("needMeter").getAsInt()) {
                    throw new Failure(1, "还没有走到终点");
                }
                u.meter = 0;
                u.cash += c.get("rmb").getAsDouble();
                return c.get("rmb").getAsString();
            }
            case "/read/task/mainPageList":
            case "/read/task/list":
                return tasks(u, "read", config.getAsJsonArray("readTasks"));
            case "/read/task/upTaskStatus":
                return setTaskStatus(u, "read", p);
            case "/read/task/getTaskReward": {
                claimTask(u, "read", p.get("taskId"));
                int gold = config.get("readTaskGold").getAsInt();
                earn(u, gold, "阅读奖励");
                return map("type", 1, "num", gold, "rmb", 0);
            }
            case "/read/task/youliangbaoConfing": {
                JsonObject c = config.getAsJsonObject("ylb").deepCopy();
                int left = c.get("allLimit").getAsInt() - countRewarded(u, "ylb");
                if (left <= 0) {
                    throw new Failure(910223, "今日任务已完成");
                }
                c.addProperty("surplusTimes", left);
                return c;
            }
            case "/read/task/youliangbaoReward": {
                if (!u.rewarded.add(u.day + "ylb" + p.getOrDefault("name", ""))) {
                    throw new Failure(910222, "奖励已发放");
                }
                int gold = config.getAsJsonObject("ylb").get("gold").getAsInt();
                earn(u, gold, "体验应用奖励");
                return gold;
            }
            case "/relaxed/task/getTaskReward": {
                if (!u.rewarded.add(u.day + "relaxed" + p.get("taskId"))) {
                    throw new Failure(1, "任务奖励已领取");
                }
                int gold = config.get("relaxedTaskGold").getAsInt();
                earn(u, gold, "轻松任务奖励");
                return gold;
            }
            case "/relaxed/task/getRelaxedTaskConfig":
                return config.get("easyTasks");
            case "/video/task/list":
                return videoTasks(u);
            case "/video/task/getTaskReward": {
                int gold = config.get("videoTaskGold").getAsInt();
                u.taskStatus.merge("video" + p.get("taskId"), 1, Integer::sum);
                earn(u, gold, "视频任务奖励");
                return gold;
            }
            case "/lookMakeMoney/currentProgress": {
                JsonObject c = config.getAsJsonObject("kkz");
                return map("taskId", intParam(p, "taskId", 0), "complete", u.kkzProgress >= c.get("allSpeed").getAsInt(),
                        "currentCount", u.kkzProgress, "allSpeed", c.get("allSpeed").getAsInt(), "gold", c.get("gold").getAsInt(),
                        "currentSecond", u.kkzSeconds);
            }
            case "/lookMakeMoney/saveProgress": {
                JsonObject c = config.getAsJsonObject("kkz");
                u.kkzProgress = Math.max(u.kkzProgress, intParam(p, "progress", 0));
                u.kkzSeconds = Math.max(u.kkzSeconds, intParam(p, "secondProgress", 0));
                if (u.kkzProgress >= c.get("allSpeed").getAsInt() && u.rewarded.add(u.day + "kkz")) {
                    earn(u, c.get("gold").getAsInt(), "浏览奖励");
                    return c.get("gold").getAsInt();
                }
                return 0;
            }
            case "/v1/advertising/getGoldOfJumpTaoBao": {
                int gold = config.get("taobaoGold").getAsInt();
                earn(u, gold, "逛一逛奖励");
                return gold;
            }

            // --- ads, reward dialogs, treasure boxes, gifts
            case "/loveStep/daily/add/video":
                if (!p.getOrDefault("type", "").isEmpty()) {
                    u.videos++;
                }
                return u.videos > config.get("videoDailyLimit").getAsInt();
            case "/activity/book/getRandomGold": {
                int gold = intParam(p, "gold", 0) > 0 ? intParam(p, "gold", 0) : config.get("randomGold").getAsInt();
                earn(u, gold, "随机金币");
                return gold;
            }
            case "/advertising/select/surplus/gold":
                return map("surplusGold", Math.max(0, config.get("dailyGoldLimit").getAsInt() - u.goldToday));
            case "/advertising/closeButton/Show":
                return config.get("closeButtonShow").getAsBoolean();
            case "/advertising/adDialogClickIsShow":
                return config.get("adDialogClickIsShow").getAsBoolean();
            case "/super/gold/windowIsShow":
                return config.getAsJsonObject("superGold").get("dialog");
            case "/super/gold/awardGoldPlus": {
                if (!u.rewarded.add("superGold" + p.getOrDefault("advertiser", ""))) {
                    throw new Failure(1, "奖励已领取");
                }
                int gold = config.getAsJsonObject("superGold").get("gold").getAsInt();
                earn(u, gold, "超级金币");
                return gold;
            }
            case "/shanHu/getFeiMaConfig": {
                JsonObject c = config.getAsJsonObject("fly").deepCopy();
                c.addProperty("goNum", u.flyTimes);
                c.addProperty("countDown", Math.max(0, (u.flyReadyTime - System.currentTimeMillis()) / 1000));
                return c;
            }
            case "/shanHu/feiMaQuicken":
                u.flyReadyTime = 0;
                return ok();
            case "/shanHu/addFeiMaGoldNew": {
                JsonObject c = config.getAsJsonObject("fly");
                if (u.flyTimes >= c.get("numUpper").getAsInt() || System.currentTimeMillis() < u.flyReadyTime) {
                    throw new Failure(1, "还不能领取");
                }
                u.flyTimes++;
                u.flyReadyTime = System.currentTimeMillis() + c.get("timeInterval").getAsLong() * 1000;
                earn(u, c.get("gold").getAsInt(), "飞马奖励");
                return map("reward", c.get("gold").getAsInt(), "waitTime", c.get("timeInterval").getAsInt());
            }
            case "/treasure/box/treasureBox": {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : config.getAsJsonArray("treasureBoxes")) {
                    JsonObject box = e.getAsJsonObject();
                    list.add(map("id", box.get("id").getAsInt(), "time", box.get("time").getAsInt(),
                            "status", u.rewarded.contains("box" + box.get("id").getAsInt()) ? 1 : 0));
                }
                return map("onOff", "on", "list", list);
            }
            case "/treasure/box/award": {
                JsonObject box = find(config.getAsJsonArray("treasureBoxes"), "id", p.get("id"));
                if (!u.rewarded.add("box" + box.get("id").getAsInt())) {
                    throw new Failure(1, "宝箱已领取");
                }
                earn(u, box.get("gold").getAsInt(), "使用时长宝箱");
                return box.get("gold").getAsInt();
            }
            case "/treasure/box/luxuryGifts":
                return gifts(u);
            case "/treasure/box/luxuryGiftsAward": {
                JsonObject gift = find(config.getAsJsonArray("gifts"), "id", p.get("id"));
                if (giftStatus(u, gift) != 2) {
                    throw new Failure(1, "礼包还不能领取");
                }
                u.rewarded.add("gift" + gift.get("id").getAsInt());
                u.cash += gift.get("money").getAsDouble();
                return gift.get("money").getAsString();
            }
            case "/home/data/v1/get/mcn/ad":
                return config.get("mcnAds");
            case "/v1/advertising/dynamicGold":
                return config.get("dynamicGold");
            case "/v1/advertising/game":
                return config.get("gameAds");
            case "/game/getRecGameList":
                return config.get("recGames");
            case "/v1/advertising/ifShowTouTiao":
                return map("onoff", "off", "windowTxt", "", "buttonTxt", "");
            case "/loveStep/yitao/gameIsShowByTime":
                return false;
            case "/shanHu/shanhuInfo/getWindowsConfigV1":
                return map("onoff", "off");
            case "/v1/task/getDowLoadList":
                return new ArrayList<>();
            case "/v1/task/dowloadFinish":
            case "/v1/task/dowloadAward":
                return 0;
            case "/withDrawTask/getTask":
                return config.get("highReward");
            case "/login/v1/query/withdraw/record":
                return config.get("loginWithdrawRecords");
            case "/v1/newRegister/getRegisterRewardConfig":
                return config.get("registerReward");
            case "/v1/newRegister/registerSecondReward":
                return config.getAsJsonObject("registerReward").getAsJsonObject("data").getAsJsonObject("registerSecondDialog").get("rmb").getAsString();

            // --- reports
            case "/ad/reportAdOperational":
            case "/hdt/info/reportHdtInfo":
            case "/mcn/active/updateSentiment":
            case "/event/v1/el":
                return ok();
            default:
                throw new Failure(404, "unknown path " + path);
        }
    }

    // --- users

    private Object login(Map<String, String> p) {
        User u = new User();
        u.userId = nextUserId++;
        u.token = "stand-in-token-" + u.userId;
        u.nickName = "用户" + u.userId;
        u.headUrl = "https://media.example/head/" + u.userId + ".png";
        u.invitationCode = "YL" + u.userId;
        u.gold = config.getAsJsonObject("registerGift").get("newUserGold").getAsInt();
        u.inviteBalance = config.getAsJsonObject("invite").get("startBalance").getAsDouble();
        users.add(u);
        usersByToken.put(u.token, u);
        rollDay(u);
        return userJson(u);
    }

    /** Keys as UserVo's field names and, where it names others with @JsonProperty, as those too. */
    private Object userJson(User u) {
        boolean guestUser = u == guest;
        int first = guestUser ? -1 : (u.loggedInBefore ? 0 : 1);
        u.loggedInBefore = true;
        Map<String, Object> m = map("userId", u.userId, "user_id", u.userId, "token", guestUser ? "" : u.token,
                "nickName", u.nickName, "nickname", u.nickName, "headurl", u.headUrl,
                "ifFirstTime", first, "if_first_time", first, "signIn", u.signedToday ? 1 : 0, "if_sign_in", u.signedToday ? 1 : 0,
                "invitationCode", u.invitationCode, "status", 0, "activeStatus", 1, "newUser", isNew(u) ? 1 : 0,
                "username", u.username, "idCard", u.idCard, "idcard", u.idCard, "account", guestUser ? "" : "wx-" + u.userId,
                "mobile", "", "defaultImage", "", "regdate", u.registerTime);
        if (u.pid > 0) {
            m.put("pid", u.pid);
        }
        return m;
    }

    private boolean isNew(User u) {
        return u != guest && System.currentTimeMillis() - u.registerTime < 24L * 3600 * 1000;
    }

    private User byCode(User self, String code) {
        String c = code == null ? "" : code.trim();
        for (User other : users) {
            if (other != self && other.invitationCode.equalsIgnoreCase(c)) {
                return other;
            }
        }
        throw new Failure(1, "邀请码不存在");
    }

    private void rollDay(User u) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(u.day)) {
            return;
        }
        u.day = today;
        u.signedToday = false;
        u.steps = 0;
        u.exchangedSteps = 0;
        u.drunk = 0;
        u.lastDrinkTime = 0;
        u.nextBallTime = 0;
        u.videos = 0;
        u.withdrawDayVideos = 0;
        u.withdrawDayReceived = false;
        u.goldToday = 0;
        u.flyTimes = 0;
        u.flyReadyTime = 0;
        u.kkzProgress = 0;
        u.kkzSeconds = 0;
    }

    private void earn(User u, int gold, String cause) {
        if (gold <= 0) {
            return;
        }
        u.gold += gold;
        u.goldToday += gold;
        u.goldLog.add(0, map("creatdate", System.currentTimeMillis(), "gold", gold, "name", cause, "rmb", 0, "type", 1, "cause", cause));
        // The user's master, then the master's master, earn their share (invite.shares) of it in money.
        JsonArray shares = config.getAsJsonObject("invite").getAsJsonArray("shares");
        User master = u;
        for (int level = 1; level <= shares.size() && (master = master(master)) != null; level++) {
            double rmb = gold * shares.get(level - 1).getAsDouble() / wallet().get("goldPerYuan").getAsDouble();
            master.inviteBalance += rmb;
            master.inviteIncome.add(0, map("day", u.day, "level", level, "from", u.userId, "rmb", rmb));
        }
    }

    // --- home, steps

    private Object redPackets(User u, String openSort) {
        List<Object> list = new ArrayList<>();
        int today = 0;
        for (JsonElement e : config.getAsJsonArray("redPackets")) {
            JsonObject rp = e.getAsJsonObject();
            String key = u.day + "redPacket" + rp.get("sort").getAsString();
            if (rp.get("sort").getAsString().equals(openSort) && u.rewarded.add(key)) {
                earn(u, rp.get("rewardGold").getAsInt(), "拆红包");
            }
            boolean opened = u.rewarded.contains(key);
            if (opened) {
                today += rp.get("rewardGold").getAsInt();
            }
            list.add(map("rewardGold", rp.get("rewardGold").getAsInt(), "status", opened ? 2 : 0, "sort", rp.get("sort").getAsString(), "showTime", 0));
        }
        return map("list", list, "todayGold", String.valueOf(today), "userName", u.nickName, "yesterdayGold", "0");
    }

    private Object walkWater(User u, int type) {
        long now = System.currentTimeMillis();
        if (type == 2) {
            u.nextBallTime = now;
        }
        int second = (int) Math.max(0, (u.nextBallTime - now) / 1000);
        List<Object> balls = new ArrayList<>();
        balls.add(map("id", 1, "num", stepsConfig().get("ballGold").getAsInt(), "name", "金币", "ballType", 0, "ifShowVideo", 0, "configList", new ArrayList<>()));
        balls.add(map("id", 2, "num", 0, "name", "", "ballType", 1, "ifShowVideo", 0, "configList", config.get("ballActions")));
        return map("second", second, "list", balls);
    }

    private JsonObject stepsConfig() {
        return config.getAsJsonObject("steps");
    }

    private int exchangeable(User u) {
        int max = stepsConfig().get("exchangeMaxStep").getAsInt();
        return Math.max(0, Math.min(u.steps, max) - u.exchangedSteps);
    }

    private Object stepRecord(User u) {
        JsonObject s = stepsConfig();
        return map("stepOfOneGold", s.get("stepOfOneGold").getAsInt(), "exchangeStepNum", u.exchangedSteps,
                "exchangeMaxStep", s.get("exchangeMaxStep").getAsInt(), "stepNumCount", u.steps, "stepNumDay", u.steps,
                "goldCount", u.gold, "dayNum", u.signDays, "initStep", 0, "status", 0, "step1000", "",
                "stepDecrementCoefficient", map("proportion", s.get("proportion").getAsFloat(), "dayNum", 1, "initStep", 0));
    }

    // --- ranks: the configured users plus the real ones

    private List<Map<String, Object>> stepRank(User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("rankUsers")) {
            JsonObject r = e.getAsJsonObject();
            rows.add(stepRow(me, r.get("uid").getAsInt(), r.get("userName").getAsString(), r.get("headImg").getAsString(), r.get("steps").getAsInt()));
        }
        for (User u : users) {
            rows.add(stepRow(me, u.userId, u.nickName, u.headUrl, u.steps));
        }
        rows.sort((a, b) -> (Integer) b.get("stepNumDay") - (Integer) a.get("stepNumDay"));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
        }
        return rows;
    }

    private Map<String, Object> stepRow(User me, int uid, String name, String head, int steps) {
        return map("uid", uid, "id", uid, "userName", name, "userImg", head, "stepNumDay", steps, "stepNumCount", steps,
                "upNum", stepLikes.getOrDefault(uid, 0), "isUp", me.likedUsers.contains(uid));
    }

    private List<Map<String, Object>> goldRank(User me) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("rankUsers")) {
            JsonObject r = e.getAsJsonObject();
            rows.add(map("uid", r.get("uid").getAsInt(), "userName", r.get("userName").getAsString(), "headImg", r.get("headImg").getAsString(), "gold", r.get("gold").getAsInt()));
        }
        for (User u : users) {
            rows.add(map("uid", u.userId, "userName", u.nickName, "headImg", u.headUrl, "gold", u.gold));
        }
        rows.sort((a, b) -> (Integer) b.get("gold") - (Integer) a.get("gold"));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
        }
        return rows;
    }

    private Object myRow(List<Map<String, Object>> rows, User me) {
        for (Map<String, Object> row : rows) {
            if (row.get("uid").equals(me.userId)) {
                return row;
            }
        }
        Map<String, Object> row = map("uid", me.userId, "userName", me.nickName, "userImg", me.headUrl, "headImg", me.headUrl,
                "stepNumDay", 0, "gold", 0, "upNum", 0, "isUp", false);
        row.put("rank", -1);
        return row;
    }

    private Object withdrawRank(User me, int pageNum) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("rankUsers")) {
            JsonObject r = e.getAsJsonObject();
            rows.add(map("id", r.get("uid").getAsInt(), "nickname", r.get("userName").getAsString(), "headUrl", r.get("headImg").getAsString(),
                    "amount", r.get("withdrawn").getAsString(), "mobile", "", "status", 1));
        }
        for (User u : users) {
            rows.add(map("id", u.userId, "nickname", u.nickName, "headUrl", u.headUrl, "amount", money(withdrawn(u)), "mobile", "", "status", 1));
        }
        rows.sort((a, b) -> Double.compare(Double.parseDouble((String) b.get("amount")), Double.parseDouble((String) a.get("amount"))));
        Map<String, Object> mine = null;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rank", i + 1);
            if (rows.get(i).get("id").equals(me.userId)) {
                mine = rows.get(i);
            }
        }
        if (mine == null) {
            mine = map("id", me.userId, "nickname", me.nickName, "headUrl", me.headUrl, "amount", "0.00", "mobile", "", "status", 1, "rank", -1);
        }
        return map("myRank", mine, "wcRankList", page(rows, pageNum, 10));
    }

    // --- drink water

    private Map<String, Object> cup(int id) {
        JsonObject c = find(config.getAsJsonObject("drink").getAsJsonArray("cups"), "id", String.valueOf(id));
        return map("id", id, "rewardGold", c.get("rewardGold").getAsInt());
    }

    private Object drinkInfo(User u) {
        JsonObject d = config.getAsJsonObject("drink");
        int cups = d.getAsJsonArray("cups").size();
        long wait = u.lastDrinkTime + d.get("intervalTime").getAsLong() * 1000 - System.currentTimeMillis();
        int status = u.drunk >= cups ? 2 : (u.drunk > 0 && wait > 0 ? 1 : 0);
        return map("id", Math.min(u.drunk + 1, cups), "status", status, "intervalTime", status == 1 ? (int) (wait / 1000) : 0,
                "bulletScreenNum", barrage.size(), "list", d.get("cups"), "imageList", d.get("imageList"),
                "waterNotice", d.get("waterNotice"), "style", map("selectNum", u.cupTheme, "configList", d.get("styles")));
    }

    private Object drink(User u, int id) {
        JsonObject d = config.getAsJsonObject("drink");
        if (id != u.drunk + 1 || id > d.getAsJsonArray("cups").size()) {
            throw new Failure(1, "今天的水已经喝完了");
        }
        if (u.drunk > 0 && System.currentTimeMillis() < u.lastDrinkTime + d.get("intervalTime").getAsLong() * 1000) {
            throw new Failure(1, "还没到下一杯的时间");
        }
        u.drunk = id;
        u.lastDrinkTime = System.currentTimeMillis();
        u.drinkDays.put(u.day, u.drunk);
        return cup(id);
    }

    private Object drinkReport(User u) {
        List<Object> points = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -6);
        SimpleDateFormat key = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat label = new SimpleDateFormat("MM.dd", Locale.US);
        for (int i = 0; i < 7; i++) {
            points.add(map("date", label.format(cal.getTime()), "drinkNum", u.drinkDays.getOrDefault(key.format(cal.getTime()), 0)));
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        List<Object> drunk = new ArrayList<>();
        for (int id = 1; id <= u.drunk; id++) {
            drunk.add(cup(id));
        }
        return map("reportList", points, "infoList", drunk);
    }

    private void addBarrage(String userId, String nickName, String headUrl, String comment) {
        String id = String.valueOf(nextBarrageId++);
        barrage.add(map("bulletScreenId", id, "userid", userId, "nickName", nickName, "headUrl", headUrl, "comment", comment));
        barrageLikes.put(id, new HashSet<>());
    }

    private Object barrage(User u) {
        JsonObject b = config.getAsJsonObject("barrage");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : barrage) {
            Map<String, Object> item = new LinkedHashMap<>(c);
            Set<Integer> likes = barrageLikes.get((String) c.get("bulletScreenId"));
            boolean mine = String.valueOf(u.userId).equals(c.get("userid")) && u != guest;
            item.put("praiseNum", likes.size());
            item.put("praised", likes.contains(u.userId));
            item.put("textColor", b.get("bulletScreenFontColor").getAsString());
            item.put("type", mine ? "mine" : "text");
            list.add(item);
        }
        return map("bulletScreenFontColor", b.get("bulletScreenFontColor").getAsString(),
                "bulletScreenBgColor", b.get("bulletScreenBgColor").getAsString(), "bulletScreenList", list);
    }

    // --- sign-in

    private Object signInInfo(User u) {
        JsonObject s = config.getAsJsonObject("signIn");
        JsonArray days = s.getAsJsonArray("days");
        int done = u.signDays % days.size();
        if (u.signedToday && done == 0 && u.signDays > 0) {
            done = days.size();
        }
        int todayIndex = u.signedToday ? done - 1 : done;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            int type = i == todayIndex ? (u.signedToday ? 1 : 3) : (i < done ? 2 : 0);
            list.add(map("id", day.get("id").getAsInt(), "name", day.get("name").getAsString(), "rewardGold", day.get("rewardGold").getAsInt(),
                    "backgroundType", type, "backgroundImgUrl", ""));
        }
        List<Object> boxes = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("boxes")) {
            JsonObject box = e.getAsJsonObject();
            int id = box.get("id").getAsInt();
            int open = u.signBoxes.contains(id) ? 2 : (u.signDays >= box.get("openCondition").getAsInt() ? 0 : 1);
            boxes.add(map("id", id, "name", box.get("name").getAsString(), "openCondition", box.get("openCondition").getAsInt(),
                    "openStatus", open, "rewardMaxGold", box.get("rewardMaxGold").getAsInt(), "backgroundImgUrl", box.get("backgroundImgUrl").getAsString()));
        }
        return map("signInType", 1, "signInList", list, "boxList", boxes);
    }

    // --- wallet

    private JsonObject wallet() {
        return config.getAsJsonObject("wallet");
    }

    private double balance(User u) {
        return u.cash + u.gold / wallet().get("goldPerYuan").getAsDouble();
    }

    private double withdrawn(User u) {
        double sum = 0;
        for (Map<String, Object> w : u.withdrawals) {
            sum += (Double) w.get("rmb");
        }
        return sum;
    }

    private Object account(User u, String optionsKey) {
        double today = 0;
        for (Map<String, Object> w : u.withdrawals) {
            if (u.day.equals(w.get("day"))) {
                today += (Double) w.get("rmb");
            }
        }
        List<Object> binding = new ArrayList<>();
        if (u != guest) {
            binding.add(map("id", u.userId, "type", 2));
        }
        int rate = wallet().get("goldPerYuan").getAsInt();
        return map("rmb", money(balance(u)), "gold", String.valueOf(u.gold), "is_withdraw", 0, "sumRmb", money(withdrawn(u)),
                "toDayrmb", money(today), "gold_rmb", String.valueOf(rate), "rate", rate, "binding", binding,
                "maxRmb", wallet().get("maxRmb").getAsInt(), "is_zhifubao", "0", "is_weixin", u != guest ? "1" : "0",
                "list", options(u, optionsKey), "is_withdraw_today", 0, "isModifyIdCard", u.idCard.isEmpty() ? 0 : 1);
    }

    /** The withdraw amounts, each marked "1" while the user may still take it, "0" once used up. */
    private JsonArray options(User u, String optionsKey) {
        JsonArray list = wallet().getAsJsonArray(optionsKey).deepCopy();
        for (JsonElement e : list) {
            e.getAsJsonObject().addProperty("is_withdraw", withdrawAllowed(u, e.getAsJsonObject()) ? "1" : "0");
        }
        return list;
    }

    private JsonObject option(String value, String key) {
        for (String list : new String[]{"options", "fissionOptions"}) {
            for (JsonElement e : wallet().getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (value != null && (key.equals("rmb") ? o.get("rmb").getAsDouble() == parseDouble(value) : o.get(key).getAsString().equals(value))) {
                    return o;
                }
            }
        }
        throw new Failure(1, "没有这个提现金额");
    }

    private boolean withdrawAllowed(User u, JsonObject option) {
        int times = 0;
        for (Map<String, Object> w : u.withdrawals) {
            if (w.get("optionId").equals(option.get("id").getAsInt())) {
                times++;
            }
        }
        return times < option.get("timesLimit").getAsInt();
    }

    private Object withdraw(User u, JsonObject option) {
        double rmb = option.get("rmb").getAsDouble();
        if (u == guest) {
            throw new Failure(1, "请先登录");
        }
        if (!withdrawAllowed(u, option)) {
            throw new Failure(1, "此金额提现次数已达到上限");
        }
        if ("0".equals(option.get("identityType").getAsString()) && u.idCard.isEmpty()) {
            throw new Failure(1, "请先实名认证");
        }
        if (balance(u) + 1e-9 < rmb) {
            throw new Failure(1, "余额不足");
        }
        double fromCash = Math.min(u.cash, rmb);
        u.cash -= fromCash;
        u.gold -= (int) Math.ceil((rmb - fromCash) * wallet().get("goldPerYuan").getAsInt() - 1e-6);
        u.withdrawals.add(map("optionId", option.get("id").getAsInt(), "rmb", rmb, "day", u.day, "time", now(), "creatdate", System.currentTimeMillis()));
        return map("time", now());
    }

    /** The cash records of the wallet: each withdrawal, newest first, as money going out. */
    private List<Map<String, Object>> cashLog(User u) {
        List<Map<String, Object>> log = new ArrayList<>();
        for (Map<String, Object> w : u.withdrawals) {
            log.add(0, map("creatdate", w.get("creatdate"), "gold", 0, "name", "提现", "rmb", -(Double) w.get("rmb"), "type", 2, "cause", ""));
        }
        return log;
    }

    private Object withdrawDay(User u) {
        JsonObject c = config.getAsJsonObject("withdrawDay");
        int need = c.get("videoNum").getAsInt();
        int status = u.withdrawDayReceived ? 3 : (u.withdrawDayVideos >= need ? 2 : 0);
        return map("flag", true, "info", map("rmb", c.get("rmb").getAsString(), "subhead", c.get("subhead").getAsString(),
                "currVideoNum", Math.min(u.withdrawDayVideos, need), "videoNum", need, "surplusTime", 0,
                "toast", c.get("toast").getAsString(), "status", status));
    }

    private Object daySign(User u) {
        JsonObject c = config.getAsJsonObject("daySign");
        Date now = new Date();
        Map<String, Object> m = map("isShare", false, "gold", config.get("randomGold").getAsInt(), "continuityStepDay", u.signDays,
                "day", new SimpleDateFormat("dd", Locale.US).format(now), "date", u.day,
                "weekday", new SimpleDateFormat("EEEE", Locale.CHINA).format(now), "yearMonth", new SimpleDateFormat("yyyy.MM", Locale.US).format(now),
                "rmb", money(balance(u)), "sumRmb", money(balance(u) + withdrawn(u)), "withdrawRmb", money(withdrawn(u)));
        for (String key : c.keySet()) {
            m.put(key, c.get(key).getAsString());
        }
        return m;
    }

    // --- invite

    private Object invitePage(User u) {
        List<Object> heads = new ArrayList<>();
        int count = 0;
        for (User other : users) {
            if (other.pid == u.userId && u != guest) {
                count++;
                heads.add(other.headUrl);
            }
        }
        User master = master(u);
        JsonObject c = config.getAsJsonObject("invite");
        return map("friendsCount", count, "ifShowInviteCode", u.pid > 0 ? 0 : 1, "inviteRmb", money(u.inviteBalance),
                "inviteRmbTotal", money(u.inviteBalance + sumRmb(u.inviteWithdrawals)), "todayIncome", money(income(u, "day", u.day)),
                "apprenticeContribution", money(income(u, "level", 1)), "grandsonContribution", money(income(u, "level", 2)),
                "expectedAnnualIncome", c.get("expectedAnnualIncome").getAsString(), "headImgList", heads,
                "masterWorkerUserId", master != null ? master.userId : 0, "masterWorkerName", master != null ? master.nickName : "",
                "masterWorkerHeadImg", master != null ? master.headUrl : "", "masterWorkerRmb", money(master != null ? income(master, "from", u.userId) : 0),
                "masterWorkerInvitationCode", master != null ? master.invitationCode : "",
                "showInvitePage", map("nickName", u.nickName, "invitationCode", u.invitationCode, "headImg", u.headUrl,
                        "arCode", c.get("shareLink").getAsString() + u.invitationCode));
    }

    private User master(User u) {
        for (User other : users) {
            if (u.pid > 0 && other.userId == u.pid) {
                return other;
            }
        }
        return null;
    }

    /** The sum of u's invite income records whose key holds value. */
    private static double income(User u, String key, Object value) {
        double sum = 0;
        for (Map<String, Object> r : u.inviteIncome) {
            if (value.equals(r.get(key))) {
                sum += (Double) r.get("rmb");
            }
        }
        return sum;
    }

    /** u's invite income by month, newest first: the total, the friends' part (level 1) and their friends' (level 2). */
    private Object incomeByMonth(User u) {
        Map<String, double[]> months = new LinkedHashMap<>();
        for (Map<String, Object> r : u.inviteIncome) {
            double[] month = months.computeIfAbsent(((String) r.get("day")).substring(0, 7), k -> new double[3]);
            month[(Integer) r.get("level")] += (Double) r.get("rmb");
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, double[]> e : months.entrySet()) {
            double[] m = e.getValue();
            list.add(map("date", e.getKey(), "totalYield", money(m[1] + m[2]), "discipleYield", money(m[1]), "discipleDiscipleYield", money(m[2])));
        }
        return list;
    }

    private Object friends(User u, int type, int pageNum) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User other : users) {
            boolean direct = other.pid == u.userId;
            boolean grand = false;
            for (User mid : users) {
                if (other.pid == mid.userId && mid.pid == u.userId) {
                    grand = true;
                }
            }
            if (u != guest && ((type == 1 && direct) || (type == 2 && grand))) {
                list.add(map("nickname", other.nickName, "createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(other.registerTime)),
                        "msg", "", "userId", other.userId, "treeAge", 1));
            }
        }
        return page(list, pageNum, 10);
    }

    private static double sumRmb(List<Map<String, Object>> records) {
        double sum = 0;
        for (Map<String, Object> r : records) {
            sum += Double.parseDouble(String.valueOf(r.get("rmb")));
        }
        return sum;
    }

    // --- tasks

    private int setTaskStatus(User u, String kind, Map<String, String> p) {
        int status = intParam(p, "taskStatus", 0);
        String key = kind + p.get("taskId");
        if (u.taskStatus.getOrDefault(key, 0) < 4) {
            u.taskStatus.put(key, status);
        }
        return status;
    }

    private void claimTask(User u, String kind, String taskId) {
        String key = kind + taskId;
        if (u.taskStatus.getOrDefault(key, 0) != 3) {
            throw new Failure(1000, "任务还没有完成");
        }
        u.taskStatus.put(key, 4);
    }

    private Object tasks(User u, String kind, JsonArray configured) {
        JsonArray list = configured.deepCopy();
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("status", u.taskStatus.getOrDefault(kind + t.get("id").getAsString(), 0));
        }
        return list;
    }

    private Object welfare(User u) {
        JsonObject c = config.getAsJsonObject("welfare");
        return map("list", tasks(u, "welfare", c.getAsJsonArray("tasks")), "needMeter", c.get("needMeter").getAsInt(),
                "currMeter", u.meter, "rmb", c.get("rmb").getAsString());
    }

    private int countRewarded(User u, String kind) {
        int n = 0;
        for (String key : u.rewarded) {
            if (key.startsWith(u.day + kind)) {
                n++;
            }
        }
        return n;
    }

    private Object videoTasks(User u) {
        JsonArray list = config.getAsJsonArray("videoTasks").deepCopy();
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("timesCount", u.taskStatus.getOrDefault("video" + t.get("id").getAsString(), 0));
        }
        return list;
    }

    // --- gifts

    private int giftStatus(User u, JsonObject gift) {
        if (u.rewarded.contains("gift" + gift.get("id").getAsInt())) {
            return 3;
        }
        long days = (System.currentTimeMillis() - u.registerTime) / (24L * 3600 * 1000);
        return u != guest && days >= gift.get("day").getAsInt() ? 2 : 1;
    }

    private Object gifts(User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : config.getAsJsonArray("gifts")) {
            JsonObject gift = e.getAsJsonObject();
            list.add(map("id", gift.get("id").getAsInt(), "status", giftStatus(u, gift)));
        }
        return map("onOff", "on", "registerTime", u.registerTime, "statusList", list);
    }

    // --- helpers

    private static Map<String, Object> ok() {
        return new LinkedHashMap<>();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        throw new Failure(1, "不存在: " + value);
    }

    private static <T> List<T> page(List<T> all, int pageNum, int size) {
        int from = Math.max(0, (pageNum - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private static int intParam(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }
}
