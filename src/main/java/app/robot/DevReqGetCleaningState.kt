/*
 * Fetches the robot's cleaning state and caches it in RobotStatus. A get request naming only the
 * cleaning_state field goes out through TPDeviceInfoStorageContext with RobotManagerImpl's device
 * identifiers. A successful reply is parsed into RobotStatus.instance.cleaningState. The callback
 * receives the raw error code on the main dispatcher in every case.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotCleaningStateBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun devReqGetCleaningState(callback: RobotControlCallback){
    MethodTrace.enter(40121)
    val robotControlGet = RobotControlGet(CommonGetBean(listOf("cleaning_state")))
    val iDevResponse = TPDeviceInfoStorageContext.sendRequest(
        RobotManagerImpl.devID,
        RobotManagerImpl.devType,
        RobotManagerImpl.listType,
        robotControlGet,
    )

    // Only error code 0 touches the cache. Any other code leaves the previous state in place but
    // still reaches the callback.
    if (iDevResponse.error == 0) {
        val robotResCleaningStateBean = TPGson.fromJson<RobotControlResBean>(iDevResponse.data, RobotControlResBean::class.java)
        // Reset the cached state before filling in the reported values
        RobotStatus.instance.cleaningState = RobotCleaningStateBean()
        // If the reply parses to null, or lacks robotControl or cleaningState, the cache keeps the
        // empty bean set just above.
        robotResCleaningStateBean?.let { resBean ->
            resBean.robotControl?.let {
                it.cleaningState?.let {
                    // A missing area or time is stored as 0. A missing location becomes an empty
                    // string before it reaches parsePointArray.
                    RobotStatus.instance.cleaningState.cleaningArea = it.cleaningArea ?: 0
                    RobotStatus.instance.cleaningState.cleaningTime = it.cleaningTime ?: 0
                    RobotStatus.instance.cleaningState.location = RobotManagerImpl.parsePointArray(it.location ?: "")
                }
            }
        }
    }

    // This runs only after sendRequest has returned, so the callback sees the cache already
    // updated.
    withContext(Dispatchers.Main) {
        callback.onFinish(iDevResponse.error)
    }
    MethodTrace.exit(40121)
}
