package com.selvotia.yuexianglite.utils;

/**
 * Byte helpers for the BLE packets.
 */
public class TypeUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits per byte, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            chars[i * 2] = HEX[v >>> 4];
            chars[i * 2 + 1] = HEX[v & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Undoes DataUtil's whitening of a 12-byte packet, with byte 11 as the key. Works in place and
     * returns src.
     */
    public static byte[] decrypt(byte[] src) {
        byte key = src[11];
        int n = 13;
        src[1] ^= key;
        for (int i = 1; i < 11; i++) {
            src[i] += n + 1;
            n++;
            src[i] ^= key;
        }
        return src;
    }

    /**
     * True when the XOR of bytes 0 to 10 equals byte 11 minus 0xA5.
     */
    public static boolean checkData(byte[] data) {
        byte resultCheckData = (byte) (data[11] - 0xa5);
        byte resultTXchecksum = data[0];
        for (int i = 1; i < 11; i++) {
            resultTXchecksum ^= data[i];
        }
        return resultTXchecksum == resultCheckData;
    }
}
