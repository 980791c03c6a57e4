/*
 * Pairs a BleDevice with an on/off state for its lamp and a separate one for its fan. It is an
 * in-memory holder only: it has no logic, and both flags default to false.
 */
package com.selvotia.yuexianglite.bean;

import java.io.Serializable;

public class BleDeviceSwitch implements Serializable {
    private BleDevice bleDevice;
    private boolean isOn = false;
    private boolean isFanOn = false;

    public BleDeviceSwitch() {
    }

    /**
     * Lamp state only; the fan state stays false.
     */
    public BleDeviceSwitch(BleDevice bleDevice, boolean isOn) {
        this.bleDevice = bleDevice;
        this.isOn = isOn;
    }

    /**
     * Sets both states, for devices that have a fan as well as a lamp.
     */
    public BleDeviceSwitch(BleDevice bleDevice, boolean isOn, boolean isFanOn) {
        this.bleDevice = bleDevice;
        this.isOn = isOn;
        this.isFanOn = isFanOn;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public boolean isFanOn() {
        return isFanOn;
    }

    public void setFanOn(boolean fanOn) {
        isFanOn = fanOn;
    }
}
