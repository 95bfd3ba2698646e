/*
 * Exposes a React Native module named TRNDataRecordModule whose two bridge methods forward events
 * from JavaScript to DataRecordUtils. Each call builds a fresh string map from the passed
 * ReadableMap and passes an empty string as the second argument. The map always includes the
 * isCloudManage flag as "true" or "false".
 */
package com.jaltatia.superapp.rnpackage

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.jaltatia.tpdatastatistics.DataRecordUtils
import java.util.HashMap

/**
 * @Description: 埋点
 */
class DataRecordModule(mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {
    /**
     * JavaScript code reaches this module under this exact name, so renaming it breaks every call
     * from that side.
     */
    override fun getName(): String {
        return "TRNDataRecordModule"
    }

    @ReactMethod
    fun recordEvent(eventId: String, immediate: Boolean, params: ReadableMap) {
        val extraInfo = HashMap<String, String>()
        // The isCloudManage key must be present in params because it is read as a non-null
        // Boolean.
        extraInfo["isCloudManage"] = params.getBoolean("isCloudManage").toString()
        // The immediate flag only chooses between the immediate and the ordinary recording call,
        // and both receive the same map.
        if (immediate) {
            DataRecordUtils.recordImmediateEvent(eventId, "", extraInfo)
        } else {
            DataRecordUtils.recordEvent(eventId, "", extraInfo)
        }

    }

    /**
     * This method always uses the ordinary, non-immediate recording path.
     */
    @ReactMethod
    fun recordOnlineStatusEvent(eventId: String, params: ReadableMap) {
        val extraInfo = HashMap<String, String>()
        extraInfo["isCloudManage"] = params.getBoolean("isCloudManage").toString()
        // A null mac or model value is turned into the text "null" by toString rather than being
        // left out.
        extraInfo["mac"] = params.getString("mac").toString()
        extraInfo["model"] = params.getString("model").toString()
        DataRecordUtils.recordEvent(eventId, "", extraInfo)
    }
}
