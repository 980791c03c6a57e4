/*
 * Wraps a BleDevice with an isChecked flag, which starts false, so the device can be marked as
 * selected.
 */
package com.selvotia.yuexianglite.bean;

import java.io.Serializable;

public class DeviceType implements Serializable {
    private boolean isChecked;
    private BleDevice device;

    public DeviceType(BleDevice device) {
        this.device = device;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public BleDevice getDevice() {
        return device;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }
}
