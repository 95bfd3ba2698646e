/*
 * Wraps a ResponseCallback for an update-plan request. After a successful response it overwrites
 * every cached entry in SettingManagerContext's plan list whose planIndex matches the sent plan,
 * then forwards the response.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class UpdatePlanCallback(private val callback: ResponseCallback, private val planBean: PlanBean): ResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94346)
        callback.onLoading()
        MethodTrace.exit(94346)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94349)
        if (response.error == 0) {
            SettingManagerContext.instance.getPlanBeans()?.run {
                // Entries are replaced in place by index, so the list size never changes. A plan
                // that is not already cached is not added.
                forEachIndexed { index, planBean1 ->
                    if (planBean1.planIndex == planBean.planIndex) {
                        SettingManagerContext.instance.getPlanBeans()?.set(index, planBean)
                    }
                }
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(94349)
    }
}
