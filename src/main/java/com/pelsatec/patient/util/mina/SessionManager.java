package com.pelsatec.patient.util.mina;

import org.apache.mina.core.session.IoSession;

/**
 * Holds the current push session, so that any part of the app can write to the server.
 */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();
    private volatile IoSession mSession;

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    void setSession(IoSession session) {
        mSession = session;
    }

    void removeSession(IoSession session) {
        if (mSession == session) mSession = null;
    }

    /** Writes the message (one text line) on the current session; nothing when not connected. */
    public void writeToServer(Object msg) {
        IoSession session = mSession;
        if (session != null && session.isConnected()) {
            session.write(msg);
        }
    }
}
