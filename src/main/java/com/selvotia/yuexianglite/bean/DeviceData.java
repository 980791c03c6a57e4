/*
 * Builds the control layout for one product type: fan gear beans, fan buttons, general buttons,
 * timer-slot buttons, and the code arrays for light on/off, light up/down and speed. getDeviceData
 * runs an if/else-if chain over EDType type strings. Each branch fills seven local arrays from
 * localized labels and dash-separated code strings, then copies them into a new DeviceData through
 * the setters. Groups a product lacks are null, and an unmatched type returns null rather than an
 * object. The sub argument is read only by the LED_TYPE and LED_GROUP45_TYPE branches, where it
 * selects which channel buttons receive setEnable(-1).
 */
package com.selvotia.yuexianglite.bean;

import android.content.Context;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.enumc.BState;
import com.selvotia.yuexianglite.enumc.EDType;

/**
 * Holds one product's control groups as arrays. Any of the seven fields may be null when the
 * product has no such group, so a caller must null-check a group before iterating it.
 */
public class DeviceData {
    /**
     * Joins two codes inside one button's code string, as in the LED channel buttons'
     * "135-0-0@136-0-0". Splitting that string on this separator gives the two codes "135-0-0" and
     * "136-0-0".
     */
    public static final String splitCode = "@";     //按键码分隔符
    /**
     * In every table built below, the fourth FanBean argument falls from 12000 at the first gear
     * to 2000 at the last. With six gears it drops 2000 per step; with three gears it goes 12000,
     * 7000, 2000.
     */
    private FanBean[] fanBeans;                     //风扇
    private ButtonBean[] btBeans;                   //按键
    /**
     * In the two charging branches this array holds charging (and socket) switch buttons rather
     * than durations, so its contents depend on the type and not only on its name.
     */
    private ButtonBean[] timeBeans;                 //定时
    private ButtonBean[] fanBtBeans;                //风扇按键
    /**
     * Always two entries, index 0 for light on and index 1 for light off. Several types (FL_TYPE2,
     * DISINFECTION_TYPE, SHUI_WEN_DENG, DXWSFSD/SXWSFSD) put the same code in both slots.
     */
    private String[] switchLightCode;               //灯光开关
    /**
     * Unlike the other code arrays, each entry is a bare number without the dashed three-part
     * form, e.g. {"135", "151"}. Any caller must handle that format separately from the dashed
     * codes.
     */
    private String[] tbCodes;                       //增减灯光
    /**
     * Only the SHUI_WEN_DENG branch gives this a value, {"150-0-0", "152-0-0"}. Every other branch
     * sets it to null.
     */
    private String[] speedCode;                     //调速

    /**
     * The getters hand back the stored array itself, not a copy. A change to an element, such as a
     * bean's state, is seen by everyone holding this DeviceData.
     */
    public FanBean[] getFanBeans() {
        return fanBeans;
    }
    /**
     * The setters keep the caller's array reference as-is. Later changes the caller makes to that
     * array show up here too.
     */
    public void setFanBeans(FanBean[] fanBeans) {
        this.fanBeans = fanBeans;
    }
    public ButtonBean[] getFanBtBeans() {
        return fanBtBeans;
    }
    public void setFanBtBeans(ButtonBean[] fanBtBeans) {
        this.fanBtBeans = fanBtBeans;
    }
    public ButtonBean[] getBtBeans() {
        return btBeans;
    }
    public void setBtBeans(ButtonBean[] btBeans) {
        this.btBeans = btBeans;
    }
    public ButtonBean[] getTimeBeans() {
        return timeBeans;
    }
    public void setTimeBeans(ButtonBean[] timeBeans) {
        this.timeBeans = timeBeans;
    }
    public String[] getSwitchLightCode() {
        return switchLightCode;
    }
    public void setSwitchLightCode(String[] switchLightCode) {
        this.switchLightCode = switchLightCode;
    }
    public String[] getTbCodes() {
        return tbCodes;
    }
    public void setTbCodes(String[] tbCodes) {
        this.tbCodes = tbCodes;
    }
    public String[] getSpeedCode() {
        return speedCode;
    }
    public void setSpeedCode(String[] speedCode) {
        this.speedCode = speedCode;
    }

