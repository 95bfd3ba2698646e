/*
 * Polls the device for the state of a map cut or merge and copies it into the shared RobotStatus.
 * It then reports one error code to the callback on the main thread. The caller must read
 * RobotStatus.getInstance().cutMergeState for the outcome, because the callback only carries an
 * error.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MapCutMergeStateBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun CoroutineScope.getMapCutMergeStateContinuation(callback: RobotControlCallback){
    MethodTrace.enter(42398)
    val requestJson = RobotControlManager.encodeRequest("get_map_cut_merge_state")
    // The loop may not run at all, for example when the scope is already cancelled. In that case
    // the callback gets the error code of this fresh default response.
    var response: DevResponse = DevResponse()
    val startTime = System.currentTimeMillis()
    // Poll every 500 ms for up to 5 s until the device reports "done"
    loop@ while (isActive && System.currentTimeMillis() - startTime < 5000L) {
        response = TPDeviceInfoStorageContext.sendRequest(RobotControlManager.devID,
            RobotControlManager.devType, RobotControlManager.listType, requestJson)
        // A transport or device error stops polling at once, and that error is what the callback
        // receives.
        if (response.error != 0) {
            break@loop
        }
        val resultBean = TPGson.fromJson(response.data, MapCutMergeStateBean::class.java)
        // A null bean from unparseable data counts as not done, so polling continues.
        if (resultBean?.state == "done") {
            RobotStatus.getInstance().cutMergeState.state = 1
            RobotStatus.getInstance().cutMergeState.result =
                resultBean?.result ?: 0
            break@loop
        } else {
            RobotStatus.getInstance().cutMergeState.state = 0
            delay(500L)
        }
    }
    // After a timeout this is the last poll's error, which can be 0 while state is still 0, so
    // callers must check state.
    withContext(Dispatchers.Main) { callback.onFinish(response.error) }
    MethodTrace.exit(42398)
}
