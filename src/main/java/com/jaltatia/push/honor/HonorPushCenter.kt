/*
 * Connects the app's push layer to the Honor push SDK for one Context. Construction reads the
 * integer app id from manifest metadata. It initialises HonorPushClient only when the stored id is
 * not "0". registerPush asks the SDK for a token, which arrives asynchronously and is passed to
 * TPMsgDispatcher tagged with the Honor brand, and then switches the notification center on.
 * unregisterPush deletes the token. Delete and on/off results are only logged, so callers never
 * learn whether those SDK calls failed.
 */
package com.jaltatia.push.honor

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.jaltatia.push.bean.BasePushCenter
import com.jaltatia.push.bean.TPMobilePhoneBrand
import com.jaltatia.push.bean.TPPushAppInfo
import com.jaltatia.push.bean.TPPushMsgInfo
import com.jaltatia.push.core.TPMsgDispatcher
import com.jaltatia.push.utils.TPMsgPushUtils
import tracelog.MethodTrace

/**
 * Keeps the constructor Context for dispatching tokens and the app id that isEnabled checks.
 */
internal class HonorPushCenter(mContext: Context) : BasePushCenter(){
    private val context: Context

    /**
     * Set once in init before isEnabled first runs; only its appId is ever read.
     */
    private var appInfo: TPPushAppInfo? = null

    companion object {
        private val TAG = HonorPushCenter::class.java.simpleName

        /**
         * Static check callers can run before constructing a center. It asks the SDK whether this
         * device supports Honor push and needs no app id.
         */
        @JvmStatic
        fun isSupportPush(context: Context): Boolean {
            MethodTrace.enter(1141)
            val isSupport = HonorPushClient.getInstance().checkSupportHonorPush(context)
            MethodTrace.exit(1141)
            return isSupport
        }
    }

    init {
        MethodTrace.enter(1393)
        // context has no initializer, so it must be assigned here before any callback can use it.
        context = mContext
        appInfo = TPPushAppInfo()
        // The metadata is read as an integer and stored as its decimal text, so 104123 becomes
        // "104123"; isEnabled rejects the text "0".
        appInfo?.appId = TPMsgPushUtils.getIntMetaData(mContext, "com.hihonor.push.app_id").toString()
        Log.d(TAG, "getAppId:" + appInfo?.appId + ", isEnabled():" + isEnabled())
        // With an id of "0" the SDK init is skipped for this center.
        if (isEnabled()) {
            HonorPushClient.getInstance().init(mContext, true)
        }
        MethodTrace.exit(1393)
    }

    override fun name(): String {
        MethodTrace.enter(1406)
        val brand = TPMobilePhoneBrand.Honor.name
        MethodTrace.exit(1406)
        return brand
    }

    override fun isEnabled(): Boolean {
        MethodTrace.enter(1410)
        // True only when appId exists and is not the text "0". appInfo is always set in init, so
        // the null case comes only from appId itself.
        val enabled =  null != appInfo?.appId && "0" != appInfo?.appId
        MethodTrace.exit(1410)
        return enabled
    }

    private fun requestToken() {
        MethodTrace.enter(1394)
        // The token comes back later on an SDK callback rather than as a return value, so
        // requestToken returns before any token is known.
        HonorPushClient.getInstance().getPushToken(object : HonorPushCallback<String?> {
            override fun onSuccess(token: String?) {
                MethodTrace.enter(1245)
                Log.d(TAG, "get token:$token")
                // Null or empty tokens are dropped. The receiver's onNewToken applies the same
                // rule, so both token paths feed the dispatcher alike.
                if (!TextUtils.isEmpty(token)) {
                    val msgInfo = TPPushMsgInfo.Builder()
                        .setBrand(TPMobilePhoneBrand.Honor)
                        .setContent(token)
                        .build()
                    TPMsgDispatcher.onReceiveToken(context, msgInfo)
                }
                MethodTrace.exit(1245)
            }

            override fun onFailure(errorCode: Int, errorString: String) {
                MethodTrace.enter(1249)
                Log.d(TAG, "get token failed, errorCode: $errorCode, errorString: $errorString")
                MethodTrace.exit(1249)
            }
        })
        MethodTrace.exit(1394)
    }

    /**
     * 删除token
     */
    private fun deleteToken() {
        MethodTrace.enter(1397)
        // The outcome is only logged; no dispatcher call tells the rest of the app that the token
        // is gone.
        HonorPushClient.getInstance().deletePushToken(object : HonorPushCallback<Void?> {
            override fun onSuccess(aVoid: Void?) {
                MethodTrace.enter(1149)
                Log.d(TAG, "deleteToken success.")
                MethodTrace.exit(1149)
            }

            override fun onFailure(errorCode: Int, errorString: String) {
                MethodTrace.enter(1220)
                Log.d(TAG, "delete token failed, errorCode: $errorCode, errorString: $errorString")
                MethodTrace.exit(1220)
            }
        })
        MethodTrace.exit(1397)
    }

    override fun registerPush() {
        MethodTrace.enter(1413)
        // The base class runs first, then the token request and notification switch follow.
        super.registerPush()
        requestToken()
        // Registering always switches the notification center on, whatever an earlier
        // turnOnOrOffPush(false) set.
        turnOnOrOffPush(true)
        MethodTrace.exit(1413)
    }

    override fun unregisterPush() {
        MethodTrace.enter(1415)
        super.unregisterPush()
        // Unregistering deletes the token but leaves the notification center as it was.
        deleteToken()
        MethodTrace.exit(1415)
    }

    override fun turnOnOrOffPush(enable: Boolean) {
        MethodTrace.enter(1420)
        // The base class is told before the SDK call, whose result arrives asynchronously and is
        // only logged.
        super.turnOnOrOffPush(enable)
        if (enable) {
            HonorPushClient.getInstance().turnOnNotificationCenter(object : HonorPushCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    MethodTrace.enter(1368)
                    Log.d(TAG, "turnOnPush Complete")
                    MethodTrace.exit(1368)
                }

                override fun onFailure(errorCode: Int, errorString: String) {
                    MethodTrace.enter(1371)
                    Log.d(TAG, "turnOnPush failed, errorCode: $errorCode, errorString: $errorString")
                    MethodTrace.exit(1371)
                }
            })
        } else {
            HonorPushClient.getInstance().turnOffNotificationCenter(object : HonorPushCallback<Void?> {
                override fun onSuccess(aVoid: Void?) {
                    MethodTrace.enter(1381)
                    Log.d(TAG, "turnOffPush Complete")
                    MethodTrace.exit(1381)
                }

                override fun onFailure(errorCode: Int, errorString: String) {
                    MethodTrace.enter(1383)
                    Log.d(TAG, "turnOffPush failed, errorCode: $errorCode, errorString: $errorString")
                    MethodTrace.exit(1383)
                }
            })
        }
        MethodTrace.exit(1420)
    }
}
