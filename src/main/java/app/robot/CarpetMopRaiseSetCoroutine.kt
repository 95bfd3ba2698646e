/*
 * Switches automatic mop raising on carpet on or off by sending a set request that carries only
 * that field. It then reports the device's error code to the callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CarpetMopRaiseBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * 控制地毯上拖布自动抬起功能开关。
 * @param enable false：下发"off"，true：下发"on"
 * @param callback 回调函数
 */
suspend fun RobotManagerImpl.carpetMopRaiseSetCoroutine(
    enable : Boolean, 
    callback : RobotControlCallback
) {
    MethodTrace.enter(46254)
    
    // The boolean becomes the protocol's string value: true sends "on" and false sends "off".
    val realTimeVideoBeanStr = if (enable) "on" else "off"
    val realTimeVideoSet = CarpetMopRaiseBean(realTimeVideoBeanStr)
    
    val robotControlBean = RobotControlBean(
        carpetMopRaise = realTimeVideoSet
    )
    val robotControlSet = RobotControlSet(
        robotControlBean
    )
    // The response data is not read; only its error code reaches the caller.
    val result = TPDeviceInfoStorageContext.sendRequest(
        RobotManagerImpl.devID, RobotManagerImpl.devType, RobotManagerImpl.listType, robotControlSet
    )
    // 在主线程回调结果
    withContext(Dispatchers.Main) {
        callback.onFinish(result.error)
    }
    MethodTrace.exit(46254)
}
