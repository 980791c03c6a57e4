/*
 * Extends Room with an isChecked selection flag that starts false; the name is passed to Room's
 * constructor.
 */
package com.selvotia.yuexianglite.bean;

public class RoomType extends Room {
    private boolean isChecked;

    public RoomType(String room_name) {
        super(room_name);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
