package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdownloader.DownloadCallback
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotMaintainBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.MaintainBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object RobotControlManager {

    // Passes the download's result code on to the robot control callback.
    private class DownloadCallbackAdapter(private val callback: RobotControlCallback) : DownloadCallback {
        /**
         * Only errorCode reaches the callback; state, length and currentPath are dropped, so
         * progress updates arrive as repeated onFinish calls.
         */
        override fun onCallback(state: Int, errorCode: Int, length: Long, currentPath: String) {
            MethodTrace.begin(37296)
            callback.onFinish(errorCode)
            MethodTrace.end(37296)
        }
    }

    /**
     * Each begin has a matching end with the same id; the inner pair is nested inside the outer
     * one.
     */
    suspend fun dndModeInfoCoroutine(callback: RobotControlCallback) {
        MethodTrace.begin(40867)
        val dndModeInfoRsp = getDndModeInfo()
        // Only the delivery of the result hops to the main thread; the request above runs on the
        // caller's dispatcher, so the callback can touch UI state.
        withContext(Dispatchers.Main) {
            MethodTrace.begin(40824)
            callback.onFinish(dndModeInfoRsp.error)
            MethodTrace.end(40824)
        }
        MethodTrace.end(40867)
    }

    suspend fun rebootCoroutine(callback: RobotControlCallback) {
        MethodTrace.begin(44404)
        val setRsp = TPDeviceInfoStorageContext.sendRequest(getDevID(), getDevType(), getListType(), encodeRequest("reboot_robot"))
        withContext(Dispatchers.Main) {
            MethodTrace.begin(44348)
            callback.onFinish(setRsp.error)
            MethodTrace.end(44348)
        }
        MethodTrace.end(44404)
    }

    suspend fun setMaintainCoroutine(bean: RobotMaintainBean, callback: RobotControlCallback) {
        MethodTrace.begin(48210)
        // The dust-box flag is sent as the string "1" or "0" rather than a Boolean; every other
        // maintain field is passed through unchanged.
        val setRsp = TPDeviceInfoStorageContext.sendRequest(getDevID(), getDevType(), getListType(),
            RobotControlSet(
                RobotControlBean(
                    maintain = MaintainBean(bean.filterScreen, bean.sideBrush, bean.mainBrush, bean.deviceKeepClean,
                        bean.hepaClean, bean.mopClean, bean.filterScreenUsage, bean.sideBrushUsage, bean.mainBrushUsage,
                        bean.keepCleanUsage, bean.hepaCleanUsage, bean.mopCleanUsage, if(bean.dustBoxNeedClean) "1" else "0",
                        bean.sweepTimeWithoutCleanDustBox, bean.mopNumWithoutSimpleTankClean, bean.mopNumWithoutDeepTankClean)
                        )
                    )
            )
        withContext(Dispatchers.Main) {
            MethodTrace.begin(48135)
            callback.onFinish(setRsp.error)
            MethodTrace.end(48135)
        }
        MethodTrace.end(48210)
    }

    /**
     * The result is returned directly instead of going through a callback, so the caller decides
     * which thread consumes it.
     */
    suspend fun checkUserInfoCoroutine(userName: String, password: Int) : Int {
        MethodTrace.begin(37316)
        val ret = getStorageContext().checkUserInfo(userName, password)
        MethodTrace.end(37316)
        return ret
    }

    /**
     * Unlike the other coroutines, this one does not switch to the main thread, so the callback
     * runs on whatever dispatcher the caller uses.
     */
    suspend fun globalCleaningConfigResultCoroutine(callback: RobotControlCallback, devRsp: DevResponse) {
        MethodTrace.begin(41026)
        callback.onFinish(devRsp.error)
        MethodTrace.end(41026)
    }
}
