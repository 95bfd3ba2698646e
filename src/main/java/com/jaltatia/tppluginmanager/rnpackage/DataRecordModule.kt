/*
 * Forwards analytics events from JavaScript to DataRecordUtils.a, turning ReadableMap parameters
 * into string maps. The isCloud flag chooses C or z, each called with an empty second argument.
 * Online-status events always go through z.
 */
package com.jaltatia.tppluginmanager.rnpackage

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jaltatia.rnsdk.nativemodules.TRNDataRecordModule
import com.jaltatia.tpdatastatistics.DataRecordUtils

class DataRecordModule(mContext: ReactApplicationContext) : TRNDataRecordModule(mContext) {
    @ReactMethod
    override fun recordEvent(eventId: String, isCloud: Boolean, params: ReadableMap) {
        val map: MutableMap<String, String> = HashMap()
        val isCloudManage = params.getBoolean("isCloudManage")//isCloudManage为必须存在的初始化参数
        map["isCloudManage"] = isCloudManage.toString()
        // A null option becomes the literal text "null" through the string template, not a missing
        // entry.
        map["option"] = "${params.getString("option")}"
        // Only the errorMsg read is wrapped, so a failure there still lets the event be recorded.
        try {
            // errorMsg is optional
            val errorMsg = params.getString("errorMsg")
            if (errorMsg != null) {
                map["errorMsg"] = errorMsg
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isCloud) {
            DataRecordUtils.a.C(eventId, "", map)
        } else {
            DataRecordUtils.a.z(eventId, "", map)
        }
    }

    @ReactMethod
    override fun recordOnlineStatusEvent(
        eventId: String, params: ReadableMap) {
        val map: MutableMap<String, String> = HashMap()
        val isCloudManage = params.getBoolean("isCloudManage")
        map["isCloudManage"] = isCloudManage.toString()
        // As with option, a null mac or model is stored as the text "null".
        map["mac"] = "${params.getString("mac")}"
        map["model"] = "${params.getString("model")}"
        DataRecordUtils.a.z(eventId, "", map)
    }

    override fun recordEvent(eventId: String, isCloud: Boolean, params: Map<String, String>) {
        if (isCloud) {
            DataRecordUtils.a.C(eventId, "", params)
        } else {
            DataRecordUtils.a.z(eventId, "", params)
        }
    }
}
