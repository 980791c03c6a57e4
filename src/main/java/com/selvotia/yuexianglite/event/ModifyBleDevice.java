/*
 * Holds one device edit as plain data: the list position, fixed when the event is built, and the
 * delete flag plus the device's name, English description, room tag time, ids and tids, each set
 * through its own setter. toString prints all seven fields.
 */
package com.selvotia.yuexianglite.event;

/**
 * Event for renaming (isDelete 0) or deleting (isDelete 1) a device, with the list position and
 * the device's fields. A plain class, so subscribers of BleDevice do not receive it.
 */
public class ModifyBleDevice {
    /**
     * Set only by the constructor; there is no setter, so a different position needs a new event.
     */
    private int position;
    /**
     * An int that starts at 0, so a new event counts as a rename until setIsDelete(1) is called.
     */
    private int isDelete;
    private String device_name;
    private String device_en_description;
    private String roomTagCreateTime;
    private String device_ids;
    private String device_tids;

    public ModifyBleDevice(int position) {
        this.position = position;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_en_description() {
        return device_en_description;
    }

    public void setDevice_en_description(String device_en_description) {
        this.device_en_description = device_en_description;
    }

    public String getRoomTagCreateTime() {
        return roomTagCreateTime;
    }

    public void setRoomTagCreateTime(String roomTagCreateTime) {
        this.roomTagCreateTime = roomTagCreateTime;
    }

    public String getDevice_ids() {
        return device_ids;
    }

    public void setDevice_ids(String device_ids) {
        this.device_ids = device_ids;
    }

    public String getDevice_tids() {
        return device_tids;
    }

    public void setDevice_tids(String device_tids) {
        this.device_tids = device_tids;
    }

    @Override
    public String toString() {
        // Null text fields print as 'null' between the quotes, because string concatenation turns
        // null into that word.
        return "ModifyBleDevice{" +
                "position=" + position +
                ", isDelete=" + isDelete +
                ", device_name='" + device_name + '\'' +
                ", device_en_description='" + device_en_description + '\'' +
                ", roomTagCreateTime='" + roomTagCreateTime + '\'' +
                ", device_ids='" + device_ids + '\'' +
                ", device_tids='" + device_tids + '\'' +
                '}';
    }
}
