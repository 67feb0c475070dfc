/*
 * Holds one saved login as plain fields with no checks. Any field left unset stays null.
 */
package com.cs.csgamesdk.entity;

/**
 * A stored login: user name, password and the game it belongs to.
 */
public class Account {
    private String userName;
    private String password;
    private String gameid;

    public Account() {
    }

    /**
     * This constructor leaves gameid null; it can be filled afterwards with setGameid.
     */
    public Account(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }
}
