/*
 * Posts push messages as system notifications on three channels and routes taps on them to
 * registered handlers. A ring push starts a countdown and a sound. The timer's ticks write the
 * remaining time into shared state, and when time runs out the ring notification is cancelled and
 * the same push is re-posted as a default notification. currentPush, ringTimeLeft and
 * ringNotificationId are shared by showRingNotification, the timer, stopRing, getActivePush and
 * dispatchPushClick, so a ring counts as active only while a push is stored and time remains. Each
 * notification carries a content PendingIntent with the push bean and a fresh request code.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltatia.log.TPLog;
import com.jaltatia.manager.SoundPlayManager;
import com.jaltatia.tplibcomm.app.BaseApplication;
import com.jaltatia.tplibcomm.bean.PushMsgBean;
import com.jaltatia.util.BadgUtils;
import com.jaltatia.util.timer.AbstractCountDownTimer;

import java.util.LinkedList;

import androidx.core.app.NotificationCompat;

import app.resources5.ResourceIdsC;
import app.resources5.ResourceIdsD;
import app.resources5.ResourceIds2;

import app.async.ResponseCallback;

import tracelog.MethodTrace;

public class PushNotificationManager {

    public static final String TAG = PushNotificationManager.class.getSimpleName();
    /**
     * Incremented for each content intent, so PendingIntents that differ only in extras stay
     * distinct instead of FLAG_UPDATE_CURRENT overwriting an earlier one's push bean.
     */
    public int pendingIntentCounter = 0;
    /**
     * Seeded from the clock; the modulo keeps the value non-negative and below Integer.MAX_VALUE,
     * so the int cast does not wrap, and ids then count up from that seed.
     */
    public int notificationCounter = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
    /**
     * Id of the latest ring notification, kept so that stopRing, the timer's finish and the next
     * ring can cancel it.
     */
    public int ringNotificationId;
    /**
     * Remaining ring time in milliseconds; getActivePush treats zero as no active ring.
     * showRingNotification replaces the starting value with the bean's own time.
     */
    public long ringTimeLeft = 15000L;
    public NotificationManager notificationManager;

    /**
     * Tap handlers in registration order; the first one to return true ends the dispatch.
     */
    public final LinkedList<PushClickHandler> handlers;

    public final AbstractCountDownTimer ringTimer = new AbstractCountDownTimer() {
        @Override
        public void onFinish() {
            MethodTrace.enter(74584);
            // Zeroed first so getActivePush reports no ring from here on, although currentPush
            // stays set.
            ringTimeLeft = 0;
            SoundPlayManager.INSTANCE.stopSound();
            if (notificationManager != null) {
                notificationManager.cancel(ringNotificationId);
            }
            // Ringing timed out: replace the ring notification with a default one
            if (currentPush != null) {
                // The bean's left time is set to zero so a later tap on the default notification
                // carries no remaining ring time.
                currentPush.setMLeftRingTime(0);
                showDefaultNotification(currentPush);
            }
            MethodTrace.exit(74584);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MethodTrace.enter(74576);
            // Keeps ringTimeLeft current so that a tap during the ring can pass the remaining time
            // on through dispatchPushClick.
            ringTimeLeft = millisUntilFinished;
            MethodTrace.exit(74576);
        }
    };
    public PushMsgBean currentPush;

    public PushNotificationManager() {
        MethodTrace.enter(74614);
        handlers = new LinkedList<>();
        // getSystemService can return null, which is why every use of notificationManager below
        // checks it first.
        notificationManager = (NotificationManager) BaseApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        MethodTrace.exit(74614);
    }

    public void stopRing() {
        MethodTrace.enter(74641);
        // Acts only when a push of type 5 is stored; for other types, or when no push is stored,
        // the call does nothing.
        if (currentPush != null && currentPush.getMPushType() == 5) {
            SoundPlayManager.INSTANCE.stopSound();
            ringTimer.cancel();
            ringTimeLeft = 0;
            // With currentPush cleared and ringTimeLeft at zero, getActivePush returns null
            // afterwards.
            currentPush = null;
            if (notificationManager != null) {
                notificationManager.cancel(ringNotificationId);
            }
        }
        MethodTrace.exit(74641);
    }

    public PushMsgBean getActivePush() {
        // Both conditions are needed: after a timeout currentPush is still set but ringTimeLeft is
        // zero, so null is returned.
        if (currentPush != null && ringTimeLeft > 0) {
            return currentPush;
        }
        return null;
    }

    public final PendingIntent createContentIntent(PushMsgBean pushBean) {
        MethodTrace.enter(74687);
        // The launch intent is restricted to this app's package and carries the whole bean under
        // push_bean for the launched activity.
        Intent intent = BaseApplication.instance.getLaunchIntent();
        intent.setPackage(BaseApplication.instance.getPackageName());
        intent.putExtra("push_bean", pushBean);
        // Each call takes a new request code from nextRequestCode; FLAG_IMMUTABLE stops the intent
        // from being altered when the notification fires it.
        PendingIntent pi = PendingIntent.getActivity(BaseApplication.instance,
                nextRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        MethodTrace.exit(74687);
        return pi;
    }

    public final int nextNotificationId() {
        MethodTrace.enter(74682);
        // For the one launcher type matched below, the current id is returned without
        // incrementing; for every other launcher, and when no launcher package is found, ids
        // increase by one per call.
        String launcherPackageName = BadgUtils.getLauncherPackageName(BaseApplication.instance);
        // On Xiaomi launchers the current id is reused instead of a new one
        if (launcherPackageName != null &&
                TextUtils.equals(BadgUtils.getLauncherType(launcherPackageName), "xiaomi")) {
            MethodTrace.exit(74682);
            // Reusing the id makes notify replace the notification already posted under it instead
            // of adding another.
            return notificationCounter;
        }
        MethodTrace.exit(74682);
        // Pre-increment: with the counter at 100, this returns 101 and leaves 101 stored.
        return ++notificationCounter;
    }

    public final int nextRequestCode() {
        // Pre-increment, so the first request code is 1; the ring's full-screen intent uses code 0
        // separately.
        return ++pendingIntentCounter;
    }

    public boolean dispatchPushClick(PushMsgBean pushBean) {
        MethodTrace.enter(74632);
        // The timer is cancelled before ringTimeLeft is read, so onTick can no longer change it,
        // and the bean carries the time left to whichever handler takes it.
        if (pushBean.getMPushType() == 5) {
            SoundPlayManager.INSTANCE.stopSound();
            ringTimer.cancel();
            pushBean.setMLeftRingTime(ringTimeLeft);
        }
        // Handlers run in insertion order until one returns true; false is returned when none does
        // or the list is empty.
        for (PushClickHandler handler : handlers) {
            if (handler.onPushClick(pushBean)) {
                TPLog.i(TAG, handler.getClass().getSimpleName() + " handlePushClick");
                MethodTrace.exit(74632);
                return true;
            }
        }
        MethodTrace.exit(74632);
        return false;
    }

    public void addHandler(PushClickHandler handler) {
        MethodTrace.enter(74616);
        // contains compares with equals, so a handler equal to one already registered is not added
        // again and keeps its original position.
        if (!handlers.contains(handler)) {
            handlers.addLast(handler);
        }
        MethodTrace.exit(74616);
    }

    public void showDefaultNotification(PushMsgBean pushBean) {
        MethodTrace.enter(74679);
        TPLog.d(TAG, "[Push notification] show default notification");
        // Posted on the default channel within the ring group and cleared on tap; the timer's
        // onFinish also uses it to replace an expired ring.
        PendingIntent pendingIntent = createContentIntent(pushBean);
        Notification notification = new NotificationCompat.Builder(BaseApplication.instance, "default")
                .setSmallIcon(ResourceIdsC.notificationIcon)
                .setContentTitle(BaseApplication.instance.getString(ResourceIds2.defaultNotificationTitle,
                        pushBean.getMPushTitle()))
                .setContentText(pushBean.getMPushMsg())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setGroup("ring_group")
                .build();
        if (notificationManager != null) {
            notificationManager.notify(nextNotificationId(), notification);
        }
        MethodTrace.exit(74679);
    }

    public void showMessageNotification(PushMsgBean pushBean) {
        MethodTrace.enter(74652);
        TPLog.d(TAG, "[Push notification] show message notification");
        PendingIntent pendingIntent = createContentIntent(pushBean);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.instance, "message");
        final Notification notification = builder
                .setSmallIcon(ResourceIdsC.notificationIcon)
                .setContentTitle(BaseApplication.instance.getString(ResourceIds2.messageNotificationTitle))
                .setContentText(pushBean.getMPushMsg())
                .setContentIntent(pendingIntent)
                .setDefaults(1)
                .setAutoCancel(true)
                .build();
        // The badge count comes from this callback: only errorCode 0 applies result to the
        // notification, and the notify below does not depend on the callback's outcome.
        BaseApplication.instance.queryNetworkStatus(new ResponseCallback<Integer>() {

            @Override
            public void onRequest() {
            }

            @Override
            public void callback(int errorCode, Integer result, String extra) {
                MethodTrace.enter(74600);
                updateBadge(errorCode, result, extra);
                MethodTrace.exit(74600);
            }

            private void updateBadge(int errorCode, Integer result, String extraMsg) {
                MethodTrace.enter(74598);
                if (errorCode == 0) {
                    BadgUtils.setIconBadgeNum(BaseApplication.instance, result, notification);
                }
                MethodTrace.exit(74598);
            }
        });
        NotificationManager notificationManager = this.notificationManager;
        if (notificationManager != null) {
            notificationManager.notify(nextNotificationId(), notification);
        }
        MethodTrace.exit(74652);
    }

    public void showRingNotification(PushMsgBean pushBean) {
        MethodTrace.enter(74667);
        TPLog.d(TAG, "[Push notification] show ring notification");
        PendingIntent contentIntent = createContentIntent(pushBean);
        Intent fullScreenIntent = new Intent();
        PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(BaseApplication.instance, 0,
                fullScreenIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(BaseApplication.instance, "ring");

        Notification notification = builder
                .setSmallIcon(ResourceIdsC.notificationIcon)
                .setContentTitle(pushBean.getMPushTitle())
                .setContentText(pushBean.getMPushMsg())
                .setContentIntent(contentIntent)
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setCategory("call")
                .setVisibility(1)
                .setPriority(2)
                .setAutoCancel(true)
                .setOngoing(true)
                .setGroup("ring_group")
                .build();

        // A ring that is still active is cancelled first, because ringNotificationId is
        // overwritten next and the old notification could not be cancelled afterwards.
        if (notificationManager != null && getActivePush() != null) {
            notificationManager.cancel(ringNotificationId);
        }
        // On the launcher type where nextNotificationId reuses the current id, notify replaces the
        // old entry under that id.
        ringNotificationId = nextNotificationId();
        currentPush = pushBean;
        if (notificationManager != null) {
            notificationManager.notify(ringNotificationId, notification);
        }
        // The countdown starts from the bean's stored time, so a ring shown again after a tap
        // resumes from the value that dispatchPushClick wrote into the bean.
        ringTimeLeft = pushBean.getMLeftRingTime();
        // Ring for the remaining time, ticking once per second
        ringTimer.setTPCountDownTimerParams(ringTimeLeft, 1000);
        // Started after its parameters are set, so the countdown uses this push's time; onFinish
        // later cancels ringNotificationId as assigned above.
        ringTimer.start();
        SoundPlayManager.INSTANCE.playSound(BaseApplication.instance, ResourceIdsD.ringSound);
        MethodTrace.exit(74667);
    }

    public void removeHandler(PushClickHandler handler) {
        MethodTrace.enter(74618);
        // Removes the first equal entry; removing a handler that was never added leaves the list
        // unchanged.
        handlers.remove(handler);
        MethodTrace.exit(74618);
    }
}
