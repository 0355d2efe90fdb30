/*
 * Handles one received package of flash data while holding the shared download lock. It checks
 * that the package continues from the expected address, feeds its body byte by byte through the
 * shared tag parser and cache, and then checks whether the scope is done. The bytes first locate a
 * starting timestamp, and then each A5 A5 ... 5A 5A packet is recorded, checked and decompressed
 * into samples appended to the current minute. When a new timestamp follows a packet tail, the
 * finished minute goes to the listener and a read-pointer update is sent. Out-of-order packages
 * are dropped, and a resend from the expected address is requested.
 */
package com.obvirex.cardioguardsdk.storage;

import com.albetra.luckyble.BleLogger;
import com.obvirex.cardioguardsdk.algorithm.ValueHelper;
import com.obvirex.cardioguardsdk.callback.StorageProcessListener;
import com.obvirex.cardioguardsdk.request.NextPackageAddRequest;
import com.obvirex.cardioguardsdk.request.UpdateReadPointerRequest;
import com.obvirex.cardioguardsdk.util.BussinessType;
import com.obvirex.cardioguardsdk.util.StorageStatus;

import java.util.concurrent.locks.Lock;

public class DownloadTask implements Runnable {

    /**
     * May be null, and then every callback and request is skipped.
     */
    private StorageProcessListener mListener;

    private static final String TAG = "DownloadTask";

    private byte[] mValues;
    private BLEProcessTagParser mTagParser;
    private DownloadCacheHelper mCacheHelper;

    private DownloadTask(byte[] values) {
        mValues = values;
        // The parser and cache are shared, so partial markers and recorded bytes carry across
        // packages and a frame may span several packages.
        mTagParser = BLEProcessTagParser.getInstance();
        mCacheHelper = DownloadCacheHelper.getInstance();
    }

    public static DownloadTask newInstance(byte[] values) {
        return new DownloadTask(values);
    }

