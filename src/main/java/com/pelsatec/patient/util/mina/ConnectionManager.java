/*
 * Configures one MINA NIO connector at construction: the timeout and read buffer come from
 * ConnectionConfig, a UTF-8 text-line codec is added, and a handler registers opened sessions with
 * SessionManager and unregisters closed ones. connect blocks until the attempt ends and also
 * registers the session itself; disConnect disposes the connector for good.
 */
package com.pelsatec.patient.util.mina;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * One text-line TCP connection to the push server (Apache MINA); the open session is handed to
 * SessionManager.
 */
public class ConnectionManager {
    private final ConnectionConfig mConfig;
    private NioSocketConnector mConnector;

    public ConnectionManager(ConnectionConfig config) {
        mConfig = config;
        mConnector = new NioSocketConnector();
        mConnector.setConnectTimeoutMillis(config.getConnectionTimeout());
        mConnector.getSessionConfig().setReadBufferSize(config.getReadBufferSize());
        // With this codec each incoming line reaches messageReceived as one String, and writes go
        // out as lines.
        mConnector.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        mConnector.setHandler(new IoHandlerAdapter() {
            @Override
            public void sessionOpened(IoSession session) {
                SessionManager.getInstance().setSession(session);
            }

            @Override
            public void sessionClosed(IoSession session) {
                // SessionManager clears its slot only when this is the session it holds.
                SessionManager.getInstance().removeSession(session);
            }

            @Override
            public void messageReceived(IoSession session, Object message) {
                Timber.i("mina received " + message);
            }
        });
    }

    /** Connects and waits for the result; true when a session is open. */
    public boolean connect() {
        try {
            ConnectFuture future = mConnector.connect(new InetSocketAddress(mConfig.getIp(), mConfig.getPort()));
            // There is no time limit here beyond the connector's own timeout; on a failed attempt
            // getSession throws, and the catch turns that into false.
            future.awaitUninterruptibly();
            IoSession session = future.getSession();
            SessionManager.getInstance().setSession(session);
            return session.isConnected();
        } catch (Exception e) {
            Timber.e("mina connect failed: " + e.getMessage());
            return false;
        }
    }

    public void disConnect() {
        // The connector is not recreated, so a later connect on this instance ends in the catch.
        mConnector.dispose();
    }
}
