/*
 * Immutable connection settings made through the nested Builder: set the host and port, optionally
 * override the buffer size and timeout, then call builder() to copy the values into a
 * ConnectionConfig that ConnectionManager reads.
 */
package com.pelsatec.patient.util.mina;

import android.content.Context;

/**
 * Socket settings of the push connection (server address, read buffer, connect timeout).
 */
public class ConnectionConfig {
    private final Context context;
    private final String ip;
    private final int port;
    private final int readBufferSize;
    private final long connectionTimeout;

    /**
     * Copies each builder field once, so later changes to the builder do not reach a built config.
     */
    private ConnectionConfig(Builder builder) {
        context = builder.context;
        ip = builder.ip;
        port = builder.port;
        readBufferSize = builder.readBufferSize;
        connectionTimeout = builder.connectionTimeout;
    }

    public Context getContext() {
        return context;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getReadBufferSize() {
        return readBufferSize;
    }

    public long getConnectionTimeout() {
        return connectionTimeout;
    }

    public static class Builder {
        private final Context context;
        private String ip;
        private int port;
        /**
         * Defaults are a 1024-byte read buffer and a 10000 ms connect timeout; ip stays null and
         * port 0 unless they are set.
         */
        private int readBufferSize = 1024;
        private long connectionTimeout = 10000;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setReadBufferSize(int readBufferSize) {
            this.readBufferSize = readBufferSize;
            return this;
        }

        public Builder setConnectionTimeout(long connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        /**
         * Despite its name, this builds the config; it may be called more than once, each time
         * giving a new instance.
         */
        public ConnectionConfig builder() {
            return new ConnectionConfig(this);
        }
    }
}
