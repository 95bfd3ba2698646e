/*
 * Receives the messages and token refreshes that the Honor SDK delivers to this service. It
 * forwards them to TPMsgDispatcher as Honor-tagged TPPushMsgInfo, using the application context.
 * Pass-through data keeps the SDK message id as its notify id. A null message is only logged, and
 * an empty token is ignored.
 */
package com.jaltatia.push.honor

import android.text.TextUtils
import android.util.Log
import com.hihonor.push.sdk.HonorMessageService
import com.hihonor.push.sdk.HonorPushDataMsg
import com.jaltatia.push.bean.TPMobilePhoneBrand
import com.jaltatia.push.bean.TPPushMsgInfo
import com.jaltatia.push.core.TPMsgDispatcher
import tracelog.MethodTrace

/**
 * Honor 推送消息接收器
 */
internal class HonorPushReceiver : HonorMessageService() {
    companion object {
        private val TAG = HonorPushReceiver::class.java.simpleName
    }

    /**
     * 接收pass-through消息
     *
     * @param honorMsg 消息体
     */
    override fun onMessageReceived(honorMsg: HonorPushDataMsg?) {
        MethodTrace.enter(1440)
        super.onMessageReceived(honorMsg)
        // A null message is logged and not dispatched.
        if (honorMsg != null) {
            Log.d(TAG, "honorMsg = $honorMsg")
            val msgInfo = TPPushMsgInfo.Builder()
                .setBrand(TPMobilePhoneBrand.Honor)
                .setNotifyId(honorMsg.msgId)
                .setContent(honorMsg.data)
                .build()
            TPMsgDispatcher.onReceivePassThroughMessage(applicationContext, msgInfo)
        } else {
            Log.d(TAG, "honorMsg is null")
        }
        MethodTrace.exit(1440)
    }

    /**
     * token刷新回调
     */
    override fun onNewToken(token: String?) {
        MethodTrace.enter(1446)
        super.onNewToken(token)
        // Null or empty tokens are not forwarded, matching the check in
        // HonorPushCenter.requestToken.
        if (!TextUtils.isEmpty(token)) {
            val msgInfo = TPPushMsgInfo.Builder()
                .setBrand(TPMobilePhoneBrand.Honor)
                .setContent(token)
                .build()
            TPMsgDispatcher.onReceiveToken(applicationContext, msgInfo)
        }
        MethodTrace.exit(1446)
    }
}
