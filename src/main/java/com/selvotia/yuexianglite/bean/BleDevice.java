/*
 * A LitePal-persisted record of one Bluetooth device, identified by an id string and a type string
 * (device_tids). saveData fills a given instance with the id, the type and a Chinese plus English
 * display name, chosen by comparing the type string against EDType values, and then stores it
 * through LitePal. The remaining fields are plain properties with getters and setters, and the
 * class is Serializable so whole instances can be serialized.
 */
package com.selvotia.yuexianglite.bean;

import com.selvotia.yuexianglite.enumc.EDType;
import com.selvotia.yuexianglite.utils.LogPrint;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class BleDevice extends LitePalSupport implements Serializable {
    /**
     * 设备名称
     */
    private String device_name;
    /**
     * Type code of the device; saveData compares it with EDType type strings to choose the display
     * names.
     */
    private String device_tids;
    /**
     * saveData writes the same sId into both device_ids and device_description, so after saveData
     * the two are equal.
     */
    private String device_ids;
    private String device_description;
    /**
     * 商品英文名称
     */
    private String device_en_description;

    private String roomTagCreateTime;
    /**
     * The isDelete and isCreate flags start at 0, and saveData leaves them unchanged.
     */
    private int isDelete = 0;
    private int isCreate = 0;

    public BleDevice() {

    }

    /**
     * Sets only the type code; every other String field stays null until set.
     */
    public BleDevice(String device_tids) {
        this.device_tids = device_tids;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_tids() {
        return device_tids;
    }

    public void setDevice_tids(String device_tids) {
        this.device_tids = device_tids;
    }

    public String getDevice_ids() {
        return device_ids;
    }

    public void setDevice_ids(String device_ids) {
        this.device_ids = device_ids;
    }

    public String getDevice_description() {
        return device_description;
    }

    public void setDevice_description(String device_description) {
        this.device_description = device_description;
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

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsCreate() {
        return isCreate;
    }

    public void setIsCreate(int isCreate) {
        this.isCreate = isCreate;
    }

    /**
     * Works on the device argument, not on the receiving instance, so any BleDevice can serve as
     * the caller. sTids must be non-null because each test calls sTids.equals, while sId may be
     * null. For example, sTids equal to EDType.FLBP_TYPE's type gives the names "AC普通风扇灯" and "AC
     * Fan Lamp".
     */
    public void saveData(String sId, String sTids, BleDevice device) {
        LogPrint.e("sId:" + sId + ",sTids:" + sTids);
        device.setDevice_description(sId);
        device.setDevice_ids(sId);
        device.setDevice_tids(sTids);
        // Branches are tried in order and the first match wins. Several different type codes share
        // one name pair; for example, the CWL, CWSL and CWL_135 codes all yield "Dimmable Lamp".
        if (sTids.equals(EDType.CWL_TYPE.getType())||sTids.equals(EDType.CWL_TYPE_128.getType())) {
            device.setDevice_name("双色灯");
            device.setDevice_en_description("Dimmable Lamp");
        } else if (sTids.equals(EDType.CWSL_TYPE.getType())||sTids.equals(EDType.CWSL_TYPE_128.getType())) {
            device.setDevice_name("双色灯");
            device.setDevice_en_description("Dimmable Lamp");
        } else if (sTids.equals(EDType.CWL_TYPE_135.getType())) {
            device.setDevice_name("双色灯");
            device.setDevice_en_description("Dimmable Lamp");
        } else if (sTids.equals(EDType.FL_TYPE.getType()) || sTids.equals(EDType.FL_TYPE1.getType()) || sTids.equals(EDType.FL_TYPE2.getType())) {
            device.setDevice_name("变频风扇灯");
            device.setDevice_en_description("VVVF Fan Lamp");
        } else if (sTids.equals(EDType.DISINFECTION_TYPE.getType())) {
            device.setDevice_name("消毒风扇灯");
            device.setDevice_en_description("Disinfection Fan Lamp");
        } else if (sTids.equals(EDType.CHARGING_CWL_TYPE.getType())) {
            device.setDevice_name("充电双色台灯");
            device.setDevice_en_description("Desk Lamp");
        } else if (sTids.equals(EDType.CHARGING_SK_CWL_TYPE.getType())) {
            device.setDevice_name("充电双色台灯S");
            device.setDevice_en_description("Desk Lamp's");
        } else if (sTids.equals(EDType.FLBP_TYPE.getType())) {
            device.setDevice_name("AC普通风扇灯");
            device.setDevice_en_description("AC Fan Lamp");
        } else if (sTids.equals(EDType.WSD_TYPE12.getType()) || sTids.equals(EDType.WSD_TYPE13.getType()) || sTids.equals(EDType.WSD_TYPE13_NEW.getType())) {
            device.setDevice_name("卧室风扇灯");
            device.setDevice_en_description("Bedroom Fan Lamp");
        } else if (sTids.equals(EDType.LED_TYPE.getType())) {
            device.setDevice_name("遥控开关");
            device.setDevice_en_description("Remote Switch");
        } else if (sTids.equals(EDType.TM_TYPE.getType())) {
            device.setDevice_name("天猫开关");
            device.setDevice_en_description("Tmall Switch");
        } else if (sTids.equals(EDType.QY_TYPE.getType())) {
            device.setDevice_name("AC调光风扇灯");
            device.setDevice_en_description("AC Dimmed Fan Lamp");
        } else if (sTids.equals(EDType.PT_LIGHT_TYPE.getType())) {
            device.setDevice_name("灯开关");
            device.setDevice_en_description("Lamp Switch");
        } else if (sTids.equals(EDType.LED_GROUP45_TYPE.getType())) {
            device.setDevice_name("遥控开关");
            device.setDevice_en_description("Remote Switch");
        } else if (sTids.equals(EDType.LED_SHOW_4_TYPE.getType())) {
            device.setDevice_name("展厅开关");
            device.setDevice_en_description("DisplayRoom Switch");
        } else if (sTids.equals(EDType.SHUI_WEN_DENG.getType())) {
            device.setDevice_name("水纹灯");
            device.setDevice_en_description("Water pattern lamp");
        } else if (sTids.equals(EDType.YUBA_TYPE.getType())) {
            device.setDevice_name("浴霸控制");
            device.setDevice_en_description("Bathroom master");
        } else if (sTids.equals(EDType.DXWSFSD_TYPE.getType())||sTids.equals(EDType.SXWSFSD_TYPE.getType())){
            device.setDevice_name("卧室风扇灯");
            device.setDevice_en_description("Bedroom Fan Lamp");
        }else {
            device.setDevice_name("未知设备");
            device.setDevice_en_description("Unknown Device");
        }
        // With LitePal, save() inserts a record that has not been stored yet and updates one that
        // already has.
        device.save();
    }

    /**
     * Lists every field, so null fields appear as 'null' in log output.
     */
    @Override
    public String toString() {
        return "BleDevice{" +
                "device_name='" + device_name + '\'' +
                ", device_tids='" + device_tids + '\'' +
                ", device_ids='" + device_ids + '\'' +
                ", device_description='" + device_description + '\'' +
                ", device_en_description='" + device_en_description + '\'' +
                ", roomTagCreateTime='" + roomTagCreateTime + '\'' +
                ", isDelete=" + isDelete +
                ", isCreate=" + isCreate +
                '}';
    }
}
