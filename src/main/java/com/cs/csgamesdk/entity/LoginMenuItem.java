package com.cs.csgamesdk.entity;

/**
 * One entry of the other-login grid: its login type, icon and title.
 */
public class LoginMenuItem {
    private final int loginType;
    private final int iconId;
    private final String title;

    public LoginMenuItem(int loginType, int iconId, String title) {
        this.loginType = loginType;
        this.iconId = iconId;
        this.title = title;
    }

    public int getLoginType() {
        return loginType;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
