/*
 * Read-only holder of one action's icon, name and link; it has no setters and no constructor
 * arguments.
 */
package com.dranero.view.ball.walk.entity;

/**
 * One configured entry of a ball: its icon, name and the link it opens.
 */
public class BallActionVo {
    private String icon;
    private String name;
    private String link;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
