package com.selvotia.yuexianglite.event;

/**
 * Event for renaming (isDelete 0) or deleting (isDelete 1) a room, with the list position and the
 * room's fields. A plain class, so subscribers of Room do not receive it.
 */
public class ModifyRoom {
    private int position;
    private int isDelete;
    private String roomName;
    private String roomTagCreateTime;

    public ModifyRoom(int position) {
        this.position = position;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomTagCreateTime() {
        return roomTagCreateTime;
    }

    public void setRoomTagCreateTime(String roomTagCreateTime) {
        this.roomTagCreateTime = roomTagCreateTime;
    }
}
