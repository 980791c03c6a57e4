/*
 * Builds command UUIDs with DataUtil.operateData from a device's ids and the op, r, l and g
 * values. It turns each UUID back into its 12 packet bytes and checks that TypeUtils.decrypt
 * recovers every field. It also checks that TypeUtils.checkData rejects a packet with one changed
 * byte.
 */
package com.selvotia.yuexianglite.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.model.DataUtil;
import com.selvotia.yuexianglite.utils.TypeUtils;

import org.junit.Test;

/** The command UUID of DataUtil, and TypeUtils reading such a packet back. */
public class CommandPacketTest {

    /**
     * Only the ids are set on the BleDevice, so each expected UUID depends on ids, op, r, l and g
     * alone.
     */
    private static String uuid(String ids, int op, int r, int l, int g) {
        BleDevice d = new BleDevice();
        d.setDevice_ids(ids);
        return DataUtil.operateData(d, op, r, l, g);
    }

    /** The 12 packet bytes B0..B11 as they go on air (the UUID holds them B11 first). */
    private static byte[] packet(String uuid) {
        // substring(9) drops the first group and its dash; with the remaining dashes removed, 24
        // hex digits are left, two per byte.
        String hex = uuid.substring(9).replace("-", "");
        byte[] p = new byte[12];
        for (int i = 0; i < 12; i++) {
            // Example: the pair at i = 0 lands in p[11] and the pair at i = 11 in p[0].
            p[11 - i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return p;
    }

    @Test
    public void commandUuidForADevice() {
        assertEquals("00002015-866F-7071-9A34-747D8883F800", uuid("10-20-30-40", 8, 0, 100, 0));
        assertEquals("00002015-0AF3-58E0-0EB8-F80C040FF800", uuid("10-20-30-40", 23, 255, 0, 0));
        assertEquals("00002015-F3DC-DDDE-DF1F-E16BE0E21700", uuid("1-2-3-0", 143, 0, 100, 0));
    }

    @Test
    public void replyIsDecryptedBackAndRejectedOnABadCheckByte() {
        byte[] p = TypeUtils.decrypt(packet("00002015-866F-7071-9A34-747D8883F800"));
        assertArrayEquals(new byte[]{0x00, 0x0A, 0x14, 0x1E, 0x08, 0x00, (byte) 0xC1, 0x28, 0, 0, 0, (byte) 0x86}, p);
        assertTrue(TypeUtils.checkData(p));

        // every field survives the round trip, the high bytes and l > 100 too
        p = TypeUtils.decrypt(packet(uuid("255-128-0-200", 0xBC, 255, 120, 7)));
        assertTrue(TypeUtils.checkData(p));
        assertArrayEquals(new byte[]{0x00, (byte) 255, (byte) 128, 0, (byte) 0xBC, 7, (byte) 0xC1, (byte) 200,
                (byte) 255, (byte) 0xEC, 0, p[11]}, p);

        // Raising the check byte by one must make checkData fail.
        p[11]++;
        assertFalse(TypeUtils.checkData(p));
        byte[] flipped = packet(uuid("1-2-3-0", 143, 0, 100, 0));
        // A single bit flipped in the encrypted packet must also fail the check once decrypted.
        flipped[5] ^= 0x10;
        assertFalse(TypeUtils.checkData(TypeUtils.decrypt(flipped)));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void idsWithFewerThanFourPartsThrow() {
        // The ids must have four dash-separated parts; three parts throw
        // ArrayIndexOutOfBoundsException inside operateData.
        uuid("1-2-3", 8, 0, 100, 0);
    }
}
