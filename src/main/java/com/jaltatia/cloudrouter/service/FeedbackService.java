package com.jaltatia.cloudrouter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jaltatia.cloudrouter.api.CloudApi;
import app.core.AppContext;
import app.core.main.exec.TaskExecutor;

public class FeedbackService extends Service {
    private boolean stopRequested;
    private Thread workerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        this.stopRequested = false;
        this.workerThread = new Thread(new Runnable() {
            public void run() {
                while (!FeedbackService.this.stopRequested) {
                    if (AppContext.isLoggedIn()) {
                        FeedbackService.this.syncFeedbackStatus();
                    }
                    try {
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        this.workerThread.start();
    }

    @Override
    public void onDestroy() {
        this.stopRequested = true;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void syncFeedbackStatus() {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                if (CloudApi.checkUnreadFeedback("WirelessRouter_AndroidPhone") == 0) {
                    if (AppContext.getCloudResults().getIntResult("checkUnreadFeedback", "unread").getIntValue() > 0) {
                        AppContext.setNewFlag(true, "newFeedback");
                    } else {
                        AppContext.setNewFlag(false, "newFeedback");
                    }
                }
            }
        });
    }
}
