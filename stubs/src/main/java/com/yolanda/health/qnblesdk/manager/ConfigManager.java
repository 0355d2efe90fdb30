package com.yolanda.health.qnblesdk.manager;

import com.yolanda.health.qnblesdk.out.QNConfig;

/** Stand-in for the QN scale SDK (not served): keeps the one QNConfig of the SDK. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private final QNConfig config = new QNConfig();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public QNConfig getConfig() {
        return config;
    }
}
