/*
 * Stores devices through BleDevice.saveData, which fills the Chinese name and the English
 * description from the type id and saves a row. The test then queries the rows with
 * BleDBUtils.is_exists and getExists. A lookup matches only a row with the same room tag, ids and
 * type id that is not marked deleted. getExists throws IndexOutOfBoundsException when nothing
 * matches.
 */
package com.selvotia.yuexianglite.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.utils.BleDBUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** A scanned device is named by its type and stored; only its own room finds it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceStoreTest {

    /**
     * Every room gets the same name, so only the tag tells rooms apart, and the lookups key on
     * that tag.
     */
    private static Room room(String tag) {
        Room r = new Room("客厅");
        r.setRoomTagCreateTime(tag);
        r.save();
        return r;
    }

    private static BleDevice scanned(String ids, String tids, String roomTag) {
        BleDevice d = new BleDevice();
        d.setRoomTagCreateTime(roomTag);
        // saveData is called on a throwaway instance but fills and saves d, which keeps the room
        // tag set just before; namesByType reads the names back from this same d.
        new BleDevice().saveData(ids, tids, d);
        return d;
    }

    @Test
    public void scannedDeviceIsNamedSavedAndFoundInItsRoom() {
        Room r1 = room("1700000000000");
        scanned("5-6-7-8", "10010", "1700000000000");

        List<BleDevice> rows = LitePal.findAll(BleDevice.class);
        assertEquals(1, rows.size());
        assertEquals("变频风扇灯", rows.get(0).getDevice_name());
        assertEquals("VVVF Fan Lamp", rows.get(0).getDevice_en_description());
        assertTrue(BleDBUtils.is_exists(r1, "5-6-7-8", "10010"));
        BleDevice found = BleDBUtils.getExists(r1, "5-6-7-8", "10010");
        assertEquals("10010", found.getDevice_tids());
        assertEquals("1700000000000", found.getRoomTagCreateTime());
    }

    @Test
    public void namesByType() {
        String[][] table = {
                {"10025", "双色灯", "Dimmable Lamp"}, {"1501", "充电双色台灯", "Desk Lamp"},
                {"10031", "遥控开关", "Remote Switch"}, {"13307", "浴霸控制", "Bathroom master"},
                {"10041", "卧室风扇灯", "Bedroom Fan Lamp"}, {"123", "未知设备", "Unknown Device"},
        };
        // Every row uses the same ids and room, yet each type becomes its own row, so devices with
        // the same ids but different types are not merged; any unlisted type, like 123, gets the
        // unknown-device names.
        for (String[] t : table) {
            BleDevice d = scanned("1-2-3-4", t[0], "r");
            assertEquals(t[0], t[1], d.getDevice_name());
            assertEquals(t[0], t[2], d.getDevice_en_description());
        }
        assertEquals(table.length, LitePal.findAll(BleDevice.class).size());
    }

    @Test
    public void otherRoomsAndDeletedDevicesDoNotCount() {
        Room r1 = room("1700000000000"), r2 = room("1700000000001");
        BleDevice d = scanned("10-20-30-40", "10025", "1700000000000");
        assertFalse(BleDBUtils.is_exists(r2, "10-20-30-40", "10025"));
        // Same room and ids but a different type id, 10026, is no match either.
        assertFalse(BleDBUtils.is_exists(r1, "10-20-30-40", "10026"));
        try {
            // With no match, getExists throws instead of returning null.
            BleDBUtils.getExists(r2, "10-20-30-40", "10025");
            fail();
        } catch (IndexOutOfBoundsException expected) {
            // nothing in that room
        }

        // Marking the row deleted and saving it hides it from is_exists.
        d.setIsDelete(1);
        d.save();
        assertFalse(BleDBUtils.is_exists(r1, "10-20-30-40", "10025"));
        // scanned again after deletion: a new row, found again
        scanned("10-20-30-40", "10025", "1700000000000");
        assertTrue(BleDBUtils.is_exists(r1, "10-20-30-40", "10025"));
        assertEquals(0, BleDBUtils.getExists(r1, "10-20-30-40", "10025").getIsDelete());
    }
}
