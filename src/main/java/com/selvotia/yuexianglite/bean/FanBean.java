package com.selvotia.yuexianglite.bean;

/**
 * One fan-speed gear: name, state, command code ("-"-separated) and speed, the duration factor of
 * the fan animation (larger is slower).
 */
public class FanBean {
    private String name;
    private int state;
    private String cmdCode;
    private int speed;

    public FanBean(String name, int state, String cmdCode, int speed) {
        this.name = name;
        this.state = state;
        this.cmdCode = cmdCode;
        this.speed = speed;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getCmdCode() {
        return cmdCode;
    }

    public int getSpeed() {
        return speed;
    }
}
