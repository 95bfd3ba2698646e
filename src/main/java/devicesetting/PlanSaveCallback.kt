/*
 * Wraps a device-response callback so that a save with error 0 first stores the plan as the
 * default in the settings context. Every response and every loading event is then passed through
 * unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

class PlanSaveCallback(
    private val responseCallback: DevResponseCallback,
    private val planBean: PlanBean
) : DevResponseCallback {

    override fun onResponse(response: DevResponse) {
        if (response.error == 0) {
            SettingManagerContext.setPlanBeanDefault(planBean)
        }
        responseCallback.onResponse(response)
    }

    override fun onLoading() {
        responseCallback.onLoading()
    }
}
