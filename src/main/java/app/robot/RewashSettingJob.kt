/*
 * Sends an intelligent rewash on/off setting to the robot. It then passes the response and the
 * requested state to rewashResultJob on the main dispatcher, which records the state only on
 * success.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.IntelligentRewashBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun rewashSettingJob(state: Boolean, callback: RobotControlCallback) {
    // A true state maps to "on" and a false state maps to "off".
    val enable = if (state){
        "on"
    }else{
        "off"
    }
    val bean = IntelligentRewashBean(enable)
    val control = RobotControlBean(intelligentRewash = bean)
    val setBean = RobotControlSet(control)
    // The call returns its response directly, so rewashResultJob only runs after the request has
    // completed.
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType, RobotControlManager.listType, setBean
    )
    withContext(Dispatchers.Main){
        rewashResultJob(response = response, state, callback)
    }
}
