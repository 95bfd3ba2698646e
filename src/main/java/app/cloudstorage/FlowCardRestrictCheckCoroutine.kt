/*
 * Queries the cloud in batches for which devices' flow cards are under restricted service. Each
 * reply is applied on the main dispatcher through FlowCardRestrictUpdateCoroutine, and operator
 * gets 0 once all batches are sent. deviceIdList is mutated in place.
 */
package app.cloudstorage

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceimplmodule.bean.FlowCardDeviceIsRestrictServiceReqBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FlowCardRestrictCheckCoroutine(
    private val deviceIdList: ArrayList<String>,
    private val operator: ((Int) -> Unit)?
) {
    suspend operator fun invoke() {
        // Query in batches of at most 20 ids; each queried batch is removed from the list
        while (deviceIdList.isNotEmpty()) {
            var isFinished = false
            val deviceSubList = ArrayList<String>()
            // For example, 45 ids give batches of 20, 20 and 5. The final 5 stay in the list, and
            // isFinished ends the loop.
            if (deviceIdList.size <= 20) {
                deviceSubList.addAll(deviceIdList)
                isFinished = true
            } else {
                deviceIdList.subList(0, 20).let {
                    deviceSubList.addAll(it)
                    // Clearing the subList view removes those 20 ids from deviceIdList itself,
                    // which moves the loop forward.
                    it.clear()
                }
            }
            // The reply's code is not checked here, because the update step ignores nonzero
            // results.
            FlowCardDeviceIsRestrictServiceReqBean(deviceIdList = deviceSubList).let { bean ->
                TPNetworkContext.submitCloudReqWithSubUrl("/tcss/service/v1/", "checkFlowCardDeviceIsRestrictService", bean, "service.bizCloud")
            }.let { restrictPair ->
                withContext(Dispatchers.Main) { FlowCardRestrictUpdateCoroutine(restrictPair).invoke() }
            }
            if (isFinished) break
        }
        withContext(Dispatchers.Main) { FlowCardRestrictCompletionCoroutine(operator).invoke() }
    }
}
