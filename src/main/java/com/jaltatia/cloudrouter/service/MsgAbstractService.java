/*
 * Turns cloud and local-router push messages into broadcast entities, checks them against the
 * shared message store and then notifies, stores and broadcasts them. Subclasses feed messages
 * into handleCloudPush or handleLocalPush. Both handlers share the lazily fetched
 * NotificationManager and a running count that serves as both notification id and PendingIntent
 * request code. A message that the store already contains is dropped before any side effect.
 * Otherwise it may raise a notification, is stored only when its id has a known prefix, and is
 * always broadcast to holders of the receive permission.
 */
package com.jaltatia.cloudrouter.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup;
import com.jaltatia.cloudrouter.api.CloudApi;
import com.jaltatia.cloudrouter.bean.CloudDeviceInfoBean;
import com.jaltatia.cloudrouter.entity.CloudPushParams;
import com.jaltatia.cloudrouter.entity.RealTimePushMsgEntity;
import com.jaltatia.cloudrouter.util.AppPrefs;
import com.jaltatia.cloudrouter.util.LogUtil;
import app.core.AppContext;
import app.common.base.DrawableRes2;
import app.core.base.StringRes2;
import app.core.main.exec.TaskExecutor;

import java.net.URLDecoder;

public abstract class MsgAbstractService extends Service {
    /**
     * Not assigned in this class; a subclass must set it before using it.
     */
    protected AlarmManager alarmManager;
    /**
     * Next notification id and request code; it grows by one per posted notification and is reset
     * to zero only when the manager is first fetched.
     */
    private int notificationCount;
    private NotificationManager notificationManager;
    private BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Delivers the entity as an extra; only receivers holding the RECV_PUSH_MSG permission get it.
     */
    private void broadcastMsg(AppPushMsgBroadcastEntity entity) {
        Intent pushMsgIntent = new Intent("com.jaltatia.cloudapp.msgpush");
        pushMsgIntent.putExtra("msg_service_extra", entity);
        LogUtil.d(MsgAbstractService.class.getName(), "broadcast msg " + entity.msgId);
        sendBroadcast(pushMsgIntent, "com.jaltatia.permission.RECV_PUSH_MSG");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registered on each start command, and only senders holding SEND_PUSH_MSG can reach
        // stopReceiver.
        registerReceiver(this.stopReceiver, new IntentFilter("com.jaltatia.cloudapp.stopservice"), "com.jaltatia.permission.SEND_PUSH_MSG", null);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the entity from a cloud push, taking the MAC and device id from the message itself,
     * then runs the shared sequence: duplicate check, new-message flag, optional app-version
     * refresh, notification, storage and broadcast.
     */
    protected void handleCloudPush(CloudPushParams entity) {
        PendingIntent contentIntent;
        AppPushMsgBroadcastEntity pushMsg = new AppPushMsgBroadcastEntity();
        pushMsg.msgId = entity.attribute.msgId;
        pushMsg.deviceId = entity.deviceId;
        pushMsg.content = entity.attribute.content;
        // Bit value 2 clear marks the message as notified and bit value 1 clear marks it as
        // displayed; for example displayType 1 sets only notified, and displayType 3 sets neither.
        if ((entity.attribute.displayType & 2) != 2) {
            pushMsg.notified = 1;
        }
        if ((entity.attribute.displayType & 1) != 1) {
            pushMsg.displayed = 1;
        }
        pushMsg.retainedMessageBar = entity.attribute.retainedMessageBar;
        pushMsg.msgType = entity.event;
        pushMsg.time = entity.attribute.time;
        pushMsg.encodeType = entity.attribute.encodeType;
        pushMsg.mac = entity.attribute.getMac();
        pushMsg.eventType = entity.attribute.eventType;
        pushMsg.pluginId = entity.attribute.pluginId;
        // The duplicate check must come first so that a repeated push neither notifies, stores nor
        // broadcasts again.
        if (AppContext.getMsgStore().contains(pushMsg)) {
            Log.v(MsgAbstractService.class.getName(), "cloud push msg duplicate id " + pushMsg.msgId);
            return;
        }
        // The new-message flag is set here only for a non-retained message whose MAC matches the
        // current device, compared case-insensitively.
        if (pushMsg.retainedMessageBar == 0 && pushMsg.mac != null) {
            CloudDeviceInfoBean deviceInfo = AppContext.currentDevice;
            if (deviceInfo != null) {
                if (deviceInfo.getMac() != null && pushMsg.mac.compareToIgnoreCase(AppContext.currentDevice.getMac()) == 0) {
                    AppPrefs.setFlag(AppPrefs.KEY_NEW_MESSAGE, true);
                }
            }
        }
        // A newApp event starts a background version refresh, whatever the display bits are.
        if (pushMsg.msgType.compareToIgnoreCase("newApp") == 0) {
            updateAppVersion();
        }
        // This is the same bit test that set notified above, so a notification is posted exactly
        // when notified is 1.
        if ((entity.attribute.displayType & 2) == 0) {
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService("notification");
                this.notificationCount = 0;
            }
            // Keep at most ten notifications from this service.
            if (this.notificationCount - 10 >= 0) {
                this.notificationManager.cancel(this.notificationCount - 10);
            }
            String msg = entity.attribute.content;
            // If encodeType is null or decoding throws, the catch leaves msg as the raw content.
            try {
                if (entity.attribute.encodeType.compareToIgnoreCase("gb2312") == 0) {
                    msg = URLDecoder.decode(entity.attribute.content, "GB2312");
                } else {
                    msg = URLDecoder.decode(entity.attribute.content, "UTF-8");
                }
            } catch (Exception e) {
            }
            Intent i = new Intent(this, TabActivityGroup.class);
            i.putExtra("device_mac", pushMsg.mac);
            i.putExtra("pushmsg_event", pushMsg.msgType);
            i.putExtra("pushmsg_event_type", pushMsg.eventType);
            i.putExtra("pushmsg_pluginid", pushMsg.pluginId);
            i.setAction("android.intent.action.MAIN");
            i.addCategory("android.intent.category.LAUNCHER");
            // Using the count as request code keeps each notification's extras apart; 134217728 is
            // FLAG_UPDATE_CURRENT, flags 16 is FLAG_AUTO_CANCEL and defaults 1 is DEFAULT_SOUND.
            contentIntent = PendingIntent.getActivity(getApplicationContext(), this.notificationCount, i, 134217728);
            Notification n = new Notification.Builder(this).setSmallIcon(DrawableRes2.ic_launcher).setTicker(getResources().getString(StringRes2.notification_notice)).setWhen(System.currentTimeMillis()).setContentIntent(contentIntent).setContentText(msg).getNotification();
            n.flags = 16;
            n.defaults = 1;
            this.notificationManager.notify(this.notificationCount, n);
            this.notificationCount++;
            AppPrefs.setFlag(AppPrefs.KEY_NEW_MESSAGE, true);
            Log.e("push service", "new msg arrived");
        }
        // Storage depends only on the id prefix, not on whether a notification was shown.
        if (isStorable(pushMsg.msgId)) {
            LogUtil.d(MsgAbstractService.class.getName(), "msg process " + entity.attribute.msgId + " insert db");
            AppContext.getMsgStore().insert(pushMsg);
        }
        // Every message that is not a duplicate is broadcast, even one that is neither notified
        // nor stored.
        broadcastMsg(pushMsg);
        LogUtil.d(MsgAbstractService.class.getName(), "msg process " + entity.attribute.content);
    }

