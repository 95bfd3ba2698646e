/*
 * Receives Meizu push SDK callbacks and turns them into dispatcher events tagged Meizu.
 * Notification arrival and click build the same TPPushMsgInfo: taskId goes into the extra message,
 * and the self-defined content string is parsed into the key map by TPMsgPushUtils.stringToMap.
 * Registration status forwards its pushId as the token. Alias and tag subscription results become
 * TPCommandMsg command results. The switch, unregister and deprecated callbacks only log.
 */
package com.jaltatia.push.meizu;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.jaltatia.push.bean.TPCommandMsg;
import com.jaltatia.push.bean.TPMobilePhoneBrand;
import com.jaltatia.push.bean.TPPushMsgInfo;
import com.jaltatia.push.core.TPMsgDispatcher;
import com.jaltatia.push.utils.TPMsgPushUtils;

import tracelog.MethodTrace;

/**
 * 魅族推送信息提供者
 */
public class MeiZuPushReceiver extends MzPushMessageReceiver {
    private static final String TAG = "MeiZuPushReceiver";

    /**
     * 通知到达回调
     *
     * @param mzPushMessage 消息实体类
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        MethodTrace.enter(1914);
        // Arrival calls the superclass before dispatching. The click handler below does not.
        super.onNotificationArrived(context, mzPushMessage);
        Log.d(TAG, "onNotificationMessageArrived() message=" + mzPushMessage);

        // Dispatched as an arrival event, separate from the pass-through path used by the Huawei
        // receiver.
        TPMsgDispatcher.onNotificationMessageArrived(context, new TPPushMsgInfo.Builder()
                .setNotifyId(mzPushMessage.getNotifyId())
                .setTitle(mzPushMessage.getTitle())
                .setContent(mzPushMessage.getContent())
                .setExtraMsg(mzPushMessage.getTaskId())
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setKey(TPMsgPushUtils.stringToMap(mzPushMessage.getSelfDefineContentString())).build());
        MethodTrace.exit(1914);
    }

    /**
     * 通知点击回调
     *
     * @param mzPushMessage 消息实体类
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        MethodTrace.enter(1927);
        Log.d(TAG, "onNotificationClicked() message=" + mzPushMessage);
        // Built field by field exactly like the arrival payload, so consumers can match an arrival
        // to its click by notify id or task id.
        TPMsgDispatcher.onNotificationMessageClicked(context, new TPPushMsgInfo.Builder()
                .setNotifyId(mzPushMessage.getNotifyId())
                .setTitle(mzPushMessage.getTitle())
                .setContent(mzPushMessage.getContent())
                .setExtraMsg(mzPushMessage.getTaskId())
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setKey(TPMsgPushUtils.stringToMap(mzPushMessage.getSelfDefineContentString())).build());
        MethodTrace.exit(1927);
    }

    /**
     * 推送开关状态回调，仅打印日志
     *
     * @param pushSwitchStatus PushSwitchStatus类实体
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        MethodTrace.enter(1877);
        // Switch status is not dispatched anywhere, only logged.
        Log.d(TAG, "onPushStatus() message=" + pushSwitchStatus);
        MethodTrace.exit(1877);
    }

    /**
     * registerId回调（已弃用），仅打印日志
     *
     * @param pushId 推送id
     */
    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {
        MethodTrace.enter(1869);
        // The pushId is taken from onRegisterStatus instead, so this callback only logs.
        Log.d(TAG, "onRegister() token=" + pushId);
        MethodTrace.exit(1869);
    }


    /**
     * 注册状态回调，将pushId作为token分发
     *
     * @param registerStatus RegisterStatus类实体
     */
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        MethodTrace.enter(1882);
        Log.d(TAG, "onRegisterStatus() message=" + registerStatus);
        // The pushId is forwarded as-is, with no emptiness check, and becomes the content field of
        // the token message.
        TPMsgDispatcher.onReceiveToken(context, new TPPushMsgInfo.Builder()
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setContent(registerStatus.getPushId())
                .build());
        MethodTrace.exit(1882);
    }

    /**
     * unRegisterId回调，仅打印日志
     *
     * @param unRegisterStatus 取消订阅的回调信息
     */
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        MethodTrace.enter(1885);
        // Unregistration is not reported to the dispatcher.
        Log.d(TAG, "onUnRegisterStatus() message=" + unRegisterStatus);
        MethodTrace.exit(1885);
    }

    /**
     * unRegister回调（已弃用），仅打印日志
     *
     * @param result true/false
     */
    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean result) {
        MethodTrace.enter(1873);
        Log.d(TAG, "onRegister() result=" + result);
        MethodTrace.exit(1873);
    }

    /**
     * setAlias回调，code为"200"时结果码为0，否则为-1
     *
     * @param subAliasStatus SubAliasStatus类实体
     */
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        MethodTrace.enter(1904);
        Log.d(TAG, "onSubAliasStatus() message=" + subAliasStatus);
        // For example, code "200" yields result 0, and any other code such as "500" yields -1. The
        // "set-alias" command name tells consumers which operation finished. The status's message
        // field becomes the reason, and its pushId becomes the extra message.
        TPMsgDispatcher.onCommandResult(context, new TPCommandMsg.Builder()
                .setCommand("set-alias")
                .setResultCode(subAliasStatus.getCode().equals("200") ? 0L : -1L)
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setReason(subAliasStatus.message)
                .setExtraMsg(subAliasStatus.getPushId())
                .build());
        MethodTrace.exit(1904);
    }

    /**
     * subscribe回调，code为"200"时结果码为0，否则为-1
     *
     * @param subTagsStatus SubTagsStatus类实体
     */
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        MethodTrace.enter(1896);
        Log.d(TAG, "onSubTagsStatus() message=" + subTagsStatus);
        // Same mapping as the alias result, under the command name "subscribe-topic".
        TPMsgDispatcher.onCommandResult(context, new TPCommandMsg.Builder()
                .setCommand("subscribe-topic")
                .setResultCode(subTagsStatus.getCode().equals("200") ? 0L : -1L)
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setReason(subTagsStatus.message)
                .setExtraMsg(subTagsStatus.getPushId())
                .build());
        MethodTrace.exit(1896);
    }
}
