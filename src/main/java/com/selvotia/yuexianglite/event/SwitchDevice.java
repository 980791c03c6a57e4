/*
 * Event that carries a list position, a BleDeviceSwitch and the code of the button that was
 * pressed. All three are mutable through setters.
 */
package com.selvotia.yuexianglite.event;

import com.selvotia.yuexianglite.bean.BleDeviceSwitch;

public class SwitchDevice {
    /**
     * The three constants are 0, 1 and 2. Because clickButton is a plain int, nothing limits it to
     * these values.
     */
    public static final int On = 0;
    public static final int FanOn = 1;
    public static final int AllCtl = 2;

    private int position;
    private BleDeviceSwitch bleDevice;
    private int clickButton;

    public SwitchDevice(int position, BleDeviceSwitch bleDevice, int clickButton) {
        this.position = position;
        this.bleDevice = bleDevice;
        this.clickButton = clickButton;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BleDeviceSwitch getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDeviceSwitch bleDevice) {
        this.bleDevice = bleDevice;
    }

    public int getClickButton() {
        return clickButton;
    }

    public void setClickButton(int clickButton) {
        this.clickButton = clickButton;
    }
}