    /**
     * Runs on TaskExecutor; a return of 0 from getNewestAppVersion is treated as success, and the
     * code, name and log then come from the cloud results cache under the
     * getNewestAppVersionWithPlatform key before the message store is told it changed.
     */
    private void updateAppVersion() {
        TaskExecutor.getInstance().execute(new Runnable() {
            public void run() {
                if (CloudApi.getNewestAppVersion() == 0) {
                    AppPrefs.setNewestVersionCode(AppContext.getCloudResults().getIntResult("getNewestAppVersionWithPlatform", "versionCode").getIntValue());
                    AppPrefs.setNewestVersionName(AppContext.getCloudResults().getStringResult("getNewestAppVersionWithPlatform", "versionName").getStringValue());
                    AppPrefs.setNewestVersionLog(AppContext.getCloudResults().getStringResult("getNewestAppVersionWithPlatform", "versionLog").getStringValue());
                    AppContext.getMsgStore().notifyChanged();
                }
            }
        });
    }

    /**
     * Returns true only for ids starting with 1_ or 2_; for example 1_42 is stored, while 3_42 and
     * null are not.
     */
    private boolean isStorable(String msgid) {
        if (msgid == null) {
            return false;
        }
        if (msgid.startsWith("1_") || msgid.startsWith("2_")) {
            return true;
        }
        return false;
    }

