/*
 * Tags device kinds with string codes that getType returns, and the code here only stores them.
 */
package com.selvotia.yuexianglite.enumc;

/**
 * 设备类型
 */
public enum EDType {
    /**
     * 冲洗
     */
    CWL_TYPE("1001"),
    /**
     * 冲洗烘干
     */
    CWSL_TYPE("1002"),
    /**
     * 智能防疫柜--抽屉
     */
    CWL_TYPE_128("10025"),
    /**
     * 智能防疫柜--衣柜
     */
    CWSL_TYPE_128("10026"),
    /**
     * 智能管道杀菌器
     */
    CWL_TYPE_135("10035"),
    /**
     * 防臭防虫地漏
     */
    FL_TYPE("10010"),
    /**
     * 地柜地漏
     */
    FL_TYPE1("10017"),
    /**
     * 灭菌地漏
     */
    FL_TYPE2("10045"),
    /**
     * 花洒面版
     */
    FLBP_TYPE("10021"),
    /**
     * 早中晚擦手纸调度器
     */
    WSD_TYPE12("10019"),
    /**
     * 循环擦手纸调度器
     */
    WSD_TYPE13("10020"),
    /**
     * 循环擦手纸调度器带机身灯带
     */
    WSD_TYPE13_NEW("10039"),
    /**
     * 三色分区面板
     */
    LED_TYPE("10023"),
    /**
     * 飞利浦画镜
     */
    TM_TYPE("10015"),
    /**
     * 恒温沐浴器
     */
    QY_TYPE("1101"),
    /**
     * 可调光彩虹灯
     */
    PT_LIGHT_TYPE("10027"),
    /**
     * 四分区彩虹灯45寸
     */
    LED_GROUP45_TYPE("10031"),
    /**
     * 四屏公廁屏
     */
    LED_SHOW_4_TYPE("10037"),
    /**
     * 和度水温灯
     */
    SHUI_WEN_DENG("13508"),
    /**
     * 电热纯温湿复热器
     */
    DXWSFSD_TYPE("10043"),
    /**
     * 纯温湿复热暖手器
     */
    SXWSFSD_TYPE("10041"),
    /**
     * 花洒蔬果洗（柚霸）
     */
    YUBA_TYPE("13307"),
    /**
     * 智能消毒器
     */
    DISINFECTION_TYPE("14001"),
    /**
     * 充电冲洗
     */
    CHARGING_CWL_TYPE("1501"),
    /**
     * 充电双控冲洗
     */
    CHARGING_SK_CWL_TYPE("1502");


    /**
     * The codes are all distinct, but they are not all the same length: some have four digits and
     * some five. Compare them as whole strings with equals, never by prefix or as numbers. A
     * prefix test for "1001" would also match "10010", and a numeric sort would place "1101"
     * before "10010".
     */
    String type;

    EDType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
