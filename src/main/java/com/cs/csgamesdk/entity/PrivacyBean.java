/*
 * Holds one process-wide PrivacyBean whose Data carries the server's switches for the login pages.
 * getData returns null until setData is called, so readers must check for null first. The switch
 * values are kept as the raw strings the server sent.
 */
package com.cs.csgamesdk.entity;

/**
 * The server's switches for the login pages, filled once the SDK settings are fetched.
 */
public class PrivacyBean {
    private static final PrivacyBean INSTANCE = new PrivacyBean();
    private Data data;

    public static PrivacyBean getInstance() {
        return INSTANCE;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Every field stays null when the server's answer lacks that key.
     */
    public static class Data {
        private String login_mobile_close;
        private String bindMobilePop;

        public String getLogin_mobile_close() {
            return login_mobile_close;
        }

        public void setLogin_mobile_close(String login_mobile_close) {
            this.login_mobile_close = login_mobile_close;
        }

        public String getBindMobilePop() {
            return bindMobilePop;
        }

        public void setBindMobilePop(String bindMobilePop) {
            this.bindMobilePop = bindMobilePop;
        }
    }
}
