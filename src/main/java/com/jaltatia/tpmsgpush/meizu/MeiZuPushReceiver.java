/*
 * Turns Meizu push SDK callbacks into library messages and forwards them through
 * PushMsgDispatcher, each tagged with the Meizu brand. Arrived and clicked notifications are
 * copied field by field into TPPushMsgInfo. In both, the task id becomes the extra message and the
 * self-defined content string is parsed into a key-value map by SelfDefineParser. A registration
 * status yields the push id, which is sent as a token. Alias and tag subscription results become
 * TPCommandMsg objects sent as command results. The push-switch, deprecated register and
 * unregister callbacks only log.
 */
package com.jaltatia.tpmsgpush.meizu;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.jaltatia.tpmsgpush.bean.TPCommandMsg;
import com.jaltatia.tpmsgpush.bean.TPMobilePhoneBrand;
import com.jaltatia.tpmsgpush.bean.TPPushMsgInfo;

import dispatch.PushMsgDispatcher;
import parser.SelfDefineParser;

public class MeiZuPushReceiver extends MzPushMessageReceiver {
    public static final String TAG = MeiZuPushReceiver.class.getSimpleName();

    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        super.onNotificationArrived(context, mzPushMessage);
        Log.d(TAG, "onNotificationMessageArrived() message=" + mzPushMessage);
        // Uses the same field mapping as onNotificationClicked; only the dispatcher method
        // differs, sendNotification here versus sendNotificationClick there.
        TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder()
                .setNotifyId(mzPushMessage.getNotifyId())
                .setTitle(mzPushMessage.getTitle())
                .setContent(mzPushMessage.getContent())
                .setExtraMsg(mzPushMessage.getTaskId())
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setKeyValue(SelfDefineParser.toMap(mzPushMessage.getSelfDefineContentString()))
                .build();
        PushMsgDispatcher.sendNotification(context, msgInfo);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        // Unlike onNotificationArrived, this does not call the superclass method before logging
        // and dispatching.
        Log.d(TAG, "onNotificationClicked() message=" + mzPushMessage);
        TPPushMsgInfo msgInfo = new TPPushMsgInfo.Builder()
                .setNotifyId(mzPushMessage.getNotifyId())
                .setTitle(mzPushMessage.getTitle())
                .setContent(mzPushMessage.getContent())
                .setExtraMsg(mzPushMessage.getTaskId())
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setKeyValue(SelfDefineParser.toMap(mzPushMessage.getSelfDefineContentString()))
                .build();
        PushMsgDispatcher.sendNotificationClick(context, msgInfo);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        // The push switch status is only logged; nothing is dispatched.
        Log.d(TAG, "onPushStatus() message=" + pushSwitchStatus);
    }

    @Override
    @Deprecated
    public void onRegister(Context context, String token) {
        // The token from this deprecated callback is only logged. Tokens reach the dispatcher
        // through onRegisterStatus instead.
        Log.d(TAG, "onRegister() token=" + token);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.d(TAG, "onRegisterStatus() message=" + registerStatus);
        // The push id from the status is sent as the token in the content field, as the other
        // brand receivers do with their tokens, but without the empty check the Huawei receiver
        // applies.
        TPPushMsgInfo pushMsgInfo = new TPPushMsgInfo.Builder()
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setContent(registerStatus.getPushId())
                .build();
        PushMsgDispatcher.sendToken(context, pushMsgInfo);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.d(TAG, "onSubAliasStatus() message=" + subAliasStatus);
        // Meizu reports the status as a string code. "200" maps to result code 0 and any other
        // code maps to -1, so a code of "500" yields -1. The push id is passed along with the
        // SDK's message text.
        TPCommandMsg commandMsg = new TPCommandMsg.Builder()
                .setCommand("set-alias")
                .setResultCode(subAliasStatus.getCode().equals("200") ? 0L : -1L)
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setMessage(subAliasStatus.message)
                .setPushId(subAliasStatus.getPushId())
                .build();
        PushMsgDispatcher.sendCommandResult(context, commandMsg);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.d(TAG, "onSubTagsStatus() message=" + subTagsStatus);
        // Tag subscription results are reported under the command name "subscribe-topic", with the
        // code mapped to 0 or -1 exactly as in onSubAliasStatus.
        TPCommandMsg commandMsg = new TPCommandMsg.Builder()
                .setCommand("subscribe-topic")
                .setResultCode(subTagsStatus.getCode().equals("200") ? 0L : -1L)
                .setBrand(TPMobilePhoneBrand.Meizu)
                .setMessage(subTagsStatus.message)
                .setPushId(subTagsStatus.getPushId())
                .build();
        PushMsgDispatcher.sendCommandResult(context, commandMsg);
    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean b) {
        // Only logs, under the "onRegister()" label; no unregister result is dispatched.
        Log.d(TAG, "onRegister() result=" + b);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        // The unregister status is only logged, like the deprecated onUnRegister above.
        Log.d(TAG, "onUnRegisterStatus() message=" + unRegisterStatus);
    }
}
