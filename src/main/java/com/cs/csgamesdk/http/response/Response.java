package com.cs.csgamesdk.http.response;

/**
 * The common answer of the SDK server: code "1" is success, msg tells why not.
 */
public class Response {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
