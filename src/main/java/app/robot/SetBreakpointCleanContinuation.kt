/*
 * Sends a single request that switches breakpoint cleaning on or off, then reports the request's
 * error code to the callback on the main thread.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.BreakpointCleanBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun CoroutineScope.setBreakpointCleanContinuation(
    enable: Boolean,
    callback: RobotControlCallback
){
    MethodTrace.enter(46080)
    // The protocol carries the flag as the string "on" or "off" rather than as a boolean.
    val enableStr = if(enable) "on" else "off"
    // The request is a RobotControlSet that wraps a RobotControlBean in which only breakpointClean
    // is given. It goes to the device identified by RobotControlManager's devID, devType and
    // listType.
    val response = TPDeviceInfoStorageContext.sendRequest(
        RobotControlManager.devID, RobotControlManager.devType,
        RobotControlManager.listType,
        RobotControlSet(
            RobotControlBean(
                breakpointClean = BreakpointCleanBean(
                    enableStr
                )
            )
        )
    )

    // Switching to Dispatchers.Main keeps the callback on the UI thread whatever dispatcher the
    // scope uses.
    withContext(Dispatchers.Main) { callback.onFinish(response.error) }
    MethodTrace.exit(46080)
}
