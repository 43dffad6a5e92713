package com.veldalin.youli2.startup;

/**
 * 入口：zfby 任务 SDK（zouluyouli://zfby?Login=1）
 */
public class StartupHelper {

    /**
     * The app carries no such SDK, so, like WindowUtils.initialize for the "moku" link, this has
     * no effect.
     */
    public static void init() {
    }
}
