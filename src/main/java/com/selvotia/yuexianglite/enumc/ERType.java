/*
 * Maps each room kind to its Chinese display label through getType. Custom is the entry for rooms
 * that fit none of the fixed kinds.
 */
package com.selvotia.yuexianglite.enumc;

public enum ERType {

    /**
     * 客厅
     */
    LivingRoom("客厅"),
    /**
     * 主卧
     */
    MasterBedroom("主卧"),
    /**
     * 厨房
     */
    Kitchen("厨房"),
    /**
     * 餐厅
     */
    DiningRoom("餐厅"),
    /**
     * 客房
     */
    GuestRoom("客房"),
    /**
     * 洗手间
     */
    Washroom("洗手间"),
    /**
     * 自定义
     */
    Custom("自定义");
    String type;

    ERType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
