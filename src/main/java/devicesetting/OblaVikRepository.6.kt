package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorReqInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorRequest
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorResponseInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object OblaVikRepository {
    fun RefreshSamplingEmptyNotifier(
        onResult: (code: Int, data: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        onResult(0,null)
    }

    fun RefreshSamplingListNotifier(
        onResult: (code: Int, data: OblaVikSensorResponseInfoBean?) -> Unit,
        dataList: List<OblaVikSensorResponseInfoBean>
    ) {
        onResult(0,dataList.R())
    }

    fun RefreshSamplingEmptyCoroutine(
        onResult: (code: Int, data: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        onResult(0,null)
    }

    fun RefreshSamplingErrorCoroutine(
        onResult: (code: Int, data: OblaVikSensorResponseInfoBean?) -> Unit
    ) {
        // Code -1 marks failure; the empty variants above report 0 with null data.
        onResult(-1,null)
    }

    suspend fun RebootLoadCoroutine(loadNum: Int, devID: String, channelID: Int, ctx: Int, onResponse: DevResponseCallback) {
        // The load number is sent as a string, not a number; the payload nests as
        // {"method":"do","power_supply_time":{"reset_load":{"supply_load_num":"2"}}} for loadNum
        // 2.
        val loadNumJson = JSONObject().apply { put("supply_load_num", loadNum.toString()) }
        val resetLoadJson = JSONObject().apply { put("reset_load", loadNumJson) }
        val json = JSONObject().apply {
            put("method", "do")
            put("power_supply_time", resetLoadJson)
        }
        // The request is sent on the caller's context; only the callback hop is moved to the main
        // thread, so this must be called from a coroutine that may block on the device round-trip.
        val resp = TPDeviceInfoStorageContext.sendDevRequest(devID, channelID, ctx, json.toString(), false)
        withContext(Dispatchers.Main) {
            onResponse.onResponse(resp)
        }
    }

    class FailureCallback(
        private val onResult: (code: Int) -> Unit
    ) : (Throwable) ->Unit {
        /**
         * Every failure maps to -1, whatever the throwable was.
         */
        override fun invoke(p1: Throwable) {
            onResult(-1)
        }
    }

    class SaveAddressCallback(
        private val address: String,
        private val province: String?,
        private val city: String?,
        private val district: String?,
        private val street: String?,
        private val deviceId: String,
        private val onResult: (code: Int) -> Unit
    ) : (Pair<Int, String>) ->Unit {
        override fun invoke(p1: Pair<Int, String>) {
            // Only a zero status writes the address fields; any other status is passed through to
            // onResult unchanged and nothing is saved.
            if(p1.first ==0) {
                empty_location.address = address

                // Null parts leave the earlier value in empty_location in place, so a partial
                // update keeps fields from a previous save.
                province?.let { empty_location.province = it }
                city?.let { empty_location.city = it }
                district?.let { empty_location.district = it }
                street?.let { empty_location.street = it }
                saveAddressSimplified(deviceId, empty_location)
                onResult(0)
            } else
                onResult(p1.first)

        }
    }

    suspend fun ModifySensorWarningRules(rule: OblaVikSensorInfoBean, rules: List<OblaVikSensorWarningRule>, devID: String, channelID: Int,ctx: Int, origin: List<OblaVikSensorWarningRule>, onResult: (code: Int) -> Unit) {
        val id = rule.id
        val infoBean = OblaVikSensorReqInfoBean(sensorItemId = id, ruleList = rules)
        val jsonRequestData = mapOf("set_warning_rule" to infoBean)
        val jsonRequestKey = OblaVikSensorRequest("do", jsonRequestData)

        // A null serialization result becomes an empty request string instead of aborting the
        // call.
        val jsonRequest = TPGson.toJson(jsonRequestKey) ?: ""

        val reqResult = TPDeviceInfoStorageContext.sendDevRequest(devID, channelID,ctx, jsonRequest)
        // The response is parsed before switching threads; the raw result and parsed bean both go
        // to the result handler with origin, so it can compare against the previous rules.
        val response = TPGson.fromJson(reqResult.data, OblaVikSensorInfoResponse::class.java)
        withContext(Dispatchers.Main) {
            modifySensorWarningRulesResult(reqResult, response, origin, onResult, rule)
        }
    }
}