    public DownloadTask with(StorageProcessListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void run() {
        // The lock makes the tasks take turns on the shared state. Whether a package arrives in
        // order is decided by isPacketIntact, not by the lock.
        Lock lock = DownloadManager.Companion.getDOWNLOADING_LOCK();
        try {
            lock.lock();
            if (isPacketIntact()) {
                parseByteValues();
                checkScope();
            }
        } finally {
            lock.unlock();
        }
    }

    private void parseByteValues() {
        byte[] body = ValueHelper.captureBody(mValues);

        for (int i = 0, len = body.length; i < len; i++) {
            byte data = body[i];
            // The history is updated before any find call, so index 13 is the current byte, as the
            // parser's checks expect.
            mTagParser.addTempBytes(data);
            //当前已经设置过时间戳的情况下
            if (mCacheHelper.isCurrentTimeStampSetted()) {
                //当前已经开始录取标志的时候 true
                if (mCacheHelper.isStartRecord()) {
                    //录取数据
                    mCacheHelper.addCurrentCompressedData(data);
                    //检查这个data是否是最后一个被录取的data
                    if (mTagParser.findCompressedDataTail(data)) {
                        // Recording continues until a tail passes the checks in compressedTail;
                        // otherwise later bytes keep being appended.
                        compressedTail();
                    }

                } else {
                    //当前没有开始录取标志的时候 false,是否找到一包压缩数据的头部
                    if (mTagParser.findCompressedDataHeader(data) && mTagParser.isCompressedDataHeaderValuable()) {
                        //设置开始录取标志
                        mCacheHelper.setStartRecord(true);
                        //清空当前压缩数据缓存
                        mCacheHelper.clearCurrentCompressedData();
                        //写入压缩数据头部
                        mCacheHelper.addCurrentCompressedData((byte) 0xa5);
                        // The header bytes were consumed while matching, so they are written back
                        // to give the full frame that isCompressedDataValuable expects.
                        mCacheHelper.addCurrentCompressedData((byte) 0xa5);
                        //重置时间戳以及压缩数据尾部标识
                        mTagParser.resetTimestampAndDataTail();

                        mCacheHelper.setPackageCount(mCacheHelper.getPackageCount() + 1);
                    } else {
                        //过滤时间戳的情况
                        int nextTimestamp = mTagParser.findTimestamp(data);
                        // Only a timestamp directly after a packet tail closes the minute; other
                        // matches fall through with no change.
                        if (nextTimestamp != -1 && mTagParser.isCompressedDataTailBeforeTimestamp()) {
                            // Whether or not any samples were saved, the windows, sample cache,
                            // byte count and package count then restart for the new timestamp.
                            short[] currentTimeStampData = mCacheHelper.getCurrentTimeStampData();

                            //保存当前收集的一分钟数据
                            if (currentTimeStampData != null && currentTimeStampData.length > 0) {
                                int currentTimestamp = mCacheHelper.getCurrentTimeStamp();
                                // i - 11 steps back from the last byte of the 12-byte run to its
                                // first byte. For example, package address 1000 and i = 20 give
                                // 1009. A run that began in the previous package makes i - 11
                                // negative.
                                int startAddress = ValueHelper.reverseByteToInt(ValueHelper.captureAddress(mValues)) + i - 11;
                                log("找到下一个时间戳，开始保存数据:" + "currentTimestamp = " + currentTimestamp + ",nextTimestamp = " + nextTimestamp
                                                 + ",currentTimeStampData.len = " + currentTimeStampData.length + ",currentPackageCount = " + mCacheHelper.getPackageCount() + ",startAddress = " + startAddress);

                                //回调当前分钟的数据
                                syncDataCallback(currentTimestamp, currentTimeStampData, startAddress);
                            }

                            //重置时间戳头部尾部标识
                            mTagParser.resetCompressedDataTag();
                            //重置数据缓存
                            mCacheHelper.clearCurrentTimeStampData();
                            //重置flash已经读取的数据
                            mCacheHelper.setFlashByteSize(0);
                            //设置下个时间戳为当前时间戳
                            mCacheHelper.setCurrentTimeStamp(nextTimestamp);
                            //下载的数据包个数设置为0
                            mCacheHelper.setPackageCount(0);
                            //记录该分钟数据录取的开始时间
                            mCacheHelper.setStartRecordTime(System.currentTimeMillis() / 1000);

                        }
                        //else 就算没找到也只是一包伪的压缩数据头尾包，不需要进行任何操作
                    }
                }

            } else {
                //当前还没有时间戳，尝试去找到开始时间戳
                int timestamp = mTagParser.findTimestamp(data);
                // The first timestamp found starts the first minute without the packet-tail check
                // that later timestamps need.
                if (timestamp != -1) {
                    mCacheHelper.setCurrentTimeStamp(timestamp);
                    //重置时间戳头部尾部标识
                    mTagParser.resetCompressedDataTag();
                    //下载的数据包个数设置为0
                    mCacheHelper.setPackageCount(0);
                    //记录该分钟数据录取的开始时间
                    mCacheHelper.setStartRecordTime(System.currentTimeMillis() / 1000);
                }
            }
        }
    }

    private boolean isPacketIntact() {

        int currentAddress = ValueHelper.reverseByteToInt(ValueHelper.captureAddress(mValues));
        int downloadedAddress = mCacheHelper.getDownloadedAddress();

        log("isPacketIntact() called:currentAddress = " + currentAddress + ",downloadedAddress = " + downloadedAddress);

        // On a match, the expected address becomes the value that getDownloadEndPoiter derives
        // from it and this package.
        if (currentAddress == downloadedAddress) {
            mCacheHelper.setRefuseParseSetted(false);
            downloadedAddress = ValueHelper.getDownloadEndPoiter(downloadedAddress, mValues);
            mCacheHelper.setDownloadedAddress(downloadedAddress);
            return true;
        }

        // Only the first mismatch after an accepted package sends a resend request. Later
        // out-of-order packages are dropped silently until the expected address arrives.
        if (!mCacheHelper.isRefuseParseSetted()) {
            mCacheHelper.setRefuseParseSetted(true);
            log("isPacketIntact() called:出现丢包现象，现在从[" + downloadedAddress + "]地址位置开始重发,当前收到的包地址["+currentAddress+"]");
            reviseDownloadAddress(downloadedAddress);
        }

        return false;
    }

    private void compressedTail() {
        //此刻已经是最后一个
        byte[] compressedData = mCacheHelper.getCurrentCompressedData();

        //检查数据一致性
        int valueAble = mTagParser.isCompressedDataValuable(compressedData);
        // -1 drops the recording. Results 1 and -2 keep recording, since the bytes may still be an
        // incomplete or false frame.
        if (valueAble != -1) {
            if (valueAble == 0) {
                //data: 去掉头部两个A5、载荷长度以及尾部两个5A，总共5个字节
                byte[] values = new byte[compressedData.length - 5];
                // Skips the two header bytes and the length byte and leaves out the two tail
                // bytes; a 12-byte frame yields payload indices 3..9.
                System.arraycopy(compressedData, 3, values, 0, compressedData.length - 5);
                //增加当前设置读取的字节数
                mCacheHelper.setFlashByteSize(mCacheHelper.getFlashByteSize() + compressedData.length);
                //算法复原
                short[] realData = BLEDataDecompressAlgorithm.phoneDecompressData(values);
                mCacheHelper.addCurrentTimeStampData(realData);
                mCacheHelper.setStartRecord(false);
                mCacheHelper.clearCurrentCompressedData();
                mTagParser.resetTimestampAndDataHeader();
            }
            //当包不完整的时候继续录取数据，直到获取所有压缩数据为止，否则并不置空标识，视为一包伪压缩数据
        } else {
            log("currentTimeStamp = " + mCacheHelper.getCurrentTimeStamp() + ",valueAble = -1");
            mCacheHelper.setStartRecord(false);
            mCacheHelper.clearCurrentCompressedData();
            mTagParser.resetTimestampAndDataHeader();
        }
    }

    /**
     * 回调当前时间段的数据并更新读指针
     */
    private void syncDataCallback(int currentTimeStamp, short[] data, int address) {
        if (mListener != null) {
            // The duration is whole seconds since the minute's startRecordTime was set.
            int sumByteSize = mCacheHelper.getFlashByteSize() + 12;
            long endTime = System.currentTimeMillis() / 1000;
            long duration = endTime - mCacheHelper.getStartRecordTime();

            mListener.onOneMinuteData(currentTimeStamp,address,data,sumByteSize,duration);
            // The read pointer moves to the start of the new timestamp run only after the minute's
            // data has been handed over.
            mListener.toSend(new UpdateReadPointerRequest(address));
        }
    }

    private void reviseDownloadAddress(int specifiedAddress) {
        byte[] startAddress = ValueHelper.reverseIntToByte(specifiedAddress, 4);
        if (mListener != null) {
            mListener.toSend(new NextPackageAddRequest(startAddress));
        }
    }

    private void checkScope() {
        if (mCacheHelper.isNowScopeDownloadFinish()) {
            // This runs after every accepted package, so onEnd fires whenever the expected address
            // equals the scope end.
            log("当前设置的下载范围已经完毕，结束地址 [" + mCacheHelper.getDownloadedAddress() + "]");
            if (mListener != null) {
                mListener.onEnd(StorageStatus.DATA_DOWNLOAD_SUCCESS);
            }
        }
    }

    private void log(String msg) {
        BleLogger.INSTANCE.v(TAG, BussinessType.INSTANCE.getECG_DATA_DOWNLOAD() + msg);
    }
}
