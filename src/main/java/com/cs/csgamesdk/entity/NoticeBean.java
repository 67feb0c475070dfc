package com.cs.csgamesdk.entity;

/**
 * The launch notice last fetched from the server, shown by NoticeDialog.
 */
public class NoticeBean {
    private static final NoticeBean INSTANCE = new NoticeBean();
    private Object data;

    public static NoticeBean getInstance() {
        return INSTANCE;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
