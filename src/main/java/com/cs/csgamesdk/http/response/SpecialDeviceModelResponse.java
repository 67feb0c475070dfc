/*
 * Common envelope whose data block holds a list of device model strings, null when the list is
 * missing.
 */
package com.cs.csgamesdk.http.response;

import java.util.List;

public class SpecialDeviceModelResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private List<String> items;

        public List<String> getItems() {
            return items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }
    }
}
