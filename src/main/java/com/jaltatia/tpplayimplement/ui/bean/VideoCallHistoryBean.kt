/*
 * Holds one video call history record and turns its callStatus string into display data.
 * getCallStatusStr maps the status to a string resource read through the application instance, and
 * needShowDuration tells whether the duration applies.
 */
package com.jaltatia.tpplayimplement.ui.bean

import android.text.TextUtils
import app.motor.CallHistoryApi
import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

data class VideoCallHistoryBean(
    val timestamp: String? = null,

    val callDuration: Int? = null,

    val callInitiator: Int? = null,

    val callStatus: String? = null
) {
    init {
        MethodTrace.enter(36772)
        MethodTrace.exit(36772)
    }

    fun getCallStatusStr(): String {
        MethodTrace.enter(36827)
        // TextUtils.equals is null-safe, so a null callStatus matches none of the five states and
        // res becomes null.
        val res: Int? = if (TextUtils.equals(callStatus, CallHistoryApi.CallState.NOT_ANSWERED.value))
            StringRes.callStatusNotAnswered
        else if (TextUtils.equals(callStatus, CallHistoryApi.CallState.ANSWERED.value))
            StringRes.callStatusAnswered
        else if (TextUtils.equals(callStatus, CallHistoryApi.CallState.REFUSED.value))
            StringRes.callStatusRefused
        else if (TextUtils.equals(callStatus, CallHistoryApi.CallState.FAILED.value))
            StringRes.callStatusFailed
        else if (TextUtils.equals(callStatus, CallHistoryApi.CallState.SUSPENDED.value))
            StringRes.callStatusSuspended
        else null

        // An unknown or null status gives an empty string and skips the resource lookup.
        val str = res?.let { BaseApplication.getInstance().getString(it) } ?: ""
        MethodTrace.exit(36827)
        return str
    }

    /**
     * True only for answered and suspended calls. Every other state, including null, gives false.
     */
    fun needShowDuration() : Boolean {
        MethodTrace.enter(36842)
        val bl = TextUtils.equals(callStatus, CallHistoryApi.CallState.ANSWERED.value)
                || TextUtils.equals(callStatus, CallHistoryApi.CallState.SUSPENDED.value)
        MethodTrace.exit(36842)
        return bl
    }
}
