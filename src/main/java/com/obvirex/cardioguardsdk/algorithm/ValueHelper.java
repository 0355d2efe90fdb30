/*
 * Converts packet bytes: 16-bit big-endian and little-endian integer packing, scaling a raw sample
 * to a float, splitting a packet into a 4-byte address and a body, and advancing a wrapping flash
 * pointer.
 */
package com.obvirex.cardioguardsdk.algorithm;

public final class ValueHelper {
    public static final int MAX_FLASH_ADDRESS = 33550336;

    public static int assemble(byte byte1, byte byte2) {
        // Big-endian: bytes 0x12 and 0x34 give 4660. The masks keep negative bytes from
        // sign-extending.
        return (byte1 & 0xFF) * 256 + (byte2 & 0xFF);
    }

    public static float data2Voltage(double data) {
        if (Double.isNaN(data))
            return Float.NaN;
        return (float) (data / 32767d * 2.42d / 6d * 1000d);
    }

    /**
     * Lowest byte first: 0x01020304 with length 2 gives {0x04, 0x03}.
     */
    public static byte[] reverseIntToByte(int data, int bytesLength) {
        byte[] bytes = new byte[bytesLength];
        for (int i = 0; i < bytesLength; i++) {
            bytes[i] = (byte) ((data >> (i * 8)) & 0xFF);
        }
        return bytes;
    }

    public static int reverseByteToInt(byte[] bytes) {
        if (null == bytes)
            return Integer.MIN_VALUE;
        int result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result = result + ((bytes[i] & 0xFF) << (8 * i));
        }
        return result;
    }

    /**
     * Needs at least 4 bytes. It returns what follows the address that captureAddress reads.
     */
    public static byte[] captureBody(byte[] receivedData) {
        byte[] body = new byte[receivedData.length - 4];
        System.arraycopy(receivedData, 4, body, 0, receivedData.length - 4);
        return body;
    }

    public static byte[] captureAddress(byte[] receivedData) {
        if (receivedData == null || receivedData.length < 4) {
            return null;
        }
        byte[] address = new byte[]{
                receivedData[0], receivedData[1], receivedData[2], receivedData[3],
        };
        return address;
    }

    public static int getDownloadEndPoiter(int prePointer, byte[] data) {
        // Advances by the body length and wraps: pointer 33550330 with a 14-byte packet gives 4.
        return (prePointer + data.length - 4) % ValueHelper.MAX_FLASH_ADDRESS;
    }
}
