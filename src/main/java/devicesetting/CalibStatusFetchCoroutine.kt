/*
 * Fetches calibration status for a device channel and reports one result code to callback on the
 * main thread. With an empty queryMap it makes a single query with a null index, stores
 * calibStatus through SettingManagerContext.setPtzSpeedLevel and passes on the query's error code.
 * Otherwise it launches one IO child per queryMap key inside coroutineScope and writes each
 * index's status and level range into deviceForSetting as JSON. The children share an atomic
 * counter and a flag, so at most one callback fires: after every update succeeds, or at the first
 * failed one.
 */
package devicesetting

import app.devicehelper.UiHelper
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetCalibStatusRes
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

suspend fun CalibStatusFetchCoroutine(
    queryMap: MutableMap<Int, Int>, devID: String, channelID: Int,
    callback: (Int) -> Unit, deviceForSetting: DeviceForSetting,
    scope: CoroutineScope
) {
    MethodTrace.enter(89651)
    if (queryMap.isEmpty()) {
        val getCalibStatusRes =
            DeviceSettingManagerImpl.relayQueryPlanRange(devID, null, null, channelID)
        // The speed level is only stored on error 0; if parsing yields null, 0 is stored.
        if (getCalibStatusRes.error == 0) {
            val getCalibStatusRes =
                UiHelper.fromJson(getCalibStatusRes.data, GetCalibStatusRes::class.java)
            val calibStatus = getCalibStatusRes?.calibStatus ?: 0
            SettingManagerContext.setPtzSpeedLevel(calibStatus)
        }
        // The query's error code is passed even when it is non-zero.
        withContext(Dispatchers.Main) {
            callback(getCalibStatusRes.error)
        }
    } else {
        val counter = AtomicInteger(0)
        val failed = AtomicBoolean(false)
        // coroutineScope suspends until every launched child has finished, so the exit trace below
        // runs only after all index fetches end.
        coroutineScope {
            MethodTrace.enter(89637)
            queryMap.forEach {
                    (index, v) ->
                launch(Dispatchers.IO) {
                    // These defaults stay when the index query fails, so that index is still
                    // written with calibStatus 0, maxLevel 0 and minLevel 0.
                    var calibStatus = 0
                    var maxLevel = 0
                    var minLevel = 0
                    // Index 0 makes no query: it reads the level last stored by setPtzSpeedLevel
                    // and uses a fixed range of 1 to 10.
                    if (index == 0) {
                        calibStatus =  SettingManagerContext.getPtzSpeedLevel()
                        maxLevel = 10
                        minLevel = 1
                    } else {
                        val getCalibStatusRes = DeviceSettingManagerImpl.relayQueryPlanRange(devID, index, null, channelID)
                        if (getCalibStatusRes.error == 0) {
                            // A null parse becomes an empty bean, and missing fields fall back to
                            // 0, 10 and 1.
                            val getCalibStatusRes =
                                UiHelper.fromJson(getCalibStatusRes.data, GetCalibStatusRes::class.java) ?: GetCalibStatusRes()
                            calibStatus=  getCalibStatusRes.calibStatus ?: 0
                            maxLevel =  getCalibStatusRes.maxLevel?:10
                            minLevel = getCalibStatusRes.minLevel?:1
                        }
                    }
                    val getCalibStatusRes = GetCalibStatusRes(
                        calibStatus = calibStatus,
                        maxLevel = maxLevel,
                        minLevel = minLevel
                    )
                    // The ability key is the prefix with the index appended, so each index has its
                    // own entry.
                    val updateResult = deviceForSetting.updateAbility(
                        DeviceForSetting.LIVE_CALIB_STATUS_PREFIX + index,
                        TPGson.toJson(getCalibStatusRes)
                    )
                    if (updateResult == 0) {
                        val count = counter.incrementAndGet()
                        TPLog.d("CalibStatusFetchJob", "updateAbility index $index calibStatus $calibStatus counter $count")
                        // With three keys, only the child whose increment returns 3 calls back,
                        // with 0.
                        if (count == queryMap.size) {
                            // Launched in the outer scope, so the callback is not tied to this
                            // child's job.
                            scope.launch(Dispatchers.Main) {
                                callback(updateResult)
                            }
                        }
                    } else {
                        // compareAndSet lets only the first failing child call back.
                        if (failed.compareAndSet(false, true)) {
                            scope.launch(Dispatchers.Main) {
                                callback(updateResult)
                            }
                        }
                        // This cancels only this child; the other index fetches run on, and
                        // failed keeps the failure callback to one call.
                        coroutineContext.cancel()
                    }
                }
            }
            MethodTrace.exit(89637)
        }
    }
    MethodTrace.exit(89651)

}
