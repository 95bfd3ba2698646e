/*
 * Asks the robot for its quiet_mode setting and stores the answer in the shared RobotStatus
 * singleton. The request goes to the device named by RobotControlManager's devID, devType and
 * listType.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetQuietModeAction(private val callback: RobotControlCallback) {
    suspend operator fun invoke()
    {
        val selectList = listOf("quiet_mode")
        val get = RobotControlGet(CommonGetBean(selectList))
        val response = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID,RobotControlManager.devType,RobotControlManager.listType,get)
        if(response.error == 0)
        {
            // The data is parsed only when the error code is 0, so a failed request leaves
            // RobotStatus unchanged.
            val resBean =  TPGson.fromJson(response.data, RobotControlResBean::class.java)
            // Stores true only when the parsed chain ends in an enabled value of "on"; a null
            // anywhere along it gives false.
            RobotStatus.getInstance().selfCleaning = resBean?.robotControl?.quietMode?.enabled == "on"
        }
        // The callback runs on the main thread with the error code, whether the request succeeded
        // or failed.
        withContext(Dispatchers.Main)
        {
            callback.onFinish(response.error)
        }
    }
}
