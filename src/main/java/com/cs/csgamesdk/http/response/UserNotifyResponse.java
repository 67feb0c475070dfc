/*
 * Common envelope with a data block of recharge-notice settings. Every value is a raw string, so
 * each open flag has to be compared as text by readers. Any missing key leaves its field null.
 */
package com.cs.csgamesdk.http.response;

public class UserNotifyResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Ids, open switches and one URL for the recharge notice and the VIP entry, with a separate id
     * and switch for the QQ variant.
     */
    public static class Data {
        private String recharge_notify_id;
        private String recharge_notify_open;
        private String recharge_vip_open;
        private String recharge_vip_url;
        private String recharge_qq_notify_id;
        private String recharge_qq_vip_open;

        public String getRecharge_notify_id() {
            return recharge_notify_id;
        }

        public void setRecharge_notify_id(String recharge_notify_id) {
            this.recharge_notify_id = recharge_notify_id;
        }

        public String getRecharge_notify_open() {
            return recharge_notify_open;
        }

        public void setRecharge_notify_open(String recharge_notify_open) {
            this.recharge_notify_open = recharge_notify_open;
        }

        public String getRecharge_vip_open() {
            return recharge_vip_open;
        }

        public void setRecharge_vip_open(String recharge_vip_open) {
            this.recharge_vip_open = recharge_vip_open;
        }

        public String getRecharge_vip_url() {
            return recharge_vip_url;
        }

        public void setRecharge_vip_url(String recharge_vip_url) {
            this.recharge_vip_url = recharge_vip_url;
        }

        public String getRecharge_qq_notify_id() {
            return recharge_qq_notify_id;
        }

        public void setRecharge_qq_notify_id(String recharge_qq_notify_id) {
            this.recharge_qq_notify_id = recharge_qq_notify_id;
        }

        public String getRecharge_qq_vip_open() {
            return recharge_qq_vip_open;
        }

        public void setRecharge_qq_vip_open(String recharge_qq_vip_open) {
            this.recharge_qq_vip_open = recharge_qq_vip_open;
        }
    }
}
