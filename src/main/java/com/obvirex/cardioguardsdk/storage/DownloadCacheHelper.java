/*
 * Holds the state of one flash download in a single shared instance. That state covers the next
 * expected address, the scope's start and end addresses, the timestamp of the minute being
 * assembled, and whether a compressed packet is being recorded. It also keeps that packet's raw
 * bytes and the decompressed samples gathered so far for the minute. Callers read and update these
 * fields byte by byte, and the class itself does no locking. resetCache returns every field to its
 * unset or empty value.
 */
package com.obvirex.cardioguardsdk.storage;

import com.talmera.ByteList;
import com.talmera.ShortList;
import com.albetra.luckyble.BleLogger;

public class DownloadCacheHelper {

    private static final String TAG = "DownloadCacheHelper";

    private static DownloadCacheHelper mHelper;

    /**
     * Set once a gap has been reported, so that a resend is asked for only once until an in-order
     * package arrives.
     */
    private boolean isRefuseParseSetted = false;

    /**
     * 当前已经下载的地址
     */
    private int downloadedAddress;

    /**
     * 当前设置的开始时间戳
     */
    private int currentTimeStamp;
    /**
     * 标志位，判断是否开始录取数据
     */
    private boolean startRecord = false;
    /**
     * 当前缓存的压缩数据
     */
    private ByteList mCurrentCompressedData;
    /**
     * 当前缓存的一分钟时间段的数据（50的倍数个short)
     */
    private ShortList mCurrentTimeStampData;
    /**
     * 设定下载的起始地址
     */
    private int currentScopeStartAddress;
    /**
     * 设定下载的结束地址
     */
    private int currentScopeEndAddress;
    /**
     * 当前时间戳下的压缩数据包个数
     */
    private int packageCount;
    /**
     * 已读取的flash字节数
     */
    private int flashByteSize;
    /**
     * 开始录取的时间
     */
    private long startRecordTime;

    /**
     * This equals Integer.MIN_VALUE, so a real timestamp of that value would count as unset.
     */
    private static final int TIMESTAMP_NONE = 0x80000000;

    private DownloadCacheHelper() {
        mCurrentCompressedData = new ByteList();
        mCurrentTimeStampData = new ShortList();
        resetCache();
    }

    public static DownloadCacheHelper getInstance() {
        if (mHelper == null) {
            synchronized (DownloadCacheHelper.class) {
                if (mHelper == null) {
                    mHelper = new DownloadCacheHelper();
                }
            }
        }
        return mHelper;
    }

    public int getDownloadedAddress() {
        return downloadedAddress;
    }

    public void setDownloadedAddress(int downloadedAddress) {
        this.downloadedAddress = downloadedAddress;
    }

    public boolean isRefuseParseSetted() {
        return isRefuseParseSetted;
    }

    public void setRefuseParseSetted(boolean refuseParseSetted) {
        isRefuseParseSetted = refuseParseSetted;
    }

    public int getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(int currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public boolean isCurrentTimeStampSetted() {
        // A false result means no starting timestamp has been found since the last reset.
        return currentTimeStamp != TIMESTAMP_NONE;
    }

    public boolean isStartRecord() {
        return startRecord;
    }

    public void setStartRecord(boolean startRecord) {
        this.startRecord = startRecord;
    }

    public void addCurrentCompressedData(byte data) {
        mCurrentCompressedData.add(data);
    }

    public byte[] getCurrentCompressedData() {
        return mCurrentCompressedData.getValues();
    }

    public void clearCurrentCompressedData() {
        mCurrentCompressedData.clear();
    }

    public void addCurrentTimeStampData(short[] datas) {
        mCurrentTimeStampData.addAll(datas);
    }

    public short[] getCurrentTimeStampData() {
        return mCurrentTimeStampData.getValues();
    }

    public void clearCurrentTimeStampData() {
        mCurrentTimeStampData.clear();
    }

    public int getCurrentScopeStartAddress() {
        return currentScopeStartAddress;
    }

    public void setCurrentScopeStartAddress(int currentScopeStartAddress) {
        this.currentScopeStartAddress = currentScopeStartAddress;
    }

    public int getCurrentScopeEndAddress() {
        return currentScopeEndAddress;
    }

    public void setCurrentScopeEndAddress(int currentScopeEndAddress) {
        this.currentScopeEndAddress = currentScopeEndAddress;
    }

    public int getPackageCount() {
        return packageCount;
    }

    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }

    public boolean isNowScopeDownloadFinish() {
        // Equality only: the scope counts as finished just when the next expected address lands
        // exactly on the end address.
        return downloadedAddress == currentScopeEndAddress;
    }

    public long downloadMaxBytes() {
        int max = currentScopeEndAddress - currentScopeStartAddress;
        // When the end is below the start, the size adds the distance up to 0x1FFF000 to the end.
        // For example, start 0x1FFE000 and end 0x1000 give 0x2000.
        return max >= 0 ? max : 0x1FFF000 - currentScopeStartAddress + currentScopeEndAddress;
    }

    public int getFlashByteSize() {
        return flashByteSize;
    }

    public void setFlashByteSize(int flashByteSize) {
        this.flashByteSize = flashByteSize;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public void resetCache() {

        BleLogger.INSTANCE.d(TAG,"resetCache() called:...");

        // Integer.MIN_VALUE marks addresses as unset. Until a caller sets downloadedAddress, the
        // first package will not match and is treated as out of order.
        this.downloadedAddress = Integer.MIN_VALUE;
        this.isRefuseParseSetted = false;
        this.currentTimeStamp = TIMESTAMP_NONE;
        this.startRecord = false;
        this.mCurrentCompressedData.clear();
        this.mCurrentTimeStampData.clear();
        this.currentScopeStartAddress = Integer.MIN_VALUE;
        this.currentScopeEndAddress = Integer.MIN_VALUE;
        this.packageCount = 0;
        this.flashByteSize = 0;
        this.startRecordTime = 0;
    }
}
