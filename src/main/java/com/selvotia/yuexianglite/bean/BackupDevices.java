package com.selvotia.yuexianglite.bean;

import java.util.List;

/**
 * One named backup of all rooms and devices, kept on the server as JSON in UserData.userDevice.
 */
public class BackupDevices {
    private String saveName;
    private List<Room> rooms;
    private List<BleDevice> bleDevices;

    public BackupDevices(List<Room> rooms, List<BleDevice> bleDevices) {
        this.rooms = rooms;
        this.bleDevices = bleDevices;
    }

    public String getSaveName() {
        return saveName;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public List<BleDevice> getBleDevices() {
        return bleDevices;
    }
}
