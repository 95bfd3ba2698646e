/*
 * Applies a successful cloud plan update (code 0) to the cached list chosen by type, replacing the
 * plan held by the entry whose id matches, and reports success. Other codes are forwarded with
 * their looked-up message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext

internal class UpdatePlanBeanHandler(
    private val type: Int,
    private val planBean: PlanBean,
    private val responseCallback: ResponseCallback<Unit>,
    private val id: String
) : (Pair<Int, String?>) -> Unit {

    override fun invoke(response: Pair<Int, String?>) {
        val first = response.first
        if (first == 0) {
            val planList = if (type == 0) {
                SettingManagerContext.getDoorbellPushPlans()
            } else {
                SettingManagerContext.getDoorbellPeopleVisitPlans()
            }
            // A null list or an unmatched id leaves the cache unchanged, but success is still
            // reported.
            planList?.firstOrNull { it.id == id }?.planBean = planBean
            responseCallback.callback(0, Unit, "")
        } else {
            responseCallback.callback(first, Unit, TPNetworkContext.getErrorMessage(first))
        }
    }
}
