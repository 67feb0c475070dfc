/*
 * Holds the game settings as plain mutable fields with no checks. The strings stay null and both
 * switches stay false until their setters are called.
 */
package com.cs.csgamesdk.entity;

/**
 * The game's settings given at SDK start.
 */
public class GameParams {
    private String gameId;
    private String referer;
    /**
     * Field names match the underscored key names, with matching is/set accessors.
     */
    private boolean sdk_red_bag_open;
    private boolean sdk_special_report_open;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public boolean isSdk_red_bag_open() {
        return sdk_red_bag_open;
    }

    public void setSdk_red_bag_open(boolean sdk_red_bag_open) {
        this.sdk_red_bag_open = sdk_red_bag_open;
    }

    public boolean isSdk_special_report_open() {
        return sdk_special_report_open;
    }

    public void setSdk_special_report_open(boolean sdk_special_report_open) {
        this.sdk_special_report_open = sdk_special_report_open;
    }
}
