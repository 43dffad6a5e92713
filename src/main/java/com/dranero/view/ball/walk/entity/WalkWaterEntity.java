/*
 * Fields have getters only. configList is not set by the constructor, so an instance built in code
 * has a null list, which WalkWaterView treats as having no entries. WalkWaterView builds one with
 * id 4 and no gold as its video-task entry.
 */
package com.dranero.view.ball.walk.entity;

import java.util.List;

/**
 * One ball: its gold (num), its name, ballType 0 for a gold ball and anything else for a ball that
 * opens its configured links, and ifShowVideo 0 when its gold is taken without a video.
 */
public class WalkWaterEntity {
    private int id;
    private int num;
    private String name;
    private int ballType;
    private int ifShowVideo;
    private List<BallActionVo> configList;

    public WalkWaterEntity(int id, int num, String name, int ballType, int ifShowVideo) {
        this.id = id;
        this.num = num;
        this.name = name;
        this.ballType = ballType;
        this.ifShowVideo = ifShowVideo;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public int getBallType() {
        return ballType;
    }

    public int getIfShowVideo() {
        return ifShowVideo;
    }

    public List<BallActionVo> getConfigList() {
        return configList;
    }
}
