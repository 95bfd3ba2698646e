package rg

import app.res2.ServiceLocator
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import kotlinx.coroutines.CoroutineScope

/** The flow-card lookup of the mine tool list, through the service module. */
object FlowCardHelper {
    /**
     * Asks the cloud for the flow cards of the devices [cloudDeviceIds]; [onResult] gets the
     * service's count and the cards found (empty when none or on failure).
     */
    @JvmStatic
    fun requestFlowCardInfo(
        scope: CoroutineScope,
        cloudDeviceIds: ArrayList<String>,
        onResult: (serviceSize: Int, flowCardInfoList: List<FlowCardInfoBeanWithDevID>) -> Unit
    ) {
        ServiceLocator.serviceService.requestFlowCardInfoList(scope, cloudDeviceIds) { serviceSize, list ->
            onResult(serviceSize, list.orEmpty())
        }
    }
}
