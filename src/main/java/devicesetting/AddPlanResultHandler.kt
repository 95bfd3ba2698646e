/*
 * Handles the result pair of a cloud add-plan call. On code 0 it appends the plan to one of two
 * cached plan lists, wrapped with an empty id, and then reports success. Any other code is
 * forwarded along with the error message looked up for it.
 */
package devicesetting

import app.async.ResponseCallback
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.DoorbellPeopleVisitPushPlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext

class AddPlanResultHandler(
    private val type: Int,
    private val planBean: PlanBean,
    private val responseCallback: ResponseCallback<Unit>
) : (Pair<Int, String?>) -> Unit {

    override fun invoke(response: Pair<Int, String?>) {
        val first = response.first
        if (first == 0) {
            // Type 0 selects the push-plan list and every other value selects the people-visit
            // list. A null list skips the add, but success is still reported.
            if (type == 0) {
                SettingManagerContext.getDoorbellPushPlans()?.add(
                    DoorbellPeopleVisitPushPlanBean("", planBean)
                )
            } else {
                SettingManagerContext.getDoorbellPeopleVisitPlans()?.add(
                    DoorbellPeopleVisitPushPlanBean("", planBean)
                )
            }
            responseCallback.callback(0, Unit, "")
        } else {
            responseCallback.callback(first, Unit, TPNetworkContext.getErrorMessage(first))
        }
    }
}
