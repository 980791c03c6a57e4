/*
 * Packs a light command for a BleDevice into a 12-byte buffer, scrambles it, and returns it as a
 * hex string grouped like a UUID. operateData fills bytes 0 to 10, Calc_CRC_Value then fills byte
 * 11, and white then transforms bytes 1 to 10 using byte 11 as its key. The order matters because
 * each step reads what the previous one wrote into the shared static SEND_PDUDATA.
 */
package com.selvotia.yuexianglite.model;

import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.TypeUtils;

import java.util.Arrays;

public class DataUtil {

    /**
     * One buffer reused by every call; each call overwrites all 12 bytes.
     */
    private static final byte[] SEND_PDUDATA = new byte[12];

    public static String operateData(BleDevice bleDevice, int opCode, int brightness, int temperature, int sendCount) {
        // Device ids need at least four dash-separated decimal parts, such as 1-2-3-4. Fewer parts
        // throw ArrayIndexOutOfBoundsException and non-numeric parts throw NumberFormatException.
        // Only the low 8 bits of each part survive the byte casts, so 300 is sent as 44.
        String[] idParts = bleDevice.getDevice_ids().split("-");
        int i1 = Integer.parseInt(idParts[0]);
        int i2 = Integer.parseInt(idParts[1]);
        int i3 = Integer.parseInt(idParts[2]);
        int i4 = Integer.parseInt(idParts[3]);
        SEND_PDUDATA[0] = 0x00;
        SEND_PDUDATA[1] = (byte) i1;
        SEND_PDUDATA[2] = (byte) i2;
        SEND_PDUDATA[3] = (byte) i3;
        SEND_PDUDATA[4] = (byte) opCode;
        SEND_PDUDATA[5] = (byte) sendCount;
        SEND_PDUDATA[6] = (byte) 0xC1;
        SEND_PDUDATA[7] = (byte) i4;
        SEND_PDUDATA[8] = (byte) brightness;
        // Stored as 100 - temperature. For example, 30 sends 70, and 120 sends -20, which is 0xEC.
        SEND_PDUDATA[9] = (byte) (100 - temperature);
        SEND_PDUDATA[10] = 0;
        SEND_PDUDATA[11] = Calc_CRC_Value();
        LogPrint.e("data:" + Arrays.toString(SEND_PDUDATA));
        white();
        String hexString = TypeUtils.bytesToHex(SEND_PDUDATA);
        // The result is 36 characters: the 00002015 prefix, then the bytes in reverse order from
        // 11 down to 0, grouped as 4, 4, 4 and 12 hex digits. The substring offsets assume two hex
        // characters per byte.
        StringBuilder builder = new StringBuilder();
        builder.append("00002015");
        builder.append("-");
        builder.append(hexString.substring(22, 24));
        builder.append(hexString.substring(20, 22));
        builder.append("-");
        builder.append(hexString.substring(18, 20));
        builder.append(hexString.substring(16, 18));
        builder.append("-");
        builder.append(hexString.substring(14, 16));
        builder.append(hexString.substring(12, 14));
        builder.append("-");
        builder.append(hexString.substring(10, 12));
        builder.append(hexString.substring(8, 10));
        builder.append(hexString.substring(6, 8));
        builder.append(hexString.substring(4, 6));
        builder.append(hexString.substring(2, 4));
        builder.append(hexString.substring(0, 2));
        return builder.toString();
    }

    public static byte Calc_CRC_Value() {
        // XOR of bytes 0 to 10, plus 0xA5, kept to 8 bits; for example, an XOR of 0x10 gives 0xB5.
        // Byte 11 is left out because it receives the result.
        int temp = SEND_PDUDATA[0];
        for (int i = 1; i < 11; i++) {
            temp ^= SEND_PDUDATA[i];
        }
        temp = temp + 0xA5;
        return (byte) temp;
    }

    public static void white() {
        byte whiteKey = SEND_PDUDATA[11];
        int k = 13;
        // Each of bytes 1 to 10 is XORed with the key and then reduced by a counter running from
        // 14 to 23, so byte 1 loses 14 and byte 10 loses 23. Bytes 0 and 11 stay unchanged, and
        // byte 1 is XORed with the key once more after the loop.
        for (int i = 1; i < 11; i++) {
            SEND_PDUDATA[i] = (byte) (SEND_PDUDATA[i] ^ whiteKey);
            SEND_PDUDATA[i] = (byte) (SEND_PDUDATA[i] - ++k);
        }
        SEND_PDUDATA[1] = (byte) (SEND_PDUDATA[1] ^ whiteKey);
        LogPrint.e("white: " + Arrays.toString(SEND_PDUDATA));
    }
}