    /**
     * Local counterpart of handleCloudPush: it sets no device id, takes the MAC from the saved
     * router, skips the newApp check and sets the new-message flag for every non-duplicate
     * message.
     */
    protected void handleLocalPush(RealTimePushMsgEntity entity) {
        PendingIntent contentIntent;
        AppPushMsgBroadcastEntity pushMsg = new AppPushMsgBroadcastEntity();
        pushMsg.msgId = entity.attribute.msgId;
        pushMsg.content = entity.attribute.content;
        if ((entity.attribute.displayType & 2) != 2) {
            pushMsg.notified = 1;
        }
        if ((entity.attribute.displayType & 1) != 1) {
            pushMsg.displayed = 1;
        }
        pushMsg.retainedMessageBar = entity.attribute.retainedMessageBar;
        pushMsg.msgType = entity.event;
        // The MAC comes from the stored router, not from the message.
        pushMsg.mac = AppPrefs.getRouterMac("");
        pushMsg.time = entity.attribute.time;
        pushMsg.encodeType = entity.attribute.encodeType;
        pushMsg.eventType = entity.attribute.eventType;
        pushMsg.pluginId = entity.attribute.pluginId;
        if (AppContext.getMsgStore().contains(pushMsg)) {
            Log.v(MsgAbstractService.class.getName(), "local push msg duplicate id " + pushMsg.msgId);
            return;
        }
        // Unlike the cloud path, no MAC match is needed before setting the flag.
        if (pushMsg.retainedMessageBar == 0) {
            AppPrefs.setFlag(AppPrefs.KEY_NEW_MESSAGE, true);
        }
        if ((entity.attribute.displayType & 2) == 0) {
            if (this.notificationManager == null) {
                this.notificationManager = (NotificationManager) getSystemService("notification");
                this.notificationCount = 0;
            }
            // Keep at most ten notifications from this service.
            if (this.notificationCount - 10 >= 0) {
                this.notificationManager.cancel(this.notificationCount - 10);
            }
            String msg = entity.attribute.content;
            try {
                if (entity.attribute.encodeType.compareToIgnoreCase("gb2312") == 0) {
                    msg = URLDecoder.decode(entity.attribute.content, "GB2312");
                } else {
                    msg = URLDecoder.decode(entity.attribute.content, "UTF-8");
                }
            } catch (Exception e) {
            }
            Intent i = new Intent(this, TabActivityGroup.class);
            i.putExtra("device_mac", pushMsg.mac);
            i.putExtra("pushmsg_event", pushMsg.msgType);
            i.putExtra("pushmsg_event_type", pushMsg.eventType);
            i.putExtra("pushmsg_pluginid", pushMsg.pluginId);
            i.setAction("android.intent.action.MAIN");
            i.addCategory("android.intent.category.LAUNCHER");
            contentIntent = PendingIntent.getActivity(getApplicationContext(), this.notificationCount, i, 134217728);
            Notification n = new Notification.Builder(this).setSmallIcon(DrawableRes2.ic_launcher).setTicker(getResources().getString(StringRes2.notification_notice)).setWhen(System.currentTimeMillis()).setContentIntent(contentIntent).setContentText(msg).getNotification();
            n.flags = 16;
            n.defaults = 1;
            this.notificationManager.notify(this.notificationCount, n);
            this.notificationCount++;
        }
        if (isStorable(pushMsg.msgId)) {
            AppContext.getMsgStore().insert(pushMsg);
        }
        broadcastMsg(pushMsg);
        LogUtil.d(MsgAbstractService.class.getName(), "msg process " + entity.attribute.content);
        // Set even for retained messages, so any non-duplicate local message raises the flag.
        AppPrefs.setFlag(AppPrefs.KEY_NEW_MESSAGE, true);
        Log.e("push service", "new msg arrived");
    }

    /**
     * Binding is not supported; the service works only through start commands.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }
}
