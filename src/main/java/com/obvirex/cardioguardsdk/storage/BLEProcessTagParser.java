/*
 * Matches markers in the download stream one byte at a time. Each byte is pushed through small
 * shift windows to spot two things: a 12-byte timestamp run (00 11 22 33, four timestamp bytes, CC
 * DD EE FF) and the 2-byte A5 A5 and 5A 5A markers that frame compressed packets. A separate
 * 14-byte history window, fed by addTempBytes before the find methods run, lets callers check what
 * came right before a match. The reset variants clear different subsets of the windows, so the
 * caller chooses which partial matches survive a found marker.
 */
package com.obvirex.cardioguardsdk.storage;

import com.obvirex.cardioguardsdk.algorithm.ValueHelper;

import java.util.Arrays;

public class BLEProcessTagParser {

    /**
     * 时间戳头部占位符
     */
    private byte[] mTimestampHeader;
    /**
     * 时间戳尾部占位符
     */
    private byte[] mTimestampTail;
    /**
     * 有效的时间戳内容
     */
    private byte[] mTimestamp;
    /**
     * 压缩数据头部占位符
     */
    private byte[] mCompressHeader;
    /**
     * 压缩数据尾部占位符
     */
    private byte[] mCompressTail;
    /**
     * 临时存放的数据byte[]，用来检测临时头部，尾部，头部尾部之间的数据排列情况
     */
    private byte[] mTempTagBeginPrebytes;

    private static final byte[] TIMESTAMP_HEADER = {0x00, 0x11, 0x22, 0x33};
    private static final byte[] TIMESTAMP_TAIL = {(byte) 0xcc, (byte) 0xdd, (byte) 0xee, (byte) 0xff};
    private static final String TAG = "BLEProcessTagParser";
    private static final byte COMPRESS_HEADER_1 = (byte) 0xa5;
    private static final byte COMPRESS_HEADER_2 = (byte) 0xa5;
    private static final byte COMPRESS_TAIL_1 = (byte) 0x5a;
    private static final byte COMPRESS_TAIL_2 = (byte) 0x5a;
    private static final byte[] COMPRESS_HEADER = new byte[]{COMPRESS_HEADER_1, COMPRESS_HEADER_2};
    private static final byte[] COMPRESS_TAIL = new byte[]{COMPRESS_TAIL_1, COMPRESS_TAIL_2};

    private static BLEProcessTagParser instance;

    /**
     * The public constructor builds a parser with its own windows, apart from the shared one that
     * getInstance returns.
     */
    public BLEProcessTagParser() {
        reset();
    }

    /**
     * Lazily creates one shared parser, whose windows then carry partial matches across calls.
     */
    public static BLEProcessTagParser getInstance() {
        if (instance == null) {
            synchronized (BLEProcessTagParser.class) {
                if (instance == null) {
                    instance = new BLEProcessTagParser();
                }
            }
        }
        return instance;
    }

    /**
     * 重置所有标识及缓存
     */
    public void reset() {
        mTimestampHeader = new byte[4];
        mTimestampTail = new byte[4];
        mTimestamp = new byte[4];
        mCompressHeader = new byte[2];
        mCompressTail = new byte[2];
        // The history holds 14 bytes so that a full 12-byte timestamp run plus the two bytes
        // before it fit at once.
        mTempTagBeginPrebytes = new byte[14];
    }

    /**
     * 重置时间戳头尾标识
     */
    public void resetCompressedDataTag() {
        // Clears only the timestamp header and tail windows; mTimestamp and both compress windows
        // keep their bytes.
        mTimestampHeader = new byte[4];
        mTimestampTail = new byte[4];
    }

    /**
     * 重置时间戳以及压缩数据尾部标识
     */
    public void resetTimestampAndDataTail() {
        mTimestampHeader = new byte[4];
        mTimestampTail = new byte[4];
        mTimestamp = new byte[4];
        mCompressTail = new byte[2];
    }

    /**
     * 重置时间戳以及压缩数据头标识
     */
    public void resetTimestampAndDataHeader() {
        mTimestampHeader = new byte[4];
        mTimestampTail = new byte[4];
        mTimestamp = new byte[4];
        mCompressHeader = new byte[2];
    }

    /**
     * 缓存数据
     */
    public void addTempBytes(byte temp) {
        // The oldest byte drops off index 0 and the newest lands at index 13. Because callers add
        // each byte before running the find methods, index 13 is the byte just matched.
        System.arraycopy(mTempTagBeginPrebytes,1,mTempTagBeginPrebytes,0,13);
        mTempTagBeginPrebytes[13] = temp;
    }

