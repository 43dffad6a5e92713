/*
 * Bundles remote app configuration: switches stored as int flags, daily limits, text snippets,
 * lists and nested config objects, each with a plain getter and setter. Several fields carry
 * initial values in their declarations, so a fresh instance reports those values for anything
 * never set, while the rest default to 0, false or null. No method reads one field to compute
 * another; every accessor only returns or replaces its own field.
 */
package com.veldalin.youli2.Vo;

import java.util.List;

/**
 * 接口或app配置信息返回对象
 */
public class RemoteAppConfigVo {

    /**
     * 功能模块全局开关配置，1，开
     */
    private int globalOnOff = 1;

    /**
     * 每天lockscreen最大可被拉起的次数
     */
    private int lockScreenDay = -1;

    /**
     * 每天 balltool 最大可被拉起的次数
     */
    private int deskToolDay = -1;

    /**
     * Starts at 0, while videoTabOnOff and zhuanHaiOnOff start at 1.
     */
    private int haotuIsShow = 0;

    /**
     * Kept as raw text. Nothing in this class parses or checks it, so any format checking is left
     * to whoever reads it.
     */
    private String stepFormula;

    /**
     * stepEffectImgConfig is a plain String and stepTipWords a list of StepTipWord. Both stay null
     * until set.
     */
    private String stepEffectImgConfig;
    private List<StepTipWord> stepTipWords;

    /**
     * Both flags start at 1, the same as globalOnOff, so an instance that is never configured
     * reports them as 1.
     */
    private int videoTabOnOff = 1;
    private int zhuanHaiOnOff = 1;

    /**
     * Null until set, and the setter keeps the given list reference. Readers must handle a null
     * list as well as an empty one.
     */
    private List<ActiveEventVo> activeSettingList;

    /**
     * 倒计时若干秒弹出加分弹窗
     */
    private int popUpSecond;

    /**
     * fissionStatus and the ShanHu and liebao switches below all default to 0. No range is
     * declared, so any int is accepted.
     */
    private int fissionStatus;

    /**
     * 首页闪护开关
     */
    private int homeShanHuSwitchConfig;

    private int playShanHuSwitchConfig;

    private int liebaoSwitchConfig;

    /**
     * Null until set; setCheatApps keeps the caller's list reference rather than a copy.
     */
    private List<String> cheatApps;

    /**
     * 屏锁弹窗开关
     */
    private int lockScreenSwitchConfig;

    /**
     * 淘宝升级提示_总开关
     */
    private int taoBaoTipsSwitchFirst;
    /**
     * 淘宝升级提示_弹窗概率
     */
    private int taoBaoTipsSwitchSecond;

    /**
     * lockscreen ad view 展示中 toast 提示文案配置
     */
    private String adViewShowToastContent;

    /**
     * 视频解锁间隔时间配置
     */
    private int videoIntervalTimeConfig;

    /**
     * 视频无广告时出自家视频
     */
    private boolean ownVideoShowFlg;

    /**
     * 服务器的当前时间
     */
    private String serverTime;

    /**
     * 底部导航icon配置
     */
    private BottomNavigatorBean navigator;

    /**
     * Nested DrinkWaterTipConfigVo, null until set. Like navigator, it is not validated here.
     */
    private DrinkWaterTipConfigVo drinkWaterPopConfig;

    /**
     * Returns 1 for a fresh instance because of the field initializer. setGlobalOnOff overwrites
     * it with any int, including values other than 0 and 1.
     */
    public int getGlobalOnOff() {
        return globalOnOff;
    }

    public void setGlobalOnOff(int globalOnOff) {
        this.globalOnOff = globalOnOff;
    }

    public int getHaotuIsShow() {
        return haotuIsShow;
    }

    public void setHaotuIsShow(int haotuIsShow) {
        this.haotuIsShow = haotuIsShow;
    }

    public int getVideoTabOnOff() {
        return videoTabOnOff;
    }

    public void setVideoTabOnOff(int videoTabOnOff) {
        this.videoTabOnOff = videoTabOnOff;
    }

    public int getZhuanHaiOnOff() {
        return zhuanHaiOnOff;
    }

    public void setZhuanHaiOnOff(int zhuanHaiOnOff) {
        this.zhuanHaiOnOff = zhuanHaiOnOff;
    }

    public BottomNavigatorBean getNavigator() {
        return navigator;
    }

    public void setNavigator(BottomNavigatorBean navigator) {
        this.navigator = navigator;
    }

    public List<ActiveEventVo> getActiveSettingList() {
        return activeSettingList;
    }

    public void setActiveSettingList(List<ActiveEventVo> activeSettingList) {
        this.activeSettingList = activeSettingList;
    }

    /**
     * popUpSecond has no initializer, so an unset value reads as 0.
     */
    public int getPopUpSecond() {
        return popUpSecond;
    }

