/*
 * Pushes the global cleaning configuration to the robot. The app-side bean's suction, water yield
 * and mopping mode values are turned into protocol names through RobotControlManager, while clean
 * times and clean method pass through unchanged. The finished control body is sent with the
 * manager's device id, type and list type, and the reply's error code is then handed to the
 * callback on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.GlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun setGlobalCleaningConfig(globalCleaningConfigBean: RobotGlobalCleaningConfigBean, callback: RobotControlCallback) {
    MethodTrace.methodEnter(47785)
    // The argument order must match GlobalCleaningConfigBean's positional constructor, because
    // swapping two name strings would still compile.
    val cleanConfigBody = RobotControlDo(
        robotControl = RobotControlBean(
            setGlobalCleaningConfig = GlobalCleaningConfigBean(
                RobotControlManager.suctionLevelName(globalCleaningConfigBean.suction),
                RobotControlManager.waterLevelName(globalCleaningConfigBean.waterYield),
                globalCleaningConfigBean.cleanTimes,
                RobotControlManager.cleanModeName(globalCleaningConfigBean.moppingMode),
                globalCleaningConfigBean.cleanMethod
            )
        )
    )
    val result = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID,
        RobotControlManager.devType,
        RobotControlManager.listType,
        cleanConfigBody
    )
    withContext(Dispatchers.Main) {
        MethodTrace.methodEnter(47720)
        callback.onFinish(result.error)
        MethodTrace.methodExit(47720)
    }
    MethodTrace.methodExit(47785)
}
