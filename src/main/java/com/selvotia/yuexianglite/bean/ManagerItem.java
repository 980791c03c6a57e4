package com.selvotia.yuexianglite.bean;

/**
 * One row of the manager list: a room header when room is non-null, otherwise a device row.
 */
public class ManagerItem {
    private Room room;
    private BleDevice bleDevice;

    public ManagerItem(Room room) {
        this.room = room;
    }

    public Room getRoom() {
        return room;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }
}
