/*
 * On code 0, removes the plan whose id matches from the cached list chosen by type (0 for push
 * plans, anything else for people-visit plans) and reports success. Other codes are forwarded with
 * their looked-up message.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext

class DeletePlanResultHandler(
    private val type: Int,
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
            val planItem = planList?.firstOrNull { it.id == id }
            // When no id matches, planItem is null, yet success is still reported.
            planList?.remove(planItem)
            responseCallback.callback(0, Unit, "")
        } else {
            responseCallback.callback(first, Unit, TPNetworkContext.getErrorMessage(first))
        }
    }
}
