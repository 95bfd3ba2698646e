/*
 * Wraps a DevResponseCallback: when the response error is 0 it records the plan in
 * SettingManagerContext before forwarding the response unchanged, and it passes loading notices
 * straight through.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

class DevResponseForwarder(
    private val callback: DevResponseCallback,
    private val channelIndex: Int,
    private val setting: DeviceForSetting,
    private val planBean: PlanBean
) : DevResponseCallback {
    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(95631)
        if (response.error == 0) {
            // Channel -1 or an IPC setting uses the default plan slot; any other channel gets its
            // own entry in the push plan map.
            if (channelIndex == -1 || setting.isIPC()) {
                SettingManagerContext.setPlanBeanDefault(planBean)
            } else {
                // The key is one-based, so channelIndex 0 maps to chn1_msg_push_plan; nothing is
                // stored when pushPlanMap is null.
                SettingManagerContext.pushPlanMap?.put(
                    "chn${channelIndex + 1}_msg_push_plan", planBean
                )
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(95631)
    }

    override fun onLoading() {
        MethodTrace.enter(95630)
        callback.onLoading()
        MethodTrace.exit(95630)
    }
}
