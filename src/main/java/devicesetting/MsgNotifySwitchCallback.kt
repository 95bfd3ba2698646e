/*
 * Wraps another DevResponseCallback. When a successful response holds the doorbell message notify
 * switch, it stores the enable value through setSirenPlaying and the notification plan as the
 * default PlanBean in SettingManagerContext. The original response is forwarded whether or not
 * anything was stored, and loading is passed through unchanged.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import tracelog.MethodTrace

internal class MsgNotifySwitchCallback(private val callback: DevResponseCallback) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94156)
        callback.onLoading()
        MethodTrace.exit(94156)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94157)
        // Error responses skip parsing and leave the cached settings as they were.
        if (response.error == 0) {
            val doorBellResponseBean = TPGson.fromJson(
                response.data,
                DoorBellResponseBean::class.java
            )
            val doorbellMsgNotifySwitch = doorBellResponseBean?.doorBellRing?.msgNotifySwitch
            if (doorbellMsgNotifySwitch != null) {
                val settingManager = SettingManagerContext
                settingManager.setSirenPlaying(doorbellMsgNotifySwitch.getEnable())
                // The plan flag is 1 only when notifyPlanEnabled equals "on"; "off", any other
                // text or null gives 0.
                settingManager.setPlanBeanDefault(PlanBean(
                    doorbellMsgNotifySwitch.notificationPlan,
                    if (doorbellMsgNotifySwitch.notifyPlanEnabled == "on") 1 else 0
                ))
            }
        }
        callback.onResponse(response)
        MethodTrace.exit(94157)
    }
}
