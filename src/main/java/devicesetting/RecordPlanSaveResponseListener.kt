/*
 * Forwards callbacks to a delegate. On error code 0 it first replaces the record plans in
 * SettingManagerContext with the sent list, so a failed save leaves the cached plans unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.RecordPlanBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext

internal class RecordPlanSaveResponseListener(
  private val delegate: DevResponseCallback,
  private val recordPlanList: ArrayList<RecordPlanBean>
) : DevResponseCallback {
  override fun onLoading() {
    delegate.onLoading()
  }

  override fun onResponse(response: DevResponse) {
    if (response.error == 0) {
      SettingManagerContext.setRecordPlans(recordPlanList)
    }
    delegate.onResponse(response)
  }
}
