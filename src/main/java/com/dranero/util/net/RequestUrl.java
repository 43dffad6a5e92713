/*
 * Holds server endpoint paths as string constants grouped by feature. As interface fields they are
 * implicitly public, static and final. Each value starts with a slash and has no host, so a base
 * URL must come from elsewhere; used as a Retrofit @Url, a leading slash keeps the base URL's host
 * but drops its path. Several names share one value, so those calls cannot be told apart by path.
 */
package com.dranero.util.net;

public interface RequestUrl {
    String getRegisterJumpConfig = "/user/getUserCustomTab";//获取个性化入口配置项
    /**
     * Eight constants hold this same path: this one, getCoralStayConfig, getCoralMainHintConfig,
     * getCountOfCoralOpen, getJumpList, getResidentNotifyInfo, getHotActions and
     * isShowHighRewardEnter. Any difference between their calls must come from what is sent with
     * the request.
     */
    String getWalkingCode = "/sysEnt/getVal";// 正在走路
    String drinkWater = "/drinkWater/add/info";// 点击喝水奖励接口
    String getDrinkInfo = "/drinkWater/select/info";// 查询喝水奖励页信息
    String sendDrinkDanmu = "/drinkWater/add/bulletScreen/info";// 发送喝水弹幕接口
    String getBarrageList = "/drinkWater/select/bulletScreen";// 查询喝水弹幕接口
    String praiseBarrage = "/drinkWater/praise/bulletScreen";// 点赞弹幕接口
    String drinkGold = "/drinkWater/add/gold";// 喝水金币接口
    String getWaterCurveAbout = "/drinkWater/select/report";// 查询喝水报告接口
    String changeCupTheme = "/drinkWater/change/cup/info";// 更换水杯主题接口
    String coralDialogConfig = "/shanHu/shanhuInfo/getWindowsConfigV1";// 珊瑚礁弹窗配置接口
    /**
     * Another /sysEnt/getVal alias. Changing this value moves only this constant's callers, not
     * the other aliases.
     */
    String getCoralStayConfig = "/sysEnt/getVal";// 珊瑚礁页面停留时长接口
    String getCoralStayReward = "/v1/task/dowloadAward";// 珊瑚礁领取奖励接口
    String getCoralMainHintConfig = "/sysEnt/getVal";// 珊瑚礁主页提示配置
    String getCountOfCoralOpen = "/sysEnt/getVal";// 珊瑚礁打开次数
    /**
     * A separate full path under /v1/advertising, not built from getMineAdEnterConfig. Editing one
     * leaves the other unchanged.
     */
    String getCmGameAdEnterConfig = "/v1/advertising/game";// 游戏中心页广告位信息
    String getMineAdEnterConfig = "/v1/advertising";
    String checkUpdate = "/setting/version";//版本控制
    String getAppConfig = "/setting/appConfig";
    String showTouTiao = "/v1/advertising/ifShowTouTiao";// 判断是否弹出哪个广告
    String getUserWithdrawFlowStatusApi = "/home/data/v1/withdrawStatus";// 获取用户提现流程状态接口


    //刮一刮
    String getAwardDaynamicByGames = "/v1/advertising/dynamicGold";// 刮一刮游戏动态奖励
    /**
     * Has no /v1 segment, so it is a different route from the /v1/advertising paths above.
     */
    String getCloseConfig = "/advertising/closeButton/Show";// 关闭按钮是否展示
    String getDrawDayInfo = "/video/withdraw/select/info";// 最新提现时间和已提现天数接口
    String sendDrawDayTask = "/video/withdraw/add/video";
    String withDrawDay = "/video/withdraw/receive/rmb";// 提取现金接口
    //===============================特殊金币广告=========================
    String getJumpList = "/sysEnt/getVal"; // 插屏广告跳转列表
    String getUseTimeBoxConfig = "/treasure/box/treasureBox"; //使用时长宝箱配置接口
    String getUseTimeBoxReward = "/treasure/box/award"; //使用时长领取金币接口
    String getHaoLiConfig = "/treasure/box/luxuryGifts";
    String getHaoLiReward = "/treasure/box/luxuryGiftsAward";


    //============================影视项目=========================
    String getH5TimerTaskListNew = "/read/task/list"; //影视查询任务接口
    /**
     * upTaskStatus holds this identical value, and getDialogTaskReward matches
     * getH5TimerTaskRewardNew. Changing one of a pair splits callers that now reach one endpoint.
     */
    String reportH5TimerTaskStatusNew = "/read/task/upTaskStatus"; //影视任务状态上报接口
    String getH5TimerTaskRewardNew = "/read/task/getTaskReward"; //影视获取任务奖励接口
    String getDialogTaskList = "/read/task/mainPageList"; //影视获取弹窗任务列表
    String getYlbRewardOfOpenApp = "/read/task/youliangbaoReward"; //优量宝多任务领取奖励
    String getYlbOpenAppConfig = "/read/task/youliangbaoConfing"; //优量宝广告打开时长任务
    /**
     * Identical to reportH5TimerTaskStatusNew.
     */
    String upTaskStatus = "/read/task/upTaskStatus"; //打开应用任务，点击应用广告开始任务
    String getDialogTaskReward = "/read/task/getTaskReward";

