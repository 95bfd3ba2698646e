/*
 * Turns a record-plan query response into a Boolean result: negative codes are reported with a
 * network error message, otherwise the channelKey entry under record_plan is parsed as a
 * CommonSchedule, converted to record plans, stored with its enabled flag, and that flag is
 * reported.
 */
package devicesetting

import app.callback.RequestCallback
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonSchedule
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import org.json.JSONObject
import tracelog.MethodTrace

class RecordPlanCallback(
    private val callback: RequestCallback<Boolean>,
    private val channelKey: String,
    private val deviceId: String,
    private val channelId: Int,
    private val type: Int
) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(89991)
        // Only negative codes count as failures; zero and positive codes take the parse path.
        if (response.error < 0) {
            callback.callback(
                response.error,
                false,
                TPNetworkContext.getErrorMessage(response.error)
            )
        } else {
            // JSONObject throws on unparsable data; a missing or non-object record_plan gives
            // null.
            val recordPlanJson =
                JSONObject(response.data).opt("record_plan") as? JSONObject?
            if (recordPlanJson != null) {
                // A missing channelKey leaves plans null, which reaches the parser as a null
                // string.
                var plans = recordPlanJson.opt(channelKey)
                val storageAssistantInfo =
                    TPGson.fromJson(
                        plans?.toString(),
                        CommonSchedule::class.java
                    )
                val planList = storageAssistantInfo?.let {
                    SettingUtil.toRecordPlans(
                        it
                    )
                } ?: arrayListOf()
                // Only the exact string "on" counts as enabled; a null schedule gives false.
                val enable = storageAssistantInfo?.enabled == "on"
                SettingManagerContext.setRecordPlansWithSync(
                    deviceId, channelId, type, planList, enable
                )
                callback.callback(response.error, enable, "")
            } else {
                // Without a record_plan object the result is reported as disabled and stored plans
                // are not touched.
                callback.callback(response.error, false, "")
            }
        }
        MethodTrace.exit(89991)
    }

    override fun onLoading() {
        MethodTrace.enter(89987)
        callback.onRequest()
        MethodTrace.exit(89987)
    }
}
