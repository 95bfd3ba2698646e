/*
 * Applies a successful restrict-service reply. For each listed entry with a non-empty deviceId,
 * that device's in-use card gets its isRestrictService flag set. Nonzero codes change nothing.
 */
package app.cloudstorage

import com.jaltatia.gson.TPGson
import com.jaltatia.tpserviceimplmodule.bean.FlowCardDeviceIsRestrictServiceBean
import flowcard.FlowCardManager

class FlowCardRestrictUpdateCoroutine(
    private val pair: Pair<Int, String?>,
) {
    operator fun invoke() {
        if (pair.first == 0) {
            TPGson.fromJson(pair.second, FlowCardDeviceIsRestrictServiceBean::class.java)?.let {
                it.deviceList?.forEach { restrictInfo ->
                    restrictInfo.deviceId?.let {
                        if (it.isNotEmpty()) {
                            // A missing isRestrictService value is treated as restricted (true).
                            FlowCardManager.getInstance().getInUseCard(it).isRestrictService = restrictInfo.isRestrictService ?: true
                        }
                    }
                }
            }
        }
    }
}