    /**
     * 发现header-timestamp-tail，探测时间段落的完整性
     *
     * @return 找到头尾时返回时间戳，否则返回 -1
     */
    public int findTimestamp(byte origin) {
        //依次移进一个位置
        mTimestampHeader[0] = mTimestampHeader[1];
        // The three arrays act as one 12-byte shift register, with each byte passing from the
        // front of one array into the back of the one before it. After 12 pushes the header holds
        // the oldest four bytes and the tail the newest four.
        mTimestampHeader[1] = mTimestampHeader[2];
        mTimestampHeader[2] = mTimestampHeader[3];
        mTimestampHeader[3] = mTimestamp[0];

        mTimestamp[0] = mTimestamp[1];
        mTimestamp[1] = mTimestamp[2];
        mTimestamp[2] = mTimestamp[3];
        mTimestamp[3] = mTimestampTail[0];

        mTimestampTail[0] = mTimestampTail[1];
        mTimestampTail[1] = mTimestampTail[2];
        mTimestampTail[2] = mTimestampTail[3];
        mTimestampTail[3] = origin;

        //头部尾部对上时
        if (Arrays.equals(mTimestampHeader, TIMESTAMP_HEADER) && Arrays.equals(mTimestampTail, TIMESTAMP_TAIL)) {
            // Returns the decoded middle four bytes. A timestamp that decodes to -1 looks the same
            // as no match.
            return ValueHelper.reverseByteToInt(mTimestamp);
        }

        return -1;
    }

    /**
     * 检查当前时间戳头前的压缩数据尾
     */
    public boolean isCompressedDataTailBeforeTimestamp() {
        // When a timestamp run ends at index 13, indices 2..13 are that run, so indices 0..1 are
        // the two bytes just before its header.
        byte[] header = Arrays.copyOfRange(mTempTagBeginPrebytes, 0, 2);
        return Arrays.equals(header, COMPRESS_TAIL);
    }

    /**
     * 发现压缩数据的header
     */
    public boolean findCompressedDataHeader(byte origin) {
        // Matches only when the previous byte and this byte are both A5.
        mCompressHeader[0] = mCompressHeader[1];
        mCompressHeader[1] = origin;

        return Arrays.equals(mCompressHeader, COMPRESS_HEADER);
    }

    /**
     * 检验压缩数据header是否有效（前面是时间戳尾或压缩数据尾）
     */
    public boolean isCompressedDataHeaderValuable() {
        // When the A5 A5 header sits at indices 12..13, indices 8..11 are the four bytes before it
        // and indices 10..11 the two before it. The header counts only after a timestamp tail or a
        // packet tail.
        byte[] header_timestamp_tail = Arrays.copyOfRange(mTempTagBeginPrebytes, 8, 12);
        byte[] header_compress_tail = Arrays.copyOfRange(mTempTagBeginPrebytes, 10, 12);
        boolean char1 = Arrays.equals(header_timestamp_tail, TIMESTAMP_TAIL);

        boolean char2 = Arrays.equals(header_compress_tail, COMPRESS_TAIL);

        return char2 || char1;
    }

    /**
     * 发现压缩数据的tail
     */
    public boolean findCompressedDataTail(byte origin) {
        // Matches only when the previous byte and this byte are both 5A.
        mCompressTail[0] = mCompressTail[1];
        mCompressTail[1] = origin;
        return Arrays.equals(mCompressTail, COMPRESS_TAIL);
    }

    /**
     * 检验压缩数据包是否完整，以及可用性
     *
     * @return 0:数据可用
     * 1:数据包不完整
     * -1:数据长度异常
     * -2:数据不可用
     */
    public int isCompressedDataValuable(byte[] compressedData) {

        // A frame is 2 header bytes, 1 length byte, the payload and 2 tail bytes. Anything under
        // 10 bytes is reported as still incomplete.
        if (compressedData.length < 10) {
            return 1;
        }

        byte[] header = new byte[2];
        byte[] tail = new byte[2];
        // The length byte is read as a signed Java byte, so a stored value of 0x80 or more turns
        // negative and lands in the -1 branch.
        int dataLength = compressedData[2 + 0];
        // Example: a 12-byte frame has 7 payload bytes. A length byte of 7 returns 0, 9 returns 1
        // (more bytes expected), and 5 returns -1.
        int currentDataLength = compressedData.length - 5;

        header[0] = compressedData[0];
        header[1] = compressedData[1];

        tail[0] = compressedData[compressedData.length - 2];
        tail[1] = compressedData[compressedData.length - 1];

        // The framing markers are checked before the lengths, so a wrong marker at either end
        // returns -2 whatever the length byte says.
        if (!Arrays.equals(header, COMPRESS_HEADER) || !Arrays.equals(tail, COMPRESS_TAIL)) {
            return -2;
        }

        if (dataLength == currentDataLength) {
            return 0;
        } else if(dataLength < currentDataLength) {
            return -1;
        } else {
            return 1;
        }

    }
}
