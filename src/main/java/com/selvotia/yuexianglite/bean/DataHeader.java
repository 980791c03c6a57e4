package com.selvotia.yuexianglite.bean;

import java.util.List;

/**
 * The account server's JSON reply: code (1 = done), msg, and the accounts in data.
 */
public class DataHeader {
    private int code;
    private String msg;
    private List<UserData> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<UserData> getData() {
        return data;
    }
}
