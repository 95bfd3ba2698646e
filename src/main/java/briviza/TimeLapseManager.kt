/*
 * Sends time-lapse and filming-mission requests to a device through
 * TPDeviceInfoStorageContext.sendRequest, each on an IO coroutine launched in the caller's scope.
 * Every request method follows the same path: it calls callback.onRequest on the calling thread,
 * builds a request bean, sends it off the main thread, then switches to Dispatchers.Main to hand
 * the callback the error code, the raw response data and a message from formatError.
 * pollFilmingMissionFinished repeats the status request, parses each reply with TPGson and reports
 * every status until the mission finishes, too many requests fail in a row or its attempts run
 * out. The only shared state is the terminal id, read once when the object is first used.
 */
package briviza

import app.async.ResponseCallback
import app.devicehelper.UiHelper
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpfilelistplaybackexport.bean.DevDeleteMissionOrVideoReq
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetFilmingMissionReq
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetFilmingMissionResp
import com.jaltatia.tpfilelistplaybackexport.bean.DevGetTimeLapseMissionListReq
import com.jaltatia.tpfilelistplaybackexport.bean.DevSetFilmingMissionReq
import com.jaltatia.tpfilelistplaybackexport.bean.DevStopFilmingMissionReq
import com.jaltatia.tpfilelistplaybackexport.bean.DevTimeLapseReq
import com.jaltatia.tpfilelistplaybackexport.bean.DevTimeLapseReqBean
import com.jaltatia.tpfilelistplaybackexport.bean.FilmingMission
import com.jaltatia.tpfilelistplaybackexport.bean.FilmingMissionBean
import com.jaltatia.tpfilelistplaybackexport.bean.GetFilmingMissionReqBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Manage time-lapse actions.
 */
object TimeLapseManager {
    //Unique Id of this terminal, sent with the mission list request.
    private val terminalUuid: String = UiHelper.getTerminalUUID(BaseApplication.BASEINSTANCE)

