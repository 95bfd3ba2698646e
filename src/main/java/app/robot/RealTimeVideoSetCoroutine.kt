/*
 * Sets whether real-time video can be viewed in the app by sending the given value in a set
 * request. The request is addressed with the caller-supplied device identifiers, and the request's
 * error code is then reported on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RealTimeVideoBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 控制app端实时视频是否可以查看
 * @param value 实时视频设置值
 * @param callback 回调函数
 */
suspend fun RobotManagerImpl.realTimeVideoSetCoroutine(
    value : Int, devID : String,
    devType : Int, listType : Int,
    callback : RobotControlCallback
) {
    MethodTrace.enter(49318)
    
    // The value is forwarded unchanged, with no range check, as the only field of the control
    // bean.
    val realTimeVideoBean = RealTimeVideoBean(value)
    val robotControlBean = RobotControlBean(
        realTimeVideo = realTimeVideoBean
    )
    val robotControlSet = RobotControlSet(
        robotControlBean
    )
    
    val result = TPDeviceInfoStorageContext.sendRequest(
        devID, devType, listType, robotControlSet
    )
    
    withContext(Dispatchers.Main) {
        callback.onFinish(result.error
        )
    }
    
    MethodTrace.exit(49318)
}
