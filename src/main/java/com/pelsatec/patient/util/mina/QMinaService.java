/*
 * Background service that keeps a socket session to a push server and reports the current user id
 * to it every 15 seconds. onCreate starts a HandlerThread whose onLooperPrepared builds the
 * connection from the stored host and port, retrying every 10 seconds until connect succeeds, then
 * schedules the periodic write on the shared executor. onStartCommand updates the user id that the
 * scheduled task reads, so the id can change while the session stays open. onDestroy disconnects,
 * stops the thread and shuts the executor down.
 */
package com.pelsatec.patient.util.mina;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.comm.util.pro.SharedPreferencesUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class QMinaService extends Service {

    private ConnectionThread thread;
    /**
     * volatile because onStartCommand writes it on the main thread while executor threads read it.
     */
    private volatile String unionUserId;
    ScheduledExecutorService executorService;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.i("QMinaService  onCreate()");
        thread = new ConnectionThread("mina", getApplicationContext());
        thread.start();
        executorService = Executors.newScheduledThreadPool(10);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The system may restart the service with a null intent; the id is then left as it is.
        if(intent!=null){
            unionUserId=intent.getStringExtra("MEM_unionuser_Id");
            Timber.i("unionUserId   " + unionUserId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects first, while mManager is still reachable through the thread.
        thread.disConnection();
        thread.quit();
        thread.interrupt();
        // shutdown stops further runs of the periodic write; a run already in progress finishes.
        executorService.shutdown();
        thread = null;
    }

    class ConnectionThread extends HandlerThread {
        boolean isConnection;
        ConnectionManager mManager;
        private Context mContext;

        public ConnectionThread(String name, Context context) {
            super(name);
            mContext = context;
        }

        @Override
        protected void onLooperPrepared() {
            super.onLooperPrepared();
            // Host and port come from shared preferences, with the given defaults when nothing is
            // stored.
            ConnectionConfig config = new ConnectionConfig.Builder(mContext)
                    .setIp((String) SharedPreferencesUtils.getParam(mContext, "key_push_host", "push.example"))
                    .setPort((int) SharedPreferencesUtils.getParam(mContext, "key_push_port", 6666))
                    .setReadBufferSize(512)
                    .setConnectionTimeout(10000)
                    .builder();
            mManager = new ConnectionManager(config);
            Timber.i("onLooperPrepared  "    );
            // Retry every 10 seconds until connected, then send the user id periodically
            while (true) {
                isConnection = mManager.connect();
                Timber.i("onLooperPrepared  启动连接    " + isConnection);
                if (isConnection) {
                    Timber.i("连接成功");
                    try {
                    // First write after 3 seconds, then one every 15 seconds for as long as the
                    // executor runs.
                    executorService.scheduleAtFixedRate(new Runnable() {
                        @Override
                        public void run() {
                            // While no id has arrived the task does nothing each tick and starts
                            // sending once onStartCommand supplies one.
                            if (!TextUtils.isEmpty(unionUserId)) {
                                SessionManager.getInstance().writeToServer(unionUserId);
                                Timber.i("writeToServer unionUserId " + unionUserId);
                            }
                        }
                    }, 3, 15, TimeUnit.SECONDS);
                    } catch (RejectedExecutionException e) {
                        // The executor refuses new tasks once shut down by onDestroy, so the fresh
                        // connection is dropped.
                        mManager.disConnect();
                    }
                    // Leaves the retry loop after the first successful connect.
                    break;
                } else {
                    try {
                        Timber.i("尝试重新连接");
                        // An interrupt is logged and ends the retrying.
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }

        public void disConnection() {
            // mManager is still null if onLooperPrepared has not run yet.
            if (mManager != null) {
                mManager.disConnect();
            }
        }
    }
}