    /**
     * Launch a coroutine in [scope] and invoke network interface to delete mission or video.
     */
    fun deleteTimeLapseMissionOrVideo(
        scope: CoroutineScope,
        devID: String,
        chlId: Int,
        routeId: Int,
        missionIds: ArrayList<String>,
        isMission: Boolean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(92057)
        // onRequest runs synchronously before the coroutine is launched, so the caller always sees
        // it before any result callback for this call.
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(91914)
            // The same id list fills exactly one of the two request fields: deleteMissionReq when
            // isMission is true, deleteMissionVideoReq otherwise, with the other left null.
            val fileIds = DevDeleteMissionOrVideoReq(missionIds)
            val req = DevTimeLapseReq(
                DevTimeLapseReqBean(
                    deleteMissionReq = if (isMission) fileIds else null,
                    deleteMissionVideoReq = if (isMission) null else fileIds
                )
            )
            // This runs on Dispatchers.IO, so the device request stays off the main thread.
            val rest = TPDeviceInfoStorageContext.sendRequest(
                devID,
                chlId,
                routeId,
                req
            )
            // The result is delivered on the main thread, and the response data is passed on as
            // the raw string without being parsed here.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(91903)
                callback.callback(rest.error, rest.data, formatError(rest.error))
                MethodTrace.exit(91903)
            }
            MethodTrace.exit(91914)
        }
        MethodTrace.exit(92057)
    }

    /**
     * Launch a coroutine in [scope] and invoke network interface to get filming mission information.
     */
    fun getFilmingMissionInfo(
        scope: CoroutineScope,
        devID: String,
        chlId: Int,
        routeId: Int,
        allInfo: Boolean,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(92061)
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(91944)
            // When allInfo is true, this asks for the full "filming_mission" entry; when it is
            // false, it asks only for "filming_mission_status", the same entry the polling loop
            // reads.
            val req = DevGetFilmingMissionReq(GetFilmingMissionReqBean(if (allInfo) "filming_mission" else "filming_mission_status"))
            val rest = TPDeviceInfoStorageContext.sendRequest(
                devID,
                chlId,
                routeId,
                req
            )
            withContext(Dispatchers.Main) {
                MethodTrace.enter(91935)
                callback.callback(rest.error, rest.data, formatError(rest.error))
                MethodTrace.exit(91935)
            }
            MethodTrace.exit(91944)
        }
        MethodTrace.exit(92061)
    }

    /**
     * Launch a coroutine in [scope] and invoke network interface to get the list of time-lapse missions.
     */
    fun getTimeLapseMissionList(
        scope: CoroutineScope,
        devID: String,
        chlId: Int,
        routeId: Int,
        startDate: Long?,
        endDate: Long?,
        pageNum: Int,
        pageSize: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(92053)
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(91957)
            // Only getMissionListReq is set. startDate and endDate may be null and are passed
            // through unchanged, together with this terminal's id and the page number and size.
            val req = DevTimeLapseReq(
                DevTimeLapseReqBean(
                    getMissionListReq = DevGetTimeLapseMissionListReq(
                        terminalUuid,
                        startDate,
                        endDate,
                        pageNum,
                        pageSize
                    )
                )
            )
            val rest = TPDeviceInfoStorageContext.sendRequest(
                devID,
                chlId,
                routeId,
                req
            )
            withContext(Dispatchers.Main) {
                MethodTrace.enter(91949)
                callback.callback(rest.error, rest.data, formatError(rest.error))
                MethodTrace.exit(91949)
            }
            MethodTrace.exit(91957)
        }
        MethodTrace.exit(92053)
    }

    /**
     * Number of failed requests in a row tolerated while polling.
     */
    private const val POLL_COUNT = 5
    /**
     * 0.5s interval between 2 polls
     */
    private const val POLL_INTERVAL: Long = 500
    /**
     * Poll the filming mission status up to 30 times until the mission is finished
     * or too many requests fail in a row.
     */
    fun pollFilmingMissionFinished(
        scope: CoroutineScope,
        devID: String,
        chlId: Int,
        routeId: Int,
        callback: ResponseCallback<Boolean>
    ) {
        MethodTrace.enter(92063)
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(92022)
            // count is reset to POLL_COUNT after every successful reply, so only failures in a row
            // count toward giving up.
            var count = POLL_COUNT
            // Because of the pre-decrement, the loop runs with times from 29 down to 0, which is
            // at most 30 requests and about 15 seconds of delays plus request time.
            var times = 30
            while (--times >= 0) {
                val req = DevGetFilmingMissionReq(GetFilmingMissionReqBean("filming_mission_status"))
                val rest = TPDeviceInfoStorageContext.sendRequest(
                    devID,
                    chlId,
                    routeId,
                    req
                )
                if (rest.error == 0) {
                    // A reply that parses to null or has no status counts as not finished, since
                    // the safe-call chain yields null and null == 0 is false.
                    val res = TPGson.fromJson(rest.data, DevGetFilmingMissionResp::class.java)
                    //Status 0 means the mission has finished.
                    val missionFinished = res?.filmingMissionBean?.filmingMissionStatus?.currentStatus == 0
                    count = POLL_COUNT
                    if (missionFinished) {
                        withContext(Dispatchers.Main) {
                            MethodTrace.enter(91991)
                            callback.callback(rest.error, true, formatError(rest.error))
                            MethodTrace.exit(91991)
                        }
                        // The trace exit is called before returning so that the enter/exit pair
                        // stays balanced on this early exit.
                        MethodTrace.exit(92022)
                        return@launch
                    } else {
                        // Each unfinished status is reported with false and polling continues, so
                        // one call can invoke the callback many times before its final result.
                        withContext(Dispatchers.Main) {
                            MethodTrace.enter(92000)
                            callback.callback(rest.error, false, formatError(rest.error))
                            MethodTrace.exit(92000)
                        }
                    }
                } else if (--count < 0) {
                    withContext(Dispatchers.Main) {
                        MethodTrace.enter(92009)
                        callback.callback(rest.error, false, formatError(rest.error))
                        MethodTrace.exit(92009)
                    }
                    MethodTrace.exit(92022)
                    return@launch
                }
                // delay suspends instead of blocking the thread, and it is where cancelling the
                // scope stops the loop.
                delay(POLL_INTERVAL)
            }
            // This is reached only after all 30 attempts pass without the mission finishing and
            // without giving up on failures. It reports the fixed code -2 with an empty message
            // rather than calling formatError.
            withContext(Dispatchers.Main) {
                MethodTrace.enter(91984)
                callback.callback(-2, false, "")
                MethodTrace.exit(91984)
            }
            MethodTrace.exit(92022)
        }
        MethodTrace.exit(92063)
    }

    /**
     * Launch a coroutine in [scope] and invoke network interface to set the filming mission.
     */
    fun setFilmingMission(
        scope: CoroutineScope,
        devID: String,
        chlId: Int,
        routeId: Int,
        startDate: Long,
        endDate: Long,
        interval: Int,
        filmingMissionType: Int,
        filmingTimeout: Int,
        filmingFps: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(92060)
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(92034)
            // The values are passed positionally in FilmingMission's constructor order, and no
            // range checks are made on them here.
            val filmingMission = FilmingMission(startDate, endDate, interval, filmingMissionType, filmingTimeout, filmingFps)
            val req = DevSetFilmingMissionReq(FilmingMissionBean(filmingMission))
            // Unlike the poll loop, the reply is not parsed here; whether the device accepted the
            // mission is left to the callback to judge from the error code and data.
            val rest = TPDeviceInfoStorageContext.sendRequest(
                devID,
                chlId,
                routeId,
                req
            )
            withContext(Dispatchers.Main) {
                MethodTrace.enter(92030)
                callback.callback(rest.error, rest.data, formatError(rest.error))
                MethodTrace.exit(92030)
            }
            MethodTrace.exit(92034)
        }
        MethodTrace.exit(92060)
    }

    /**
     * Launch a coroutine in [scope] and invoke network interface to stop filming mission.
     */
    fun stopFilmingMission(
        scope: CoroutineScope,
        devID: String,
        chlId: Int,
        routeId: Int,
        callback: ResponseCallback<String>
    ) {
        MethodTrace.enter(92062)
        callback.onRequest()
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(92047)
            // The stop request carries no parameters of its own, only the device, channel and
            // route used for sending.
            val req = DevStopFilmingMissionReq()
            val rest = TPDeviceInfoStorageContext.sendRequest(
                devID,
                chlId,
                routeId,
                req
            )
            withContext(Dispatchers.Main) {
                MethodTrace.enter(92041)
                callback.callback(rest.error, rest.data, formatError(rest.error))
                MethodTrace.exit(92041)
            }
            MethodTrace.exit(92047)
        }
        MethodTrace.exit(92062)
    }

    /**
     * @return the error message for the code, empty when the code is 0.
     */
    fun formatError(code: Int): String {
        MethodTrace.enter(92064)
        // Code 0 means success and gives an empty message, so callers can pass the result on
        // without checking it first. Any nonzero code is looked up through
        // TPNetworkContext.getErrorMessage.
        val res = if (code == 0) {
            ""
        } else {
            TPNetworkContext.getErrorMessage(code)
        }
        MethodTrace.exit(92064)
        return res
    }

}
