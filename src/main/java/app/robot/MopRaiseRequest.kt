package app.robot

import com.jaltatia.tprobotexportmodule.RobotControlCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqGetMopRaise(callback: RobotControlCallback) {
    MethodTrace.v(42936)
    // Fetches the full device info rather than a mop query; only its error code reaches the
    // callback.
    val response = DeviceLteInfoMapper.INSTANCE.fetchDeviceInfo()
    withContext(Dispatchers.Main) {
        MethodTrace.v(42893)
        callback.onFinish(response.error)
        MethodTrace.y(42893)
    }
    MethodTrace.y(42936)
}
