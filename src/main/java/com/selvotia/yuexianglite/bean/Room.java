package com.selvotia.yuexianglite.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * A room stored by LitePal. roomTagCreateTime is its key, which BleDevice rows point to;
 * roomModifyTime holds epoch milliseconds as text; isDelete is a 0/1 soft-delete flag.
 */
public class Room extends LitePalSupport implements Serializable {
    private String roomName;
    private String roomType;
    private String roomTagCreateTime;
    private String roomModifyTime;
    private int isDelete = 0;

    public Room() {
    }

    /**
     * Used by RoomType: the text is both the type shown on the chip and the room name.
     */
    public Room(String room_name) {
        this.roomType = room_name;
        this.roomName = room_name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getRoomTagCreateTime() {
        return roomTagCreateTime;
    }

    public void setRoomTagCreateTime(String roomTagCreateTime) {
        this.roomTagCreateTime = roomTagCreateTime;
    }

    public void setRoomModifyTime(String roomModifyTime) {
        this.roomModifyTime = roomModifyTime;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
