/*
 * A LitePal-persisted user record that stores login details, a token, a code with its creation
 * time, and a behaviour log. OperationBean.saveOperation reads userBehavior from the first row,
 * appends operations to it as a JSON list and re-saves the object as the only row. Every other
 * field is a plain value with a getter and setter, and the times are stored as Strings, so their
 * format is not fixed here.
 */
package com.selvotia.yuexianglite.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class UserData extends LitePalSupport implements Serializable {
    private int id;
    private String userId;
    private String userPsw;
    private String userDevice;
    /**
     * A JSON array of OperationBean objects. It is null or empty until the first saveOperation
     * call writes it.
     */
    private String userBehavior;
    private String token;
    private String lastTimeLogin;
    private String code;
    /**
     * A String timestamp for when code was created, stored alongside it.
     */
    private String codeCreateLastTime;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserPsw(String userPsw) {
        this.userPsw = userPsw;
    }

    public String getUserPsw() {
        return userPsw;
    }

    public void setUserDevice(String userDevice) {
        this.userDevice = userDevice;
    }

    public String getUserDevice() {
        return userDevice;
    }

    public void setUserBehavior(String userBehavior) {
        this.userBehavior = userBehavior;
    }

    public String getUserBehavior() {
        return userBehavior;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setLastTimeLogin(String lastTimeLogin) {
        this.lastTimeLogin = lastTimeLogin;
    }

    public String getLastTimeLogin() {
        return lastTimeLogin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeCreateLastTime() {
        return codeCreateLastTime;
    }

    public void setCodeCreateLastTime(String codeCreateLastTime) {
        this.codeCreateLastTime = codeCreateLastTime;
    }

}
