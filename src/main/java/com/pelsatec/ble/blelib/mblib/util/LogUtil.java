package com.pelsatec.ble.blelib.mblib.util;

/**
 * @ClassName:LogUtil
 */
public class LogUtil {
    /**
     * 是否调试运行状态的开关
     */
    public static final boolean debug = true;
}
