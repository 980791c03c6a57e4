/*
 * Holds the two edit modes as int codes: EditRoom is 0 and EditDevice is 1.
 */
package com.selvotia.yuexianglite.enumc;

public enum EditType {
    /**
     * 编辑房间
     */
    EditRoom(0),
    /**
     * 编辑设备
     */
    EditDevice(1);
    int type;

    EditType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