    /**
     * 按钮控制
     * @param type 产品型号
     */
    public DeviceData getDeviceData(Context context, String type, String sub) {
        // The method reads no field of this instance. It builds its result in these seven locals
        // and a new DeviceData, so any instance can act as the factory and stays unchanged. Java's
        // definite-assignment rule forces every branch that reaches the setters to assign all
        // seven locals. A new branch that skips one will not compile. A null type throws
        // NullPointerException at the first equals call.
        ButtonBean[] btBeans;
        FanBean[] fanBeans;
        ButtonBean[] timeBeans;
        ButtonBean[] fanBtBeans;
        String[] switchLightCode;
        String[] tbCodes;
        String[] speedCode;
        // Created before the type is matched. When no branch matches, the method returns null and
        // discards this object.
        DeviceData deviceData = new DeviceData();
        // Both cold/warm light types first get the 128-series tables. The nested check below then
        // overwrites all three arrays for CWL_TYPE, so these values survive only for CWL_TYPE_128.
        if (type.equals(EDType.CWL_TYPE_128.getType())
        ||  type.equals(EDType.CWL_TYPE.getType())) {//灯光控制中的冷暖光控制
            // Each button starts in BState.uncheck. Its third argument is a code string of three
            // dash-separated numbers, and the button order here fixes the index each label gets.
            btBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.light_yellow), BState.uncheck.getState(), "151-255-100"),
                    new ButtonBean(context.getString(R.string.light_dawn), BState.uncheck.getState(), "151-51-100"),
                    new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "130-18-50"),
                    new ButtonBean(context.getString(R.string.light_twilight), BState.uncheck.getState(), "151-26-65"),
                    new ButtonBean(context.getString(R.string.light_white), BState.uncheck.getState(), "151-255-0"),
                    new ButtonBean(context.getString(R.string.subsection), BState.uncheck.getState(), "141-0-0"),
                    new ButtonBean(context.getString(R.string.most_light), BState.uncheck.getState(), "151-255-50"),
                    new ButtonBean(context.getString(R.string.neutral_light), BState.uncheck.getState(), "151-128-50"),
            };
            // This same on/off pair and tbCodes pair are reused by the CWSL, CWL_TYPE_135 and both
            // charging branches.
            switchLightCode = new String[]{"133-0-0", "136-0-0"};
            tbCodes = new String[]{"135", "151"};
            // Runs after the shared assignments so that it replaces them. Moving it above them
            // would leave CWL_TYPE with the 128-series codes.
            if (type.equals(EDType.CWL_TYPE.getType())) {//CWL_TYPE使用另一套码值
                // Each code's first field here is 128 lower than its counterpart above, and the
                // other two fields stay the same. For example, 151-255-100 becomes 23-255-100 and
                // 130-18-50 becomes 2-18-50. The on/off and tb codes shift the same way: 133 to 5,
                // 136 to 8, 135 to 7 and 151 to 23.
                btBeans = new ButtonBean[]{
                        new ButtonBean(context.getString(R.string.light_yellow), BState.uncheck.getState(), "23-255-100"),
                        new ButtonBean(context.getString(R.string.light_dawn), BState.uncheck.getState(), "23-51-100"),
                        new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "2-18-50"),
                        new ButtonBean(context.getString(R.string.light_twilight), BState.uncheck.getState(), "23-26-65"),
                        new ButtonBean(context.getString(R.string.light_white), BState.uncheck.getState(), "23-255-0"),
                        new ButtonBean(context.getString(R.string.subsection), BState.uncheck.getState(), "13-0-0"),
                        new ButtonBean(context.getString(R.string.most_light), BState.uncheck.getState(), "23-255-50"),
                        new ButtonBean(context.getString(R.string.neutral_light), BState.uncheck.getState(), "23-128-50"),
                };
                switchLightCode = new String[]{"5-0-0", "8-0-0"};
                tbCodes = new String[]{"7", "23"};
            }
            // Pure light types have no fan gears, timers, fan buttons or speed codes. These must
            // still be set to null to satisfy definite assignment.
            fanBeans = null;
            timeBeans = null;
            fanBtBeans = null;
            speedCode = null;
        }else if (type.equals(EDType.CWSL_TYPE_128.getType())
        ||  type.equals(EDType.CWSL_TYPE.getType())) {//灯光控制中的冷暖光控制
            // Same as the CWL table except the seventh button. It is fu_light with 131-255-50,
            // where CWL has most_light with 151-255-50.
            btBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.light_yellow), BState.uncheck.getState(), "151-255-100"),
                    new ButtonBean(context.getString(R.string.light_dawn), BState.uncheck.getState(), "151-51-100"),
                    new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "130-18-50"),
                    new ButtonBean(context.getString(R.string.light_twilight), BState.uncheck.getState(), "151-26-65"),
                    new ButtonBean(context.getString(R.string.light_white), BState.uncheck.getState(), "151-255-0"),
                    new ButtonBean(context.getString(R.string.subsection), BState.uncheck.getState(), "141-0-0"),
                    new ButtonBean(context.getString(R.string.fu_light), BState.uncheck.getState(), "131-255-50"),
                    new ButtonBean(context.getString(R.string.neutral_light), BState.uncheck.getState(), "151-128-50"),

            };
            switchLightCode = new String[]{"133-0-0", "136-0-0"};
            tbCodes = new String[]{"135", "151"};
            // The same override pattern as CWL_TYPE, with the same 128 offset. The fu_light code
            // 131-255-50 becomes 3-255-50.
            if (type.equals(EDType.CWSL_TYPE.getType())) {//CWSL_TYPE使用另一套码值
                btBeans = new ButtonBean[]{
                        new ButtonBean(context.getString(R.string.light_yellow), BState.uncheck.getState(), "23-255-100"),
                        new ButtonBean(context.getString(R.string.light_dawn), BState.uncheck.getState(), "23-51-100"),
                        new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "2-18-50"),
                        new ButtonBean(context.getString(R.string.light_twilight), BState.uncheck.getState(), "23-26-65"),
                        new ButtonBean(context.getString(R.string.light_white), BState.uncheck.getState(), "23-255-0"),
                        new ButtonBean(context.getString(R.string.subsection), BState.uncheck.getState(), "13-0-0"),
                        new ButtonBean(context.getString(R.string.fu_light), BState.uncheck.getState(), "3-255-50"),
                        new ButtonBean(context.getString(R.string.neutral_light), BState.uncheck.getState(), "23-128-50"),
                };
                switchLightCode = new String[]{"5-0-0", "8-0-0"};
                tbCodes = new String[]{"7", "23"};
            }
            fanBeans = null;
            timeBeans = null;
            fanBtBeans = null;
            speedCode = null;
        }else if (type.equals(EDType.CWL_TYPE_135.getType())) {//灯光控制
            // Identical to the 128-series CWL_TYPE_128 table, with no override step. CWL_TYPE_135
            // therefore always uses the higher code set.
            btBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.light_yellow), BState.uncheck.getState(), "151-255-100"),
                    new ButtonBean(context.getString(R.string.light_dawn), BState.uncheck.getState(), "151-51-100"),
                    new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "130-18-50"),
                    new ButtonBean(context.getString(R.string.light_twilight), BState.uncheck.getState(), "151-26-65"),
                    new ButtonBean(context.getString(R.string.light_white), BState.uncheck.getState(), "151-255-0"),
                    new ButtonBean(context.getString(R.string.subsection), BState.uncheck.getState(), "141-0-0"),
                    new ButtonBean(context.getString(R.string.most_light), BState.uncheck.getState(), "151-255-50"),
                    new ButtonBean(context.getString(R.string.neutral_light), BState.uncheck.getState(), "151-128-50"),
            };
            switchLightCode = new String[]{"133-0-0", "136-0-0"};
            tbCodes = new String[]{"135", "151"};
            fanBeans = null;
            timeBeans = null;
            fanBtBeans = null;
            speedCode = null;
        }else if (type.equals(EDType.CHARGING_CWL_TYPE.getType())) {//充电类灯光控制
            // Three of these codes reuse light-table codes: All_bright uses 151-255-50 like
            // most_light, s_yellow uses 151-255-100 like light_yellow, and s_white uses 151-255-0
            // like light_white.
            btBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.All_open), BState.uncheck.getState(), "140-255-50"),
                    new ButtonBean(context.getString(R.string.All_Close), BState.uncheck.getState(), "137-0-0"),
                    new ButtonBean(context.getString(R.string.All_bright), BState.uncheck.getState(), "151-255-50"),
                    new ButtonBean(context.getString(R.string.s_yellow), BState.uncheck.getState(), "151-255-100"),
                    new ButtonBean(context.getString(R.string.s_white), BState.uncheck.getState(), "151-255-0"),
            };
            // The charging on/off buttons live in timeBeans. Their codes are 132-0-0 and 145-0-0.
            timeBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.Turn_on_charging), BState.uncheck.getState(), "132-0-0"),
                    new ButtonBean(context.getString(R.string.Turn_off_charging), BState.uncheck.getState(), "145-0-0"),
            };
            switchLightCode = new String[]{"133-0-0", "136-0-0"};
            tbCodes = new String[]{"135", "151"};
            fanBeans = null;
            speedCode = null;
            fanBtBeans = null;

        }else if (type.equals(EDType.CHARGING_SK_CWL_TYPE.getType())) {
            // The button table, on/off codes and tb codes match CHARGING_CWL_TYPE exactly. The
            // only difference between the two types is in timeBeans below.
            btBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.All_open), BState.uncheck.getState(), "140-255-50"),
                    new ButtonBean(context.getString(R.string.All_Close), BState.uncheck.getState(), "137-0-0"),
                    new ButtonBean(context.getString(R.string.All_bright), BState.uncheck.getState(), "151-255-50"),
                    new ButtonBean(context.getString(R.string.s_yellow), BState.uncheck.getState(), "151-255-100"),
                    new ButtonBean(context.getString(R.string.s_white), BState.uncheck.getState(), "151-255-0")
            };
            // The first two entries equal the CHARGING_CWL_TYPE list, so indices 0 and 1 mean the
            // same in both types. Indices 2 and 3 add socket open (146-0-0) and socket close
            // (147-0-0).
            timeBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.Turn_on_charging), BState.uncheck.getState(), "132-0-0"),
                    new ButtonBean(context.getString(R.string.Turn_off_charging), BState.uncheck.getState(), "145-0-0"),
                    new ButtonBean(context.getString(R.string.Open_the_socket), BState.uncheck.getState(), "146-0-0"),
                    new ButtonBean(context.getString(R.string.Close_the_socket), BState.uncheck.getState(), "147-0-0"),
            };
            switchLightCode = new String[]{"133-0-0", "136-0-0"};
            tbCodes = new String[]{"135", "151"};
            fanBeans = null;
            speedCode = null;
            fanBtBeans = null;

        }else if (type.equals(EDType.FL_TYPE.getType())
                ||  type.equals(EDType.FL_TYPE1.getType())) {
            //风扇的风量和定时按键以及开关
            fanBeans = new FanBean[]{
                    new FanBean(context.getString(R.string.first_gear), BState.uncheck.getState(), "14-0-0", 12000),
                    new FanBean(context.getString(R.string.second_gear), BState.uncheck.getState(), "10-0-0", 10000),
                    new FanBean(context.getString(R.string.third_gear), BState.uncheck.getState(), "3-0-0", 8000),
                    new FanBean(context.getString(R.string.fourth_gear), BState.uncheck.getState(), "12-0-0", 6000),
                    new FanBean(context.getString(R.string.fifth_gear), BState.uncheck.getState(), "16-0-0", 4000),
                    new FanBean(context.getString(R.string.six_gear), BState.uncheck.getState(), "15-0-0", 2000),
            };
            // FL_TYPE and FL_TYPE1 share every table in this branch. The six gears above pair
            // codes 14, 10, 3, 12, 16 and 15 with numbers from 12000 down to 2000 in steps of
            // 2000. The four fan buttons are off, normal rotation, natural wind and reverse.
            fanBtBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.Off_fan), BState.uncheck.getState(), "11-0-0"),
                    new ButtonBean(context.getString(R.string.normal_rotate), BState.uncheck.getState(), "18-0-0"),
                    new ButtonBean(context.getString(R.string.nature_wine), BState.uncheck.getState(), "19-0-0"),
                    new ButtonBean(context.getString(R.string.reverse_rotate), BState.uncheck.getState(), "20-0-0"),
            };
            // Four timer buttons, from thirty minutes to four hours, at indices 0 to 3 in that
            // order.
            timeBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.thirty_minutes_m), BState.uncheck.getState(), "17-0-0"),
                    new ButtonBean(context.getString(R.string.one_hour), BState.uncheck.getState(), "22-0-0"),
                    new ButtonBean(context.getString(R.string.tow_hours), BState.uncheck.getState(), "23-0-0"),
                    new ButtonBean(context.getString(R.string.four_hours), BState.uncheck.getState(), "24-0-0"),
            };
            //开灯 关灯
            switchLightCode = new String[]{"5-0-0", "6-0-0"};
            // These types have no general buttons, no light up/down codes and no speed codes.
            // Light control is limited to the on/off pair above.
            btBeans = null;
            tbCodes = null;//增减灯光码
            speedCode = null;//调速
        }else if (type.equals(EDType.FL_TYPE2.getType())) {//风扇的风量和定时按键以及开关
            // Uses the same six gear labels and the same 12000-to-2000 numbers as FL_TYPE, paired
            // with this type's own codes.
            fanBeans = new FanBean[]{//风量
                    new FanBean(context.getString(R.string.first_gear), BState.uncheck.getState(), "132-0-0", 12000),
                    new FanBean(context.getString(R.string.second_gear), BState.uncheck.getState(), "138-0-0", 10000),
                    new FanBean(context.getString(R.string.third_gear), BState.uncheck.getState(), "131-0-0", 8000),
                    new FanBean(context.getString(R.string.fourth_gear), BState.uncheck.getState(), "140-0-0", 6000),
                    new FanBean(context.getString(R.string.fifth_gear), BState.uncheck.getState(), "144-0-0", 4000),
                    new FanBean(context.getString(R.string.six_gear), BState.uncheck.getState(), "143-0-0", 2000),
            };
            // Compared with FL_TYPE, this list inserts all_off at index 1, which pushes normal
            // rotation, natural wind and reverse one index later.
            fanBtBeans = new ButtonBean[]{//按钮
                    new ButtonBean(context.getString(R.string.Off_fan), BState.uncheck.getState(), "139-0-0"),
                    new ButtonBean(context.getString(R.string.all_off), BState.uncheck.getState(), "130-0-0"),
                    new ButtonBean(context.getString(R.string.normal_rotate), BState.uncheck.getState(), "146-0-0"),
                    new ButtonBean(context.getString(R.string.nature_wine), BState.uncheck.getState(), "147-0-0"),
                    new ButtonBean(context.getString(R.string.reverse_rotate), BState.uncheck.getState(), "148-0-0"),
            };
            // Three timers, one, two and four hours. There is no thirty-minute entry, so index 0
            // means one hour here but thirty minutes in FL_TYPE.
            timeBeans = new ButtonBean[]{//定时
                    new ButtonBean(context.getString(R.string.one_hour), BState.uncheck.getState(), "150-0-0"),
                    new ButtonBean(context.getString(R.string.tow_hours), BState.uncheck.getState(), "151-0-0"),
                    new ButtonBean(context.getString(R.string.four_hours), BState.uncheck.getState(), "152-0-0"),
            };
            // The same code sits in both slots, so light on and light off send one identical code.
            switchLightCode = new String[]{"132-0-0", "132-0-0"};//开灯,关灯
            btBeans = null;
            tbCodes = null;//增减灯光码
            speedCode = null;//调速
        }else if (type.equals(EDType.FLBP_TYPE.getType())) {//风扇类产品
            // Three gears only, with numbers 12000, 7000 and 2000.
            fanBeans = new FanBean[]{//调速按钮
                    new FanBean(context.getString(R.string.first_gear), BState.uncheck.getState(), "8-0-0", 12000),
                    new FanBean(context.getString(R.string.second_gear), BState.uncheck.getState(), "24-0-0", 7000),
                    new FanBean(context.getString(R.string.third_gear), BState.uncheck.getState(), "2-0-0", 2000),
            };
            // A one-element array, so a caller indexing past 0 in this type's fan buttons would go
            // out of bounds.
            fanBtBeans = new ButtonBean[]{//按钮
                    new ButtonBean(context.getString(R.string.Off_fan), BState.uncheck.getState(), "17-0-0"),
            };
            // Four timers, and the only table here with an eight-hour entry (7-0-0) at index 3.
            timeBeans = new ButtonBean[]{//定时
                    new ButtonBean(context.getString(R.string.one_hour), BState.uncheck.getState(), "5-0-0"),
                    new ButtonBean(context.getString(R.string.tow_hours), BState.uncheck.getState(), "19-0-0"),
                    new ButtonBean(context.getString(R.string.four_hours), BState.uncheck.getState(), "3-0-0"),
                    new ButtonBean(context.getString(R.string.eight_hours), BState.uncheck.getState(), "7-0-0"),
            };
            //开关灯
            switchLightCode = new String[]{"9-0-0", "4-0-0"};
            btBeans = null;
            tbCodes = null;//增减灯光码
            speedCode = null;//调速
        }else if (type.equals(EDType.WSD_TYPE12.getType())||
                type.equals(EDType.WSD_TYPE13.getType())||
                type.equals(EDType.WSD_TYPE13_NEW.getType())) {//WSD类的按钮
            // WSD_TYPE12 gets its own tables. WSD_TYPE13 and WSD_TYPE13_NEW share the else tables,
            // so those two types always produce identical layouts.
            if (type.equals(EDType.WSD_TYPE12.getType())) {
                // Three gears, low, middle and high, with the usual 12000, 7000 and 2000 numbers.
                fanBeans = new FanBean[]{//风量
                        new FanBean(context.getString(R.string.low_gear), BState.uncheck.getState(), "21-0-0", 12000),
                        new FanBean(context.getString(R.string.middle_gear), BState.uncheck.getState(), "16-0-0", 7000),
                        new FanBean(context.getString(R.string.high_gear), BState.uncheck.getState(), "6-0-0", 2000),
                };
                // Unlike the other WSD table, this list has ventilation on and off as separate
                // codes (35 and 36) plus a light switch button, and it has no Off_fan entry.
                fanBtBeans = new ButtonBean[]{//按键
                        new ButtonBean(context.getString(R.string.all_off), BState.uncheck.getState(), "3-0-0"),
                        new ButtonBean(context.getString(R.string.wsd_ventilation_on), BState.uncheck.getState(), "35-0-0"),
                        new ButtonBean(context.getString(R.string.wsd_ventilation_off), BState.uncheck.getState(), "36-0-0"),
                        new ButtonBean(context.getString(R.string.wsd_light_switch), BState.uncheck.getState(), "8-0-0"),
                        new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "2-0-0"),
                };
                // The on/off and tb codes are specific to WSD_TYPE12 and use small numbers, like
                // the other non-128-series codes.
                switchLightCode = new String[]{"11-0-0", "10-0-0"};//开灯,关灯
                tbCodes = new String[]{"22", "23"};//增减灯光码
            }else{
                fanBeans = new FanBean[]{//风量
                        new FanBean(context.getString(R.string.low_gear), BState.uncheck.getState(), "149-0-0", 12000),
                        new FanBean(context.getString(R.string.middle_gear), BState.uncheck.getState(), "141-0-0", 7000),
                        new FanBean(context.getString(R.string.high_gear), BState.uncheck.getState(), "134-0-0", 2000),
                };
                // Starts with Off_fan, so each label sits at a different index than in the
                // WSD_TYPE12 list above.
                fanBtBeans = new ButtonBean[]{//按键
                        new ButtonBean(context.getString(R.string.Off_fan), BState.uncheck.getState(), "144-0-0"),
                        new ButtonBean(context.getString(R.string.all_off), BState.uncheck.getState(), "133-0-0"),
                        new ButtonBean(context.getString(R.string.wsd_ventilation_on), BState.uncheck.getState(), "136-0-0"),
                        new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "130-0-0"),
                        new ButtonBean(context.getString(R.string.subsection), BState.uncheck.getState(), "131-0-0"),
                };
                // The light up/down pair is the common 135/151 pair used by the 128-series light
                // types.
                switchLightCode = new String[]{"139-0-0", "138-0-0"};//开灯,关灯
                tbCodes = new String[]{"135", "151"};//增减灯光码
            }
            // Placed after the inner if/else so both WSD variants share these nulls instead of
            // repeating them in each sub-branch.
            btBeans = null;
            timeBeans = null;
            speedCode = null;//调速码
        }else if (type.equals(EDType.DISINFECTION_TYPE.getType())) {//消毒类
            //风机控制
            fanBeans = new FanBean[]{
                    new FanBean(context.getString(R.string.sleep_gear), BState.uncheck.getState(), "142-0-0", 12000),
                    new FanBean(context.getString(R.string.work_gear), BState.uncheck.getState(), "144-0-0", 7000),
                    new FanBean(context.getString(R.string.strong_gear), BState.uncheck.getState(), "141-0-0", 2000),
            };
            //按钮
            fanBtBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.Off_fan), BState.uncheck.getState(), "129-0-0"),
                    new ButtonBean(context.getString(R.string.toggle_lamplight), BState.uncheck.getState(), "136-0-0"),
                    new ButtonBean(context.getString(R.string.light_30m), BState.uncheck.getState(), "135-0-0"),
                    new ButtonBean(context.getString(R.string.fan_30m), BState.uncheck.getState(), "143-0-0"),
            };
            //开关灯
            switchLightCode = new String[]{"130-0-0", "130-0-0"};
            //增减灯光
            tbCodes = new String[]{"134", "132"};
            // Disinfection keeps fan gears, fan buttons, the single on/off code 130-0-0 in both
            // slots, and tb codes 134/132. It has no general buttons, timers or speed codes.
            btBeans = null;
            timeBeans = null;
            speedCode = null;//调速码
        }else if (type.equals(EDType.TM_TYPE.getType())) {
            //定时控制
            timeBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.fifteen_seconds), BState.uncheck.getState(), "154-0-0"),
                    new ButtonBean(context.getString(R.string.thirty_seconds), BState.uncheck.getState(), "155-0-0"),
                    new ButtonBean(context.getString(R.string.sixty_seconds), BState.uncheck.getState(), "156-0-0"),
                    new ButtonBean(context.getString(R.string.fifteen_minutes_m), BState.uncheck.getState(), "152-0-0"),
                    new ButtonBean(context.getString(R.string.thirty_minutes_m), BState.uncheck.getState(), "150-0-0"),
                    new ButtonBean(context.getString(R.string.sixty_minutes), BState.uncheck.getState(), "151-0-0"),
                    new ButtonBean(context.getString(R.string.tow_hours), BState.uncheck.getState(), "157-0-0"),
                    new ButtonBean(context.getString(R.string.four_hours), BState.uncheck.getState(), "153-0-0"),
            };
            //开关灯
            switchLightCode = new String[]{"179-0-0", "178-0-0"};
            // Timer-only type with on/off codes 179/178. Its timer labels match PT_LIGHT_TYPE, but
            // the fifteen-second and four-hour codes differ: 154 and 153 here, 161 and 162 there.
            btBeans = null;
            fanBtBeans = null;
            fanBeans = null;
            tbCodes = null;//增减灯光码
            speedCode = null;//调速码
        }else if (type.equals(EDType.QY_TYPE.getType())) {
            //风机控制
            fanBeans = new FanBean[]{
                    new FanBean(context.getString(R.string.low_gear), BState.uncheck.getState(), "149-0-0", 12000),
                    new FanBean(context.getString(R.string.middle_gear), BState.uncheck.getState(), "144-0-0", 7000),
                    new FanBean(context.getString(R.string.high_gear), BState.uncheck.getState(), "134-0-0", 2000),
            };
            //按钮
            fanBtBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.Off_fan), BState.uncheck.getState(), "133-0-0"),
                    new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "130-0-0"),
                    new ButtonBean(context.getString(R.string.subsection), BState.uncheck.getState(), "141-0-0"),
            };
            //开关灯
            switchLightCode = new String[]{"132-0-0", "136-0-0"};
            //增减灯光
            tbCodes = new String[]{"135", "151"};
            // QY keeps three gears, three fan buttons, on/off 132/136 and the 135/151 tb pair. Its
            // other groups are null.
            btBeans = null;
            timeBeans = null;
            speedCode = null;
        }else if (type.equals(EDType.PT_LIGHT_TYPE.getType())) {
            //定时控制
            timeBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.fifteen_seconds), BState.uncheck.getState(), "161-0-0"),
                    new ButtonBean(context.getString(R.string.thirty_seconds), BState.uncheck.getState(), "155-0-0"),
                    new ButtonBean(context.getString(R.string.sixty_seconds), BState.uncheck.getState(), "156-0-0"),
                    new ButtonBean(context.getString(R.string.fifteen_minutes_m), BState.uncheck.getState(), "152-0-0"),
                    new ButtonBean(context.getString(R.string.thirty_minutes_m), BState.uncheck.getState(), "150-0-0"),
                    new ButtonBean(context.getString(R.string.sixty_minutes), BState.uncheck.getState(), "151-0-0"),
                    new ButtonBean(context.getString(R.string.tow_hours), BState.uncheck.getState(), "157-0-0"),
                    new ButtonBean(context.getString(R.string.four_hours), BState.uncheck.getState(), "162-0-0"),
            };
            // Uses the same on/off pair as TM_TYPE, so only the two differing timer codes tell
            // these layouts apart.
            switchLightCode = new String[]{"179-0-0", "178-0-0"};
            btBeans = null;
            fanBtBeans = null;
            fanBeans = null;
            tbCodes = null;//增减灯光码
            speedCode = null;//调速码
        }else if (type.equals(EDType.LED_TYPE.getType())) {
            //定时控制
            timeBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.fifteen_seconds), BState.uncheck.getState(), "139-0-0"),
                    new ButtonBean(context.getString(R.string.thirty_seconds), BState.uncheck.getState(), "140-0-0"),
                    new ButtonBean(context.getString(R.string.sixty_seconds), BState.uncheck.getState(), "141-0-0"),
                    new ButtonBean(context.getString(R.string.fifteen_minutes_m), BState.uncheck.getState(), "142-0-0"),
                    new ButtonBean(context.getString(R.string.thirty_minutes_m), BState.uncheck.getState(), "143-0-0"),
                    new ButtonBean(context.getString(R.string.sixty_minutes), BState.uncheck.getState(), "144-0-0"),
                    new ButtonBean(context.getString(R.string.tow_hours), BState.uncheck.getState(), "145-0-0"),
                    new ButtonBean(context.getString(R.string.four_hours), BState.uncheck.getState(), "146-0-0"),
            };
            //按钮
            btBeans = new ButtonBean[]{
                    new ButtonBean("A", BState.uncheck.getState(), "135-0-0@136-0-0"),
                    new ButtonBean("B", BState.uncheck.getState(), "137-0-0@138-0-0"),
                    new ButtonBean("C", BState.uncheck.getState(), "147-0-0@148-0-0"),
            };
            // sub picks which channel buttons get setEnable(-1). "1" leaves only A untouched, "2"
            // leaves A and B, and any other value leaves all three. The indices assume the A, B, C
            // order above. A null sub throws NullPointerException here, because equals is called
            // on it.
            if (sub.equals("1")){
                btBeans[1].setEnable(-1);
                btBeans[2].setEnable(-1);
            }else if (sub.equals("2")){
                btBeans[2].setEnable(-1);
            }
            // This on/off pair is shared by all three LED branches.
            switchLightCode = new String[]{"150-0-0", "149-0-0"};//开关灯
            fanBeans = null;
            tbCodes = null;
            speedCode = null;
            fanBtBeans = null;
        }else if (type.equals(EDType.LED_SHOW_4_TYPE.getType())) {//LED灯4通道
            //按钮
            btBeans = new ButtonBean[]{
                    new ButtonBean("A", BState.uncheck.getState(), "135-0-0@136-0-0"),
                    new ButtonBean("B", BState.uncheck.getState(), "137-0-0@138-0-0"),
                    new ButtonBean("C", BState.uncheck.getState(), "147-0-0@148-0-0"),
                    new ButtonBean("D", BState.uncheck.getState(), "159-0-0@160-0-0"),
            };
            // Four channels A to D, with no sub check, no timers and no tb codes. The channel
            // codes match the first four of LED_GROUP45_TYPE.
            switchLightCode = new String[]{"150-0-0", "149-0-0"};//开关灯
            fanBtBeans = null;
            timeBeans = null;
            fanBeans = null;
            tbCodes = null;
            speedCode = null;
        }else if (type.equals(EDType.LED_GROUP45_TYPE.getType())) {//LED灯4/5通道
            //定时控制
            timeBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.fifteen_seconds), BState.uncheck.getState(), "139-0-0"),
                    new ButtonBean(context.getString(R.string.thirty_seconds), BState.uncheck.getState(), "140-0-0"),
                    new ButtonBean(context.getString(R.string.sixty_seconds), BState.uncheck.getState(), "141-0-0"),
                    new ButtonBean(context.getString(R.string.fifteen_minutes_m), BState.uncheck.getState(), "142-0-0"),
                    new ButtonBean(context.getString(R.string.thirty_minutes_m), BState.uncheck.getState(), "143-0-0"),
                    new ButtonBean(context.getString(R.string.sixty_minutes), BState.uncheck.getState(), "144-0-0"),
                    new ButtonBean(context.getString(R.string.tow_hours), BState.uncheck.getState(), "145-0-0"),
                    new ButtonBean(context.getString(R.string.four_hours), BState.uncheck.getState(), "146-0-0"),
            };
            //按钮
            btBeans = new ButtonBean[]{
                    new ButtonBean("A", BState.uncheck.getState(), "135-0-0@136-0-0"),
                    new ButtonBean("B", BState.uncheck.getState(), "137-0-0@138-0-0"),
                    new ButtonBean("C", BState.uncheck.getState(), "147-0-0@148-0-0"),
                    new ButtonBean("D", BState.uncheck.getState(), "159-0-0@160-0-0"),
                    new ButtonBean("E", BState.uncheck.getState(), "161-0-0@162-0-0"),

            };
            // Only sub "4" changes anything. It calls setEnable(-1) on E at index 4 and leaves A
            // through D untouched. Every other value, including "5", leaves all five channels. The
            // timer codes 139 to 146 are the same as LED_TYPE's.
            if (sub.equals("4")){
                btBeans[4].setEnable(-1);
            }
            // Same on/off codes as the other LED types.
            switchLightCode = new String[]{"150-0-0", "149-0-0"};//开关灯
            fanBeans = null;
            tbCodes = null;
            speedCode = null;
            fanBtBeans = null;
        }else if (type.equals(EDType.SHUI_WEN_DENG.getType())) {
            // Eight timer buttons labelled one to eight seconds. The codes are 139, 140, 141, 149,
            // 145, 146, 147 and 148, so a code cannot be derived from its index.
            timeBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.time_1s), BState.uncheck.getState(), "139-0-0"),
                    new ButtonBean(context.getString(R.string.time_2s), BState.uncheck.getState(), "140-0-0"),
                    new ButtonBean(context.getString(R.string.time_3s), BState.uncheck.getState(), "141-0-0"),
                    new ButtonBean(context.getString(R.string.time_4s), BState.uncheck.getState(), "149-0-0"),
                    new ButtonBean(context.getString(R.string.time_5s), BState.uncheck.getState(), "145-0-0"),
                    new ButtonBean(context.getString(R.string.time_6s), BState.uncheck.getState(), "146-0-0"),
                    new ButtonBean(context.getString(R.string.time_7s), BState.uncheck.getState(), "147-0-0"),
                    new ButtonBean(context.getString(R.string.time_8s), BState.uncheck.getState(), "148-0-0"),
            };
            //按钮
            btBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.s_switch), BState.uncheck.getState(), "137-0-0"),
                    new ButtonBean(context.getString(R.string.s_white), BState.uncheck.getState(), "132-0-0"),
                    new ButtonBean(context.getString(R.string.s_ry), BState.uncheck.getState(), "133-0-0"),
                    new ButtonBean(context.getString(R.string.s_py), BState.uncheck.getState(), "134-0-0"),
                    new ButtonBean(context.getString(R.string.s_gb), BState.uncheck.getState(), "135-0-0"),
            };
            //设置速度
            speedCode = new String[]{"150-0-0", "152-0-0"};
            //开关灯
            switchLightCode = new String[]{"136-0-0", "136-0-0"};
            //增减灯光
            tbCodes = new String[]{"135", "151"};
            // This is the only branch that sets speedCode. It also fills timers, buttons, tb codes
            // and a single on/off code, and leaves only the two fan groups null.
            fanBeans = null;
            fanBtBeans = null;
        }else if (type.equals(EDType.YUBA_TYPE.getType())) {
            //风量调节
            fanBeans = new FanBean[]{
                    new FanBean(context.getString(R.string.first_gear), BState.uncheck.getState(), "129-0-0", 12000),
                    new FanBean(context.getString(R.string.second_gear), BState.uncheck.getState(), "130-0-0", 10000),
                    new FanBean(context.getString(R.string.third_gear), BState.uncheck.getState(), "131-0-0", 8000),
                    new FanBean(context.getString(R.string.fourth_gear), BState.uncheck.getState(), "132-0-0", 6000),
                    new FanBean(context.getString(R.string.fifth_gear), BState.uncheck.getState(), "133-0-0", 4000),
                    new FanBean(context.getString(R.string.six_gear), BState.uncheck.getState(), "134-0-0", 2000),
            };
            //按钮区域
            btBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.Off), BState.uncheck.getState(), "143-0-0"),
                    new ButtonBean(context.getString(R.string.Bath), BState.uncheck.getState(), "142-0-0"),
                    new ButtonBean(context.getString(R.string.Bath_off), BState.uncheck.getState(), "156-0-0"),
                    new ButtonBean(context.getString(R.string.Wind), BState.uncheck.getState(), "137-0-0"),
                    new ButtonBean(context.getString(R.string.Wind_off), BState.uncheck.getState(), "147-0-0"),
                    new ButtonBean(context.getString(R.string.VenAir), BState.uncheck.getState(), "145-0-0"),
                    new ButtonBean(context.getString(R.string.VenAir_off), BState.uncheck.getState(), "146-0-0"),
                    new ButtonBean(context.getString(R.string.Swind), BState.uncheck.getState(), "138-0-0"),
                    new ButtonBean(context.getString(R.string.Swind_off), BState.uncheck.getState(), "148-0-0"),
                    new ButtonBean(context.getString(R.string.Strong_warm), BState.uncheck.getState(), "141-0-0"),
                    new ButtonBean(context.getString(R.string.Weak_warm), BState.uncheck.getState(), "140-0-0"),
                    new ButtonBean(context.getString(R.string.Off_warm), BState.uncheck.getState(), "155-0-0"),
                    new ButtonBean(context.getString(R.string.Wind_off_long), BState.uncheck.getState(), "211-0-0"),
                    new ButtonBean(context.getString(R.string.Off_long), BState.uncheck.getState(), "207-0-0"),
                    new ButtonBean(context.getString(R.string.Bath_off_long), BState.uncheck.getState(), "220-0-0"),
                    new ButtonBean(context.getString(R.string.Off_warm_long), BState.uncheck.getState(), "219-0-0"),
                    new ButtonBean(context.getString(R.string.Off_long_invalid), BState.uncheck.getState(), "157-0-0"),
            };
            //开关灯
            switchLightCode = new String[]{"149-0-0", "139-0-0"};
            // Yuba keeps six gears and the largest button table here, 17 entries, including the
            // long-press variants with codes above 200. It has no fan-button group, timers or tb
            // codes.
            fanBtBeans = null;
            speedCode = null;
            tbCodes = null;
            timeBeans = null;
        }else if (type.equals(EDType.DXWSFSD_TYPE.getType())
                ||type.equals(EDType.SXWSFSD_TYPE.getType())) {
            //风量调节
            fanBeans = new FanBean[]{
                    new FanBean(context.getString(R.string.first_gear), BState.uncheck.getState(), "144-0-0", 12000),
                    new FanBean(context.getString(R.string.second_gear), BState.uncheck.getState(), "148-0-0", 10000),
                    new FanBean(context.getString(R.string.third_gear), BState.uncheck.getState(), "143-0-0", 8000),
                    new FanBean(context.getString(R.string.fourth_gear), BState.uncheck.getState(), "147-0-0", 6000),
                    new FanBean(context.getString(R.string.fifth_gear), BState.uncheck.getState(), "142-0-0", 4000),
                    new FanBean(context.getString(R.string.six_gear), BState.uncheck.getState(), "146-0-0", 2000),
            };
            // These two locals hold the fan buttons at indices 2 and 3, so the array below is
            // written once for both types. The values set here are the DXWSFSD_TYPE defaults.
            ButtonBean slot2Bean = new ButtonBean(context.getString(R.string.wsd_shaking), BState.uncheck.getState(), "152-0-0");
            ButtonBean slot3Bean = new ButtonBean(context.getString(R.string.normal_reverse_rotate), BState.uncheck.getState(), "140-0-0");
            // For SXWSFSD both slots are replaced. Slot 2 becomes normal_reverse_rotate (140) and
            // slot 3 becomes nature_wine (141). This type loses the wsd_shaking button (152).
            if (type.equals(EDType.SXWSFSD_TYPE.getType())){
                // Because both slots are reassigned, normal_reverse_rotate moves from index 3 to
                // index 2 for SXWSFSD_TYPE. Code that looks a button up by index therefore sees
                // different labels for the two types.
                slot2Bean = new ButtonBean(context.getString(R.string.normal_reverse_rotate), BState.uncheck.getState(), "140-0-0");
                slot3Bean = new ButtonBean(context.getString(R.string.nature_wine), BState.uncheck.getState(), "141-0-0");
            }
            //按钮区域
            fanBtBeans = new ButtonBean[]{
                    new ButtonBean(context.getString(R.string.Off_fan), BState.uncheck.getState(), "145-0-0"),
                    new ButtonBean(context.getString(R.string.all_off), BState.uncheck.getState(), "129-0-0"),
                    slot2Bean,
                    slot3Bean,
                    new ButtonBean(context.getString(R.string.subsection), BState.uncheck.getState(), "132-0-0"),
                    new ButtonBean(context.getString(R.string.light_night_lamp), BState.uncheck.getState(), "133-0-0"),
                    new ButtonBean(context.getString(R.string.tow_hours), BState.uncheck.getState(), "137-0-0"),
            };
            //开关灯
            switchLightCode = new String[]{"131-0-0", "131-0-0"};
            // One code, 131-0-0, fills both light slots. The light up/down pair is 138/134.
            tbCodes = new String[]{"138", "134"};
            speedCode = null;
            btBeans = null;
            timeBeans = null;
        }else {
            // An unmatched type exits here before any setter runs. Callers get null instead of a
            // DeviceData with all-null groups and must check for it.
            return null;
        }
        // Every branch above assigns all seven locals, using null for the groups a product lacks.
        deviceData.setFanBeans(fanBeans);
        // The setters only store references and depend on nothing else, so the order of these
        // calls does not affect the result.
        deviceData.setFanBtBeans(fanBtBeans);
        deviceData.setBtBeans(btBeans);
        deviceData.setTimeBeans(timeBeans);
        deviceData.setTbCodes(tbCodes);
        deviceData.setSwitchLightCode(switchLightCode);
        deviceData.setSpeedCode(speedCode);
        // A new object is returned on every call, so two calls never share bean arrays or bean
        // state.
        return deviceData;
    }
}
