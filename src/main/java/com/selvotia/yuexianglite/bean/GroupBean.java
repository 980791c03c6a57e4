/*
 * Pairs one Room with its device list; the constructor stores both references as given and checks
 * neither for null.
 */
package com.selvotia.yuexianglite.bean;

import java.util.List;

/**
 * A room together with its devices.
 */
public class GroupBean {
    private Room room;
    private List<BleDevice> bleDevices;

    public GroupBean(Room room, List<BleDevice> bleDevices) {
        this.room = room;
        this.bleDevices = bleDevices;
    }

    public Room getRoom() {
        return room;
    }

    public List<BleDevice> getBleDevices() {
        return bleDevices;
    }
}
