/*
 * Rebuilds one package of 50 signed 16-bit samples from a delta-coded block. The block holds a
 * big-endian first sample, a big-endian field width, and then a bit stream in which each field is
 * one sign bit followed by (bitLength - 1) magnitude bits. Each later sample is the previous
 * sample plus or minus its delta, so one bad delta shifts every sample after it.
 */
package com.obvirex.cardioguardsdk.storage;

public class BLEDataDecompressAlgorithm {

    private static final int numOfDataPerPackage = 50;

    public static short[] phoneDecompressData(byte[] compressData) {

        byte[] tDeBuf = compressData;
        int tReadSize = compressData.length;

        //创建存放解压数据临时缓存
        short[] buff = new short[numOfDataPerPackage];

        // Fewer than 4 bytes cannot hold the first sample and the width, so an all-zero array is
        // returned.
        if (tReadSize < 4) {
            System.out.println("phoneDecompressData: ERROR!!!!!字节数据越界");
            return buff;
        }

        //获取第一个数据
        buff[0] = (short) (((0xff & tDeBuf[0]) << 8) | (0xff & tDeBuf[1]));

        //获取差分编码载荷长度
        short bitLength = (short) (((0xff & tDeBuf[2]) << 8) | (0xff & tDeBuf[3]));
        // step is the index of the byte that holds the current field's first bit, and curBitPos is
        // that bit's offset from the most significant bit (0..7).
        int step = 4;
        int delta;
        short valueSign, curBitPos = 0;

        //获取整个载荷部分数据,并把获得的差分数据恢复成原始数据
        for (int i = 1; i < numOfDataPerPackage; i++) {

            int lastIndex = step;
            // A field spans curBitPos + bitLength bits starting at byte step. Over 16 bits needs
            // three bytes and over 8 needs two; for example, 5 + 6 = 11 gives lastIndex = step +
            // 1.
            if ((curBitPos + bitLength) > 16) {
                lastIndex = step + 2;
            } else if ((curBitPos + bitLength) > 8) {
                lastIndex = step + 1;
            }

            // If the field would end past the input, decoding stops and the remaining samples stay
            // 0.
            if (step < 0 || lastIndex > tReadSize - 1) {
                System.out.println("phoneDecompressData: ERROR!!!!!字节数据越界");
                break;
            }

            //符号位为当前字节中 curBitPos 所指的位
            int deBufValue = 0xff & tDeBuf[step];
            // This clears the bits of earlier fields so that the shift below leaves only the sign
            // bit. For example, byte 0x05 with curBitPos 5 keeps 0x05, and 0x05 >> 2 gives 1.
            for (int j = 0; j < curBitPos; j++) {
                deBufValue &= ~(1 << (7 - j));
            }
            valueSign = (short) (deBufValue >> (7 - curBitPos));

            if ((curBitPos + bitLength) > 16) {
                delta = ((0xff & tDeBuf[step]) << 24) | ((0xff & tDeBuf[step + 1]) << 16)
                        | ((0xff & tDeBuf[step + 2]) << 8);
                // Shifting left by 1 + curBitPos drops the earlier bits and the sign bit. The
                // unsigned right shift by 33 - bitLength then keeps bitLength - 1 magnitude bits.
                delta = ((delta << (1 + curBitPos)) >>> (33 - bitLength)) & 0xffff;
                if (valueSign == 0) {
                    buff[i] = (short) (buff[i - 1] + delta);
                } else if (valueSign == 1) {
                    buff[i] = (short) (buff[i - 1] - delta);
                }
                step += 2;

            } else if ((curBitPos + bitLength) > 8) {
                delta = ((0xff & tDeBuf[step]) << 8) | (0xff & tDeBuf[step + 1]);
                // Example: bytes 0x05 0xB0 with curBitPos 5 and bitLength 6 give the field 101101.
                // 0x05B0 << 6 masked to 0x6C00, then >> 11, gives 13, and sign 1 means the sample
                // drops by 13.
                delta = (short) (((delta << (1 + curBitPos)) & 0xffff) >> (17 - bitLength));
                if (valueSign == 0) {
                    buff[i] = (short) (buff[i - 1] + delta);
                } else if (valueSign == 1) {
                    buff[i] = (short) (buff[i - 1] - delta);
                }
                step++;

            } else {
                // Single-byte case: the same shift trick on one byte leaves at most 7 magnitude
                // bits.
                delta = (byte) ((((0xff & tDeBuf[step]) << (1 + curBitPos)) & 0xff) >> (9 - bitLength));
                if (valueSign == 0) {
                    buff[i] = (short) (buff[i - 1] + (delta & 0xff));
                } else if (valueSign == 1) {
                    buff[i] = (short) (buff[i - 1] - (delta & 0xff));
                }
            }

            // The multi-byte branches have already moved step past the fully used bytes. Landing
            // exactly on a byte boundary moves one byte further; for example, 5 + 6 gives step + 1
            // and curBitPos 3.
            curBitPos = (short) ((curBitPos + bitLength) % 8);
            if (curBitPos == 0) {
                step++;
            }

        }

        return buff;
    }


}
