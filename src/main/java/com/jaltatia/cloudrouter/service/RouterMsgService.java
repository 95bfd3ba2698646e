/*
 * Polls the local router for real-time messages about every 4 seconds while on Wi-Fi, and passes
 * them to handleLocalPush on a separate thread. An alarm broadcast triggers each poll, and the
 * poll's callback puts messages on a blocking queue that the deal thread drains one at a time. The
 * idle flag, guarded by stateLock, says whether the alarm and the thread are running.
 * onStartCommand starts them once, and cancelPolling stops both after a failed or erroneous poll.
 */
package com.jaltatia.cloudrouter.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;

import com.jaltatia.cloudrouter.api.ApiCallback;
import com.jaltatia.cloudrouter.api.DutApi;
import com.jaltatia.cloudrouter.entity.RealTimePushMsgEntity;
import com.jaltatia.cloudrouter.entity.RouterGetRealtimeMsgRsp;
import com.jaltatia.cloudrouter.entity.TPException;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.LogUtil;
import app.core.main.json.parse.JsonParser;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class RouterMsgService extends MsgAbstractService {
    /**
     * Blocks on take and checks dealStopped only after handling a message, so stopping relies on
     * the interrupt waking take; a message already taken is still handled.
     */
    private Runnable dealRunnable = new Runnable() {
        public void run() {
            LogUtil.d(RouterMsgService.class.getName(), "start deal thread");
            try {
                while (true) {
                    RealTimePushMsgEntity msg = RouterMsgService.this.msgQueue.take();
                    RouterMsgService.this.handleLocalPush(msg);
                    if (RouterMsgService.this.dealStopped) {
                        break;
                    }
                    LogUtil.d(RouterMsgService.class.getName(), "get a msg deal with");
                }
            } catch (InterruptedException e) {
            }
            LogUtil.d(RouterMsgService.class.getName(), "deal thread stopped");
        }
    };
    private BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(RouterMsgService.class.getName(), "onReceive alarm broadcast");
            // Window alarms fire only once, so arm the next poll here.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                RouterMsgService.this.alarmManager.setWindow(AlarmManager.RTC, System.currentTimeMillis() + 4000, 0, RouterMsgService.this.alarmIntent);
            }
            RouterMsgService.this.pollRouterMsg();
        }
    };
    /**
     * Created in registerAlarm; the receiver uses it to re-arm, and cancelPolling uses it to
     * cancel.
     */
    private PendingIntent alarmIntent;
    private boolean dealStopped;
    private Thread dealThread;
    /**
     * True while no alarm or deal thread is running; read and written only under stateLock.
     */
    private boolean idle;
    private LinkedBlockingQueue<RealTimePushMsgEntity> msgQueue;
    private ReentrantLock stateLock;

    public RouterMsgService() {
        // The handler is created but not kept.
        new Handler();
    }

    @Override
    public void onCreate() {
        // Queue, flags, alarm manager and lock are all set before super.onCreate, so they exist
        // before any start command arrives.
        this.msgQueue = new LinkedBlockingQueue<>();
        this.idle = true;
        this.dealStopped = true;
        this.alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        this.stateLock = new ReentrantLock();
        super.onCreate();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(RouterMsgService.class.getName(), "RouterMsgService onStartCommand service start");
        // Without a saved local router, no polling starts, and only the superclass start logic
        // runs.
        if (AppPrefs.getLocalRouter() != null) {
            this.stateLock.lock();
            // The idle check stops repeated start commands from adding a second alarm or a second
            // deal thread.
            if (this.idle) {
                registerAlarm();
                startDealThread();
                this.idle = false;
            }
            this.stateLock.unlock();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void registerAlarm() {
        Intent intent = new Intent();
        intent.setAction("com.jaltatia.routermsgpush.broadcast");
        // Fixed request code 0 and no flags.
        this.alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            this.alarmManager.setWindow(AlarmManager.RTC, System.currentTimeMillis(), 0, this.alarmIntent);
        } else {
            // On older levels the first alarm fires immediately and then repeats every 4000 ms.
            this.alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), 4000, this.alarmIntent);
        }
        registerReceiver(this.alarmReceiver, new IntentFilter("com.jaltatia.routermsgpush.broadcast"));
    }

    private void pollRouterMsg() {
        NetworkInfo nwInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Off Wi-Fi or with no network, this tick does nothing, but polling is not cancelled.
        if (nwInfo != null && nwInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            DutApi.getRealtimeMsg(null, false, null, new ApiCallback() {
                @Override
                public void onError(TPException e) {
                    RouterMsgService.this.cancelPolling();
                }

                @Override
                public void onComplete(String data) {
                    RouterGetRealtimeMsgRsp msgRsp = JsonParser.toRealtimeMsgRsp(data);
                    // A non-zero error_code stops polling; a response with no messages leaves
                    // polling running.
                    if (msgRsp.error_code == 0) {
                        if (msgRsp.system.realtime_push_msg != null) {
                            LogUtil.d(RouterMsgService.class.getName(), "get Router realtime message");
                            Iterator<Map<String, RealTimePushMsgEntity>> msgIterator = msgRsp.system.realtime_push_msg.iterator();
                            while (msgIterator.hasNext()) {
                                Map<String, RealTimePushMsgEntity> msg = msgIterator.next();
                                // Every map value is queued; if put is interrupted, only the
                                // current map's loop ends and later maps are still queued.
                                for (RealTimePushMsgEntity deviceMsg : msg.values()) {
                                    try {
                                        RouterMsgService.this.msgQueue.put(deviceMsg);
                                    } catch (InterruptedException e) {
                                        LogUtil.e("unable to put into deal queue");
                                        break;
                                    }
                                }
                            }
                            return;
                        }
                        return;
                    }
                    RouterMsgService.this.cancelPolling();
                }
            });
        }
    }

    public void startDealThread() {
        this.dealThread = new Thread(this.dealRunnable);
        this.dealStopped = false;
        this.dealThread.start();
    }

    public void stopDealThread() {
        // The flag is set before the interrupt so the thread exits once take wakes.
        this.dealStopped = true;
        this.dealThread.interrupt();
    }

    /**
     * Under the lock, only the first call after a start cancels the alarm and stops the thread;
     * later calls find idle true and do nothing.
     */
    protected void cancelPolling() {
        this.stateLock.lock();
        if (!this.idle) {
            this.idle = true;
            this.alarmManager.cancel(this.alarmIntent);
            stopDealThread();
        }
        this.stateLock.unlock();
    }
}
