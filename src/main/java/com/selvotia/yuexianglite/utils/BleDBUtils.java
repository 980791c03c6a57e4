/*
 * Looks up stored BleDevice rows through LitePal that are not deleted and that match the given
 * ids, tids and the room's creation-time tag. is_exists tests for a match, and getExists returns
 * one.
 */
package com.selvotia.yuexianglite.utils;

import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.Room;

import org.litepal.LitePal;

import java.util.List;

/**
 * is_exists(room, deviceIds, deviceTids) //房间中设备是否存在
 * getExists(room, deviceIds, deviceTids) // 获取
 */
public class BleDBUtils {

    //房间中设备是否存在
    public static boolean is_exists(Room room, String deviceIds, String deviceTids) {
        // The match uses LIKE, so % or _ in the arguments act as wildcards, and isDelete must
        // match "0".
        List<BleDevice> dbList = LitePal.where("isDelete like ? and device_ids like ? " +
                        "and device_tids like ? and roomTagCreateTime like ?", "0", deviceIds,
                deviceTids, room.getRoomTagCreateTime()).find(BleDevice.class);
        return dbList.size() > 0;
    }

    // 获取
    public static BleDevice getExists(Room room, String deviceIds, String deviceTids) {
        List<BleDevice> dbList = LitePal.where("isDelete like ? and device_ids like ? " +
                        "and device_tids like ? and roomTagCreateTime like ?", "0", deviceIds,
                deviceTids, room.getRoomTagCreateTime()).find(BleDevice.class);
        // Throws IndexOutOfBoundsException when nothing matches, so check is_exists first; with
        // several matches the first row found is returned.
        return dbList.get(0);
    }
}
