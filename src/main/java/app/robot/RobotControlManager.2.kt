package app.robot

import app.resid.ServiceRegistry
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.RobotGlobalCleaningConfigBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RechargeBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlDo
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.SetManualOperationBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object RobotControlManager {
    /**
     * These start empty, and requests here are sent with whatever values they hold.
     */
    private var devID = ""
    private var devType = 0
    private var listType = -1

    suspend fun GlobalCleaningConfigGetCoroutine(tpRobotControlCallback: RobotControlCallback) {
        MethodTrace.enter(41108)
        val reqCommonGetBean = CommonGetBean(listOf("global_cleaning_config"))
        val reqGet = RobotControlGet(reqCommonGetBean)
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, reqGet)
        if (res.error == 0) {
            val resBean = TPGson.fromJson(res.data, RobotControlResBean::class.java)
            // The config is reset to defaults before parsing, so a response without
            // global_cleaning_config leaves defaults rather than stale values. A failed request
            // (error != 0) skips the reset and keeps the old config.
            RobotStatus.instance.globalCleaningConfig = RobotGlobalCleaningConfigBean()
            resBean?.robotControl?.globalCleaningConfig?.let { config ->
                RobotStatus.instance.globalCleaningConfig.suction =
                    suctionLevelToInt(config.suction)
                RobotStatus.instance.globalCleaningConfig.waterYield =
                    waterLevelToInt(config.waterYield)
                // A missing clean count falls back to 1, and a missing cleanMethod falls back to
                // 0.
                RobotStatus.instance.globalCleaningConfig.cleanTimes =
                    config.cleanTimes ?: 1
                RobotStatus.instance.globalCleaningConfig.moppingMode =
                    cleanModeToInt(config.moppingMode)
                RobotStatus.instance.globalCleaningConfig.cleanMethod =
                    config.cleanMethod ?: 0
            }
        }
        // The callback is switched to the main thread after the request, and it runs on both
        // success and failure with the raw error code.
        withContext(Dispatchers.Main) {
            GlobalCleaningConfigResultCoroutine(tpRobotControlCallback, res)
        }
        MethodTrace.exit(41108)
    }

    suspend fun GlobalCleaningConfigResultCoroutine(tpRobotControlCallback: RobotControlCallback, res: DevResponse) {
        tpRobotControlCallback.onFinish(res.error)
    }

    suspend fun RechargeCoroutine(value: Int, tpRobotControlCallback: RobotControlCallback) {
        MethodTrace.enter(44504)
        // Only 0 means start. Every other value, negative ones included, sends "stop".
        val command = if (value == 0) "start" else "stop"
        val rechargeBean = RechargeBean(command)
        val robotControlBean = RobotControlBean(recharge = rechargeBean)
        val robotControlDo = RobotControlDo(robotControlBean)
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, robotControlDo)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(44435)
            tpRobotControlCallback.onFinish(res.error)
            MethodTrace.exit(44435)
        }
        MethodTrace.exit(44504)
    }

    suspend fun MaintainCallbackCoroutine(tpRobotControlCallback: RobotControlCallback, res: DevResponse) {
        MethodTrace.enter(41337)
        tpRobotControlCallback.onFinish(res.error)
        MethodTrace.exit(41337)
    }

    suspend fun ManualOperationCoroutine(enter: Boolean, tpRobotControlCallback: RobotControlCallback) {
        MethodTrace.enter(48307)
        // true sends "start" and false sends "stop".
        val status = if (enter) "start" else "stop"
        val bean = SetManualOperationBean(status)
        val robotControlBean = RobotControlBean(manualOperation = bean)
        val robotControlDo = RobotControlDo(robotControlBean)
        val res = TPDeviceInfoStorageContext.sendRequest(devID, devType, listType, robotControlDo)
        withContext(Dispatchers.Main) {
            MethodTrace.enter(48242)
            tpRobotControlCallback.onFinish(res.error)
            MethodTrace.exit(48242)
        }
        MethodTrace.exit(48307)
    }

    /**
     * The callable form lets a handler be passed where an (Int) -> Unit result listener is
     * expected. It forwards to handleResult with the device id and cache flag it was built with.
     */
    private class ResponseHandler(private val devId: String, private val useCache: Int, private val callback: RobotControlCallback) :
        (Int) -> Unit {
        override fun invoke(it: Int) {
            MethodTrace.enter(37368)
            RobotControlManager.handleResult(devId, it, useCache, callback)
            MethodTrace.exit(37368)
        }
    }

    /**
     * Maps the raw device result for the callback: 0 marks the device online, and -8 or -40401
     * mark it offline and are reported as -600806. Any other code passes through unchanged.
     */
    private fun handleResult(devId: String, it: Int, useCache: Int, callback: RobotControlCallback) {
        MethodTrace.enter(37365)
        var result = it
        when (result) {
            0 -> {
                ServiceRegistry.deviceSettingService.setDeviceOnline(true, devId)
                // The cached online status is written only on success and only when the cache is
                // in use. The offline branch leaves the cache untouched.
                if (useCache == 1) {
                    TPDeviceInfoStorageContext.setOnlineStatus(devId, devType, useCache, 1)
                }
            }
            -8, -40401 -> {
                ServiceRegistry.deviceSettingService.setDeviceOnline(false, devId)
                result = -600806
            }
        }
        // The robot is reloaded whenever useCache is 1, whether the request succeeded or failed,
        // and always before the callback runs.
        if (useCache == 1) {
            loadRobot(devId, devType, useCache)
        }
        callback.onFinish(result)
        MethodTrace.exit(37365)
    }
}
