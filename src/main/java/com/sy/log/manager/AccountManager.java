package com.sy.log.manager;

/**
 * The logged-in account id sent with every log; empty before login.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();
    private String accountId = "";

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId == null ? "" : accountId;
    }
}
