/*
 * For each device, asks the cloud service for the user's learning-care config and raises the
 * shared flag when notifications are enabled. invoke extends the caller's CoroutineScope and
 * returns right after launching, so subPushOn is final only once that scope's jobs complete.
 */
package messagelist

import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import com.jaltatia.tpmsgimplmodule.bean.StudyCareConfigResp
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

class StudyPushStatusBatchCoroutine(
    private val devices: List<DeviceBeanForMessageSelect>,
    private val subPushOn: BooleanRef
) {

    suspend operator fun CoroutineScope.invoke() {
        devices.forEach { deviceBeanForMessageSelect ->
            launch(Dispatchers.IO) {
                val jsonObject = JSONObject().apply {
                    put("deviceId", deviceBeanForMessageSelect.cloudDeviceID)
                    // A negative channel ID is sent as 0, so -1 becomes 0.
                    put("channelId", deviceBeanForMessageSelect.channelID.coerceAtLeast(0))
                }
                val resultPair = TPNetworkContext.submitCloudRequestWithSubUrl(
                    "/tcss/aiTextract/v1/", "getUserConfig", jsonObject.toString(), "service.bizCloud"
                )
                // A nonzero status, an unparsable body or a missing notifyEnabled leaves the flag
                // as it was. It is never reset to false.
                if (resultPair.first == 0) {
                    val resp = TPGson.fromJson(resultPair.second, StudyCareConfigResp::class.java)
                    if (resp?.learningCare?.notifyEnabled == true) {
                        subPushOn.element = true
                    }
                }
            }
        }
    }
}
