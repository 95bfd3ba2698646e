/*
 * Wraps a ResponseCallback for an add-plan request. On success it updates the plan list cached in
 * SettingManagerContext, and it passes every response and loading event through unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class AddPlanCallback(private val callback: ResponseCallback, private val planBean: PlanBean): ResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94338)
        callback.onLoading()
        MethodTrace.exit(94338)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94339)
        if (response.error == 0) {
            SettingManagerContext.instance.getPlanBeans()?.run {
                // The cached copy is stored as enabled. A null plan list skips caching, but the
                // response is still forwarded below.
                planBean.setPlanEnable(1)
                add(planBean)
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(94339)
    }
}
