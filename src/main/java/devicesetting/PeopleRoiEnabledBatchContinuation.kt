/*
 * Sends a people-ROI enable batch to one device channel and reports the outcome on the main
 * dispatcher. PeopleRoiBatchCallback receives the raw response together with resultMap and
 * onResult, so this class never reads the response itself.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonEnableBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SmartRoiInfoSet
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class PeopleRoiEnabledBatchContinuation(
    private val deviceId: String,
    private val channelId: Int,
    private val enableBeans: HashMap<String, CommonEnableBean>,
    private val resultMap: Map<Int, Boolean>,
    private val onResult: (Int) -> Unit
) {

    suspend operator fun invoke() {
        MethodTrace.begin(90782)
        // One request object is built from the whole enableBeans map, so each invocation sends
        // only one request.
        val smartRoiInfoSet = SmartRoiInfoSet(enableBeans)
        val response = SettingManagerContext.sendDevRequestDefaults(deviceId, -1, channelId, smartRoiInfoSet)
        withContext(Dispatchers.Main) {
            PeopleRoiBatchCallback(response, resultMap, onResult).run()
        }
        MethodTrace.end(90782)
    }
}
