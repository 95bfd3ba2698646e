/*
 * Forwards callbacks to a delegate. On error code 0 it first stores the sent plan as the current
 * plan in SettingManagerContext, so the cache changes only after a successful save.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

internal class PlanSaveResponseListener(
  private val delegate: DevResponseCallback,
  private val planBean: PlanBean
) : DevResponseCallback {
  override fun onLoading() {
    delegate.onLoading()
  }

  override fun onResponse(response: DevResponse) {
    if (response.error == 0) {
      SettingManagerContext.planBean = planBean
    }
    delegate.onResponse(response)
  }
}