    String getFloatingActionConfig = "/step/indexPageEntrance"; //运营位配置接口

    String getSysNotifyNum = "/sysEnt/getMsgCount"; //查询系统消息接口
    /**
     * Uses the shared getVal path, unlike getSysNotifyNum just above, which has its own
     * getMsgCount path.
     */
    String getResidentNotifyInfo = "/sysEnt/getVal"; //获取常驻通知数据

    String getVideoAdTaskList = "/video/task/list"; //激励视频广告多任务查询多任务接口
    String getVideoAdTaskReward = "/video/task/getTaskReward"; //激励视频广告多任务领取奖励
    String logout = "/login/v1/logout"; //注销

    //=========金币兑换 ===========
    String surplusGold = "/advertising/select/surplus/gold";

    String getMyGoldRank = "/lieBao/getMyGoldRank";
    String getGoldRankList = "/lieBao/getGoldRank";
    String tixianGoldRank = "/v1/withdrawal/rank";



    // 广告位公共接口获取广告数据
    String adList = "/home/data/v1/get/mcn/ad"; //  获取广告数据
    // 获取appID 相关配置信息
    String getAppAdIDListConfig = "/setting/new/getAdDataList";

    // 签到接口
    String getSignInInfo = "/mcn/signIn/client/select/info";//获取签到信息接口
    /**
     * Sign-in queries sit under /mcn/signIn, while signInApi and doubleReward sit under
     * /home/data/v1/task.
     */
    String signBoxAward = "/mcn/signIn/signBoxAward";// 宝箱领取接口

    // 更新用户信息
    String updateUserInfo = "/user/upUserInfo";
    // 签到接口
    String signInApi = "/home/data/v1/task/signV1";


    // 绑定身份证或 OpenId
    String bindForwardInfo = "/home/data/v1/binding/idCardOrOpenId";
    /**
     * Begins with the same segments as bindForwardInfo plus a suffix. Both are complete paths, and
     * neither is derived from the other.
     */
    String bindRealNameInfo = "/home/data/v1/binding/idCardOrOpenIdByWithDrawTask";


    //********************   新累次积分相关开始 S = *****************************
    String walkInfo = "/step/exchangeInfo";
    /**
     * The step group mixes /step, /withdraw, /activity, /login and /v1 prefixes, so no single base
     * path covers it.
     */
    String updateUserStepDataApi = "/step/postStepNum";// 上报步数
    String walkControl = "/step/exchange";
    String getWalkWaters = "/step/stepRandomGold";
    String getWalletQuickTask = "/withdraw/adTaskList";
    String getRandomGold = "/activity/book/getRandomGold";
    String getRewardsInLoginHome = "/login/v1/query/withdraw/record";
    String getRewardOfWalkWater = "/step/clickRandomGold";// 点击领取奖励  新累次积分配套接口
    String getRewardOfComeBack = "/step/welcomeBack/draw";// 回归配套接口  新累次积分配套接口
    String getGoldOfJumpTaoBao = "/v1/advertising/getGoldOfJumpTaoBao";// 淘宝猜一猜配套接口  新累次积分配套接口


    //********************   新累次积分相关结束 E = =
    // *****************************

    // 领取红包奖励
    String openRedPacket = "/openRedPacket/handle/info";

    String getFeiMaVideoAdDownloadTaskConfig = "/shanHu/getFeiMaConfig";
    String getFeiMaVideoAdDownloadTaskReward = "/shanHu/addFeiMaGoldNew";

    //插屏广告是否展示
    String getInterstitialNativeAdConfig = "/advertising/adDialogClickIsShow";

    String getHomeSuperGoldDialogConfig = "/super/gold/windowIsShow";
    String getHomeSuperGoldDialogReward = "/super/gold/awardGoldPlus";


