/*
 * Turns React Native bridge maps into string maps and hands them to DataRecordUtils. Screen events
 * go to trackPageShow, and all others go to trackEventWithPath, each with an empty path argument.
 * A second recordEvent overload takes a ready map from native callers and routes it the same way.
 */
package com.jaltatia.tppluginmanagerimplmodule.rnpackage

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jaltatia.log.TPLog
import com.jaltatia.rnsdk.nativemodules.TRNDataRecordModule
import com.jaltatia.tpdatastatistics.DataRecordUtils
import tracelog.MethodTrace
import java.util.HashMap

internal class DataRecordModule(mContext: ReactApplicationContext) :
    TRNDataRecordModule(mContext) {
    init {
        MethodTrace.enter(4229)
        MethodTrace.exit(4229)
    }

    /**
     * Builds the event map from isCloudManage and option, adding errorMsg when it is present.
     */
    @ReactMethod
    override fun recordEvent(eventId: String, isScreenEvent: Boolean, params: ReadableMap) {
        MethodTrace.enter(4235)
        val eventParams: MutableMap<String, String> = HashMap()
        eventParams["isCloudManage"] = params.getBoolean("isCloudManage").toString()
        eventParams["option"] = params.getString("option").toString()
        // Reading errorMsg is guarded, so a failure is logged and the event is still tracked
        // without it.
        try {
            val errorMsg = params.getString("errorMsg")
            if (errorMsg != null) {
                eventParams["errorMsg"] = errorMsg
            }
        } catch (e: Exception) {
            TPLog.e(TAG, e.toString())
        }
        if (isScreenEvent) DataRecordUtils
            .trackPageShow(eventId, "", eventParams) else DataRecordUtils
            .trackEventWithPath(eventId, "", eventParams)
        MethodTrace.exit(4235)
    }

    /**
     * Online-status events always go to trackEventWithPath, carrying isCloudManage, mac and model
     * as text.
     */
    @ReactMethod
    override fun recordOnlineStatusEvent(eventId: String, params: ReadableMap) {
        MethodTrace.enter(4239)
        val eventParams: MutableMap<String, String> = HashMap()
        eventParams["isCloudManage"] = params.getBoolean("isCloudManage").toString()
        eventParams["mac"] = params.getString("mac").toString()
        eventParams["model"] = params.getString("model").toString()
        DataRecordUtils.trackEventWithPath(eventId, "", eventParams)
        MethodTrace.exit(4239)
    }

    override fun recordEvent(eventId: String, isScreenEvent: Boolean, params: Map<String, String>) {
        MethodTrace.enter(4244)
        if (isScreenEvent) DataRecordUtils
            .trackPageShow(eventId, "", params) else DataRecordUtils
            .trackEventWithPath(eventId, "", params)
        MethodTrace.exit(4244)
    }

    companion object {
        private val TAG: String

        init {
            MethodTrace.enter(4245)
            TAG = DataRecordModule::class.java.simpleName
            MethodTrace.exit(4245)
        }
    }
}
