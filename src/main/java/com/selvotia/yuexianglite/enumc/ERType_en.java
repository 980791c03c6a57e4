/*
 * Mirrors ERType with the same constant names in the same order. Here getType returns a string
 * equal to the constant's own name, so both enums can be matched by name.
 */
package com.selvotia.yuexianglite.enumc;

public enum ERType_en {
    /**
     * 客厅
     */
    LivingRoom("LivingRoom"),
    /**
     * 主卧
     */
    MasterBedroom("MasterBedroom"),
    /**
     * 厨房
     */
    Kitchen("Kitchen"),
    /**
     * 餐厅
     */
    DiningRoom("DiningRoom"),
    /**
     * 客房
     */
    GuestRoom("GuestRoom"),
    /**
     * 洗手间
     */
    Washroom("Washroom"),
    /**
     * 自定义
     */
    Custom("Custom");
    String type;

    ERType_en(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
