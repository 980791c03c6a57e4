/*
 * Describes one control button: its label, an integer state, the command code it stands for and an
 * enable flag.
 */
package com.selvotia.yuexianglite.bean;

/**
 * @Description: 按钮
 */
public class ButtonBean {
    private String name;
    private int state;
    private String cmdCode;
    /**
     * Starts at 0. The three-argument constructor does not set it, so only setEnable changes it.
     */
    private int enable = 0;

    public ButtonBean() {
    }

    public ButtonBean(String name, int state, String cmdCode) {
        this.name = name;
        this.state = state;
        this.cmdCode = cmdCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(String cmdCode) {
        this.cmdCode = cmdCode;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
