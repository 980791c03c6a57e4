/*
 * Asks DeviceData.getDeviceData for the control tables of several type ids and sub values. It
 * compares the button, timer, switch, tb, speed and fan tables with the expected command codes. As
 * the expected strings show, a two-state button's code holds both codes joined by '@'. A table
 * that a type lacks is null, and an unknown or empty type id yields null for the whole DeviceData.
 */
package com.selvotia.yuexianglite.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.ButtonBean;
import com.selvotia.yuexianglite.bean.DeviceData;
import com.selvotia.yuexianglite.bean.FanBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The control tables of a device type. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {
    /**
     * The expected labels come from this context's strings, such as R.string.light_night_lamp, so
     * they must match the ones getDeviceData puts in the tables.
     */
    private final Context c = RuntimeEnvironment.getApplication();

    private DeviceData data(String tids, String sub) {
        return new DeviceData().getDeviceData(c, tids, sub);
    }

    /**
     * Flattens a button table into "name=code" entries joined by "; ", marking any button with a
     * negative enable value "(off)", so a whole table can be compared as one string.
     */
    private static String codes(ButtonBean[] beans) {
        java.util.List<String> s = new java.util.ArrayList<>();
        for (ButtonBean b : beans) {
            s.add(b.getName() + '=' + b.getCmdCode() + (b.getEnable() < 0 ? "(off)" : ""));
        }
        return String.join("; ", s);
    }

    @Test
    public void fiveChannelSwitchWithSubFourLosesE() {
        // For type 10031 with sub "4", the fifth button E stays in the table but is disabled.
        DeviceData d = data("10031", "4");
        assertEquals("A=135-0-0@136-0-0; B=137-0-0@138-0-0; C=147-0-0@148-0-0; D=159-0-0@160-0-0; "
                + "E=161-0-0@162-0-0(off)", codes(d.getBtBeans()));
        assertEquals("139-0-0", d.getTimeBeans()[0].getCmdCode());
        assertArrayEquals(new String[]{"150-0-0", "149-0-0"}, d.getSwitchLightCode());
        assertNull(d.getFanBeans());
        // any other sub keeps all five
        assertEquals(-1, codes(data("10031", "0").getBtBeans()).indexOf("(off)"));
    }

    @Test
    public void subOfTheThreeChannelSwitch() {
        // For type 10023, sub "1" leaves only A enabled, sub "2" leaves A and B, and sub "0"
        // leaves all three.
        assertEquals("A=135-0-0@136-0-0; B=137-0-0@138-0-0(off); C=147-0-0@148-0-0(off)",
                codes(data("10023", "1").getBtBeans()));
        assertEquals("A=135-0-0@136-0-0; B=137-0-0@138-0-0; C=147-0-0@148-0-0(off)",
                codes(data("10023", "2").getBtBeans()));
        assertEquals("A=135-0-0@136-0-0; B=137-0-0@138-0-0; C=147-0-0@148-0-0",
                codes(data("10023", "0").getBtBeans()));
    }

    @Test
    public void eachTypeGetsItsOwnCodes() {
        // the old lamp is the 128 lamp less 128 on every op
        DeviceData old = data("1001", "0"), lamp = data("10025", "0");
        // Index 2 of each table is the night lamp button. Example: 2-18-50 for type 1001 against
        // 130-18-50 for type 10025, the first field raised by 128.
        assertEquals(c.getString(R.string.light_night_lamp) + "=2-18-50", codes(old.getBtBeans()).split("; ")[2]);
        assertEquals(c.getString(R.string.light_night_lamp) + "=130-18-50", codes(lamp.getBtBeans()).split("; ")[2]);
        assertArrayEquals(new String[]{"5-0-0", "8-0-0"}, old.getSwitchLightCode());
        assertArrayEquals(new String[]{"133-0-0", "136-0-0"}, lamp.getSwitchLightCode());
        // The tb codes are bare numbers with the same offset: 7 against 135, and 23 against 151.
        assertArrayEquals(new String[]{"7", "23"}, old.getTbCodes());
        assertArrayEquals(new String[]{"135", "151"}, lamp.getTbCodes());
        assertEquals("3-255-50", data("1002", "0").getBtBeans()[6].getCmdCode());

        DeviceData fan = data("10010", "0");
        FanBean[] gears = fan.getFanBeans();
        // Fan type 10010 has six gears, each with its own code and speed; the first and the last
        // gears are checked.
        assertEquals(6, gears.length);
        assertEquals("14-0-0/12000 15-0-0/2000", gears[0].getCmdCode() + "/" + gears[0].getSpeed() + " "
                + gears[5].getCmdCode() + "/" + gears[5].getSpeed());
        assertEquals(c.getString(R.string.Off_fan) + "=11-0-0", codes(fan.getFanBtBeans()).split("; ")[0]);
        // A fan type has fan buttons in place of plain buttons, so getBtBeans is null.
        assertNull(fan.getBtBeans());

        // the two bedroom fans differ in slots 2 and 3
        assertEquals("152-0-0", data("10043", "0").getFanBtBeans()[2].getCmdCode());
        assertEquals("141-0-0", data("10041", "0").getFanBtBeans()[3].getCmdCode());

        DeviceData yuba = data("13307", "0");
        // Type 13307 has 17 buttons, and the first of them is Off with code 143-0-0.
        assertEquals(17, yuba.getBtBeans().length);
        assertEquals(c.getString(R.string.Off) + "=143-0-0", codes(yuba.getBtBeans()).split("; ")[0]);
        assertArrayEquals(new String[]{"149-0-0", "139-0-0"}, yuba.getSwitchLightCode());
        assertArrayEquals(new String[]{"150-0-0", "152-0-0"}, data("13508", "0").getSpeedCode());

        // Both an unlisted type id and an empty one give null rather than a DeviceData.
        assertNull(data("999", "0"));
        assertNull(data("", "0"));
    }
}
