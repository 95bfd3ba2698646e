/*
 * Sends a set command that turns the robot's Wi-Fi enhancement on or off along with its
 * enhanceCondition. It goes to the device named by RobotControlManager's shared identifiers, and
 * the error code is then passed to the callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotWifiEnhanceBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.WifiEnhanceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetWifiEnhanceAction(private val enhanceBean: RobotWifiEnhanceBean,
                         private val callback: RobotControlCallback) {
    suspend operator fun invoke() {
        // The boolean goes to the device as the string "on" or "off".
        val status = if(enhanceBean.enabled) "on" else "off"
        val bean = RobotControlBean(wifiEnhance = WifiEnhanceBean(status,enhanceBean.enhanceCondition))
        val set = RobotControlSet(bean)
        val response = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID,RobotControlManager.devType,RobotControlManager.listType,set)
        // Nothing is stored locally, even on success; the callback gets only the error code.
        withContext(Dispatchers.Main)
        {
            callback.onFinish(response.error)
        }
    }
}
