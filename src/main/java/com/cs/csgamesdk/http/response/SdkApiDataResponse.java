/*
 * Common envelope with a data block that carries only the is_open switch as a raw string, which
 * stays null when missing.
 */
package com.cs.csgamesdk.http.response;

public class SdkApiDataResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String is_open;

        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }
    }
}