    // 获取注册弹窗配置接口
    String getRegisterDialogConfig = "/v1/newRegister/getRegisterRewardConfig";
    // 获取看一个视频领取红包接口
    String getRegisterLookVideoAdReward = "/v1/newRegister/registerSecondReward";
    /**
     * The invite and wallet paths below share the /loveStep/invite prefix, while getBenefitDetail
     * uses /loveStep/payTribute.
     */
    String getInvitePageInfo = "/loveStep/invite/friendsPage";
    String getFriendList = "/loveStep/invite/friendsList";
    String checkInviteCode = "/loveStep/invite/vilidate/inviteCode";
    String inputInviteCode = "/loveStep/invite/inputInvitationCode";
    String getBenefitDetail = "/loveStep/payTribute/yield/detail";
    String getWithDrawList = "/loveStep/invite/withdrawalList";
    String inviteWithDraw = "/loveStep/invite/friendsWithdrawal";
    String notifyKKZSpeedByTaskId = "/lookMakeMoney/saveProgress";
    String getKKZSpeedByTaskId = "/lookMakeMoney/currentProgress";
    String getInviteWalletPage = "/loveStep/invite/friendsWithdrawalPage";
    String duoYouIsSHow = "/loveStep/yitao/gameIsShowByTime";

    //********************  步数兑换相关接口 s ********************
    String stepUp = "/step/up";
    //********************  步数兑换相关接口 E ********************


    // 步数排行接口
    String getMyRank = "/step/getMyRank/v1";
    /**
     * Ends in /v1 like getMyRank, with the version as the last segment rather than the first.
     */
    String getStepRankList = "/step/getStepRankList/v1";
    String getStepRecord = "/step/initStepCompare";

    // 获取提现卡片列表
    String getTiXianResultCards = "/v1/advertising/withdraw/cardList";
    // 上报数据
    String updateClipContent = "/hdt/info/reportHdtInfo";

    // 飞马加速
    String flySpeedUpNotify = "/shanHu/feiMaQuicken";

    String reportVideoAdClose = "/loveStep/daily/add/video";
    String splashBgTime = "/home/data/v2/get/splashBgTime";

    String easyTaskList = "/relaxed/task/getRelaxedTaskConfig";
    String easyTaskReward = "/relaxed/task/getTaskReward";

    // 任务记录上报且可以获得奖励
    String reportTaskStatusNew = "/welfare/withdraw/upTaskStatus";
    String getTaskRewardNew = "/welfare/withdraw/getTaskReward";
    String getTaskListNew = "/welfare/withdraw/list";

    // 签到翻倍
    String doubleReward = "/home/data/v1/task/doubleSignGold";

    String updateSentiment = "/mcn/active/updateSentiment";
    String oldBuryingPoint = "/event/v1/el";

    String activeLocations = "/activity/getActivityLocations";
    /**
     * Also the shared /sysEnt/getVal path.
     */
    String getHotActions = "/sysEnt/getVal";

    String getHighRewardTasks = "/withDrawTask/getTask";//高价提现任务
    String reportAdInfoAndPhoneInfo = "/withDrawTask/saveClickAdInfo";//广告和手机信息上报
    String reportBeforeDoTask = "/withdraw/reportBeforeDoTask";
    /**
     * The last of the /sysEnt/getVal aliases.
     */
    String isShowHighRewardEnter = "/sysEnt/getVal";// 是否展示高价任务入口
    String getOtherPlatformTaskList = "/game/getRecGameList";// 获取激励金币其他平台任务列表

    /**
     * Shares the /receive/rmb ending with withDrawDay but sits under /welfare/withdraw instead of
     * /video/withdraw.
     */
    String getMeterRmb = "/welfare/withdraw/receive/rmb";//领取任务奖励福利
    String getTaskReward = "/v1/task/taskReceive";//领取任务奖励
    String getDownloadList = "/v1/task/getDowLoadList";//获取下载列表
    String getDownloadReward = "/v1/task/dowloadFinish";//下载完成奖励
    String getFissionRealizationPageData = "/share/withDraw/user/withdraw/page/share";//获取裂变界面数据
    String getFissionRealizationReward = "/share/withDraw/add/withdraw/rmb/new/share";//获取裂变奖励


    /**
     * These wallet paths all sit under /home/data/v1, like adList and the binding paths.
     */
    String walletAccount = "/home/data/v1/get/user/account";//获得用户现金金额(钱包)
    String walletGoldList = "/home/data/v1/get/user/payroll";// 获得金币记录(钱包)
    String walletForwardInfo = "/home/data/v1/user/withdraw/page";//获取提现页面的信息
    String walletForwardCount = "/home/data/v1/user/withdraw/count";//获取用户累计提现，今日提现等数据
    String submitForwardInfo = "/home/data/v1/add/withdraw/rmb/new"; // 提交提现申请

    String getHomeActionDialogConfig = "/notice/get"; // 首页活动弹窗配置

    String getUserWithdrawShareInfoApi = "/user/getUserWithdrawInfo";
    String getUserWithdrawShareGoldApi = "/user/addUserWithdrawShareGold";
    String reportAdOperational = "/ad/reportAdOperational";
    /**
     * Sits under /step like getFloatingActionConfig, though the two are separate paths.
     */
    String getHomeJumpConfig = "/step/floatBallConfig";
}
