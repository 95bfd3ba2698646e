/*
 * Wraps a ResponseCallback for a delete-plan request. On success it removes the cached plan whose
 * planIndex equals the deleted id from SettingManagerContext's plan list, then forwards the
 * response.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class DeletePlanCallback(private val callback: ResponseCallback, private val planId: Int): ResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94344)
        if (response.error == 0) {
            SettingManagerContext.instance.getPlanBeans()?.run {
                // map builds a new list of the same items, so find searches a copy while the
                // removal goes to the live list. Only the first plan with a matching planIndex is
                // removed, and no match leaves the list as it is.
                val planBean = map {
                    return@map it
                }.find {
                    it.planIndex == planId
                }
                if (planBean != null) {
                    SettingManagerContext.instance.getPlanBeans()?.remove(planBean)
                }
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(94344)
    }

    override fun onLoading() {
        MethodTrace.enter(94343)
        callback.onLoading()
        MethodTrace.exit(94343)
    }
}
