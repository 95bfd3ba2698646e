/*
 * Turns a RobotCleaningModeBean into a cleaning-mode do command. It sends the command to the
 * device named by RobotControlManager's shared devID, devType and listType, then passes the
 * response's error code to the callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotCleaningModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CleaningModeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SetCleaningModeAction(private val modeBean: RobotCleaningModeBean,
                            private val callback: RobotControlCallback) {

    suspend operator fun invoke() {
        val cleanBean = CleaningModeBean()
        // newMapFlag is written only when newMap is true; otherwise the value CleaningModeBean
        // already holds is kept.
        if(modeBean.newMap)
            cleanBean.newMapFlag = 1
        // Numeric modes 0 to 5 map to named modes; any other value, such as -1 or 6, sends "stop".
        when (modeBean.mode) {
            0 -> cleanBean.mode = "auto_clean"
            1 -> {
                cleanBean.mode = "area_clean"
                // Only area_clean sends area IDs, joined into one value by
                // RobotControlManager.joinIds.
                cleanBean.areaCleanID = RobotControlManager.joinIds(modeBean.areaIDList)
            }
            2 -> {
                cleanBean.mode = "point_clean"
                // point_clean sends both marquee corner points, each formatted by
                // RobotControlManager.formatPointArray.
                cleanBean.cleanAreaPointOne =
                    RobotControlManager.formatPointArray(modeBean.marqueePointOne)
                cleanBean.cleanAreaPointTwo =
                    RobotControlManager.formatPointArray(modeBean.marqueePointTwo)
            }
            3 -> cleanBean.mode = "part_clean"
            4 -> cleanBean.mode = "fast_map"
            5 -> cleanBean.mode = "pause"
            else -> cleanBean.mode = "stop"
        }
        val control = RobotControlBean(cleaningMode = cleanBean)
        val rcd = RobotControlDo(control)
        val response = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID,RobotControlManager.devType,RobotControlManager.listType,rcd)
        // The response body is not read here; only its error code reaches the callback.
        withContext(Dispatchers.Main)
        {
            callback.onFinish(response.error)
        }
    }
}