    public void setPopUpSecond(int popUpSecond) {
        this.popUpSecond = popUpSecond;
    }

    public int getFissionStatus() {
        return fissionStatus;
    }

    public void setFissionStatus(int fissionStatus) {
        this.fissionStatus = fissionStatus;
    }

    public int getHomeShanHuSwitchConfig() {
        return homeShanHuSwitchConfig;
    }

    public void setHomeShanHuSwitchConfig(int homeShanHuSwitchConfig) {
        this.homeShanHuSwitchConfig = homeShanHuSwitchConfig;
    }

    public int getPlayShanHuSwitchConfig() {
        return playShanHuSwitchConfig;
    }

    public void setPlayShanHuSwitchConfig(int playShanHuSwitchConfig) {
        this.playShanHuSwitchConfig = playShanHuSwitchConfig;
    }

    public List<String> getCheatApps() {
        return cheatApps;
    }

    public void setCheatApps(List<String> cheatApps) {
        this.cheatApps = cheatApps;
    }

    public int getLiebaoSwitchConfig() {
        return liebaoSwitchConfig;
    }

    public void setLiebaoSwitchConfig(int liebaoSwitchConfig) {
        this.liebaoSwitchConfig = liebaoSwitchConfig;
    }

    public int getLockScreenSwitchConfig() {
        return lockScreenSwitchConfig;
    }

    public void setLockScreenSwitchConfig(int lockScreenSwitchConfig) {
        this.lockScreenSwitchConfig = lockScreenSwitchConfig;
    }

    public int getTaoBaoTipsSwitchFirst() {
        return taoBaoTipsSwitchFirst;
    }

    public void setTaoBaoTipsSwitchFirst(int taoBaoTipsSwitchFirst) {
        this.taoBaoTipsSwitchFirst = taoBaoTipsSwitchFirst;
    }

    /**
     * Stored as a bare int with no range check, so the scale of the probability is decided by the
     * code that reads it.
     */
    public int getTaoBaoTipsSwitchSecond() {
        return taoBaoTipsSwitchSecond;
    }

    public void setTaoBaoTipsSwitchSecond(int taoBaoTipsSwitchSecond) {
        this.taoBaoTipsSwitchSecond = taoBaoTipsSwitchSecond;
    }

    public String getAdViewShowToastContent() {
        return adViewShowToastContent;
    }

    public void setAdViewShowToastContent(String adViewShowToastContent) {
        this.adViewShowToastContent = adViewShowToastContent;
    }

    /**
     * No unit is enforced here. The int comes back exactly as set, or 0 if it was never set.
     */
    public int getVideoIntervalTimeConfig() {
        return videoIntervalTimeConfig;
    }

    public void setVideoIntervalTimeConfig(int videoIntervalTimeConfig) {
        this.videoIntervalTimeConfig = videoIntervalTimeConfig;
    }

    /**
     * Uses the boolean is- prefix, so bean-style tools see the property as ownVideoShowFlg. It is
     * false until set.
     */
    public boolean isOwnVideoShowFlg() {
        return ownVideoShowFlg;
    }

    public void setOwnVideoShowFlg(boolean ownVideoShowFlg) {
        this.ownVideoShowFlg = ownVideoShowFlg;
    }

    /**
     * serverTime is kept as an unparsed String, so any time arithmetic needs the caller to parse
     * it first.
     */
    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Returns -1 until set. That value differs from 0, so an unset daily count can be told apart
     * from a configured zero.
     */
    public int getLockScreenDay() {
        return lockScreenDay;
    }

    public void setLockScreenDay(int lockScreenDay) {
        this.lockScreenDay = lockScreenDay;
    }

    /**
     * Also starts at -1, like lockScreenDay.
     */
    public int getDeskToolDay() {
        return deskToolDay;
    }

    public void setDeskToolDay(int deskToolDay) {
        this.deskToolDay = deskToolDay;
    }

    public String getStepFormula() {
        return stepFormula;
    }

    public void setStepFormula(String stepFormula) {
        this.stepFormula = stepFormula;
    }

    public String getStepEffectImgConfig() {
        return stepEffectImgConfig;
    }

    public void setStepEffectImgConfig(String stepEffectImgConfig) {
        this.stepEffectImgConfig = stepEffectImgConfig;
    }

    public List<StepTipWord> getStepTipWords() {
        return stepTipWords;
    }

    public void setStepTipWords(List<StepTipWord> stepTipWords) {
        this.stepTipWords = stepTipWords;
    }

    public DrinkWaterTipConfigVo getDrinkWaterPopConfig() {
        return drinkWaterPopConfig;
    }

    public void setDrinkWaterPopConfig(DrinkWaterTipConfigVo drinkWaterPopConfig) {
        this.drinkWaterPopConfig = drinkWaterPopConfig;
    }
}
