/*
 * Fetches a robot's basic state from the device, turns it into a RobotBasicStateBean, stores it
 * through RobotControlManager.storeBasicState, and then reports the outcome. The request asks only
 * for the "basic_state" field, using a get command sent through TPDeviceInfoStorageContext.
 * Parsing and storing run on the calling coroutine's context, and only the final callback is
 * switched to the main dispatcher. The callback gets the raw response error code, so the caller
 * sees a device error but not a failed or empty parse.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.RobotControlResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

suspend fun GetBasicStateCoroutine(devId: String, devType: Int, listType: Int, callback: RobotControlCallback) {
    MethodTrace.enter(39108)
    val devResponse = TPDeviceInfoStorageContext.sendRequest(
        devId, devType, listType, RobotControlGet(CommonGetBean(arrayListOf("basic_state")))
    )

    // On a nonzero error this function stores nothing and goes straight to the callback.
    if (devResponse.error == 0) {
        val robotControlResBean = TPGson.fromJson(devResponse.data, RobotControlResBean::class.java)

        val basicStateBean = robotControlResBean?.robotControl?.basicState

        val robotBasicStateBean = RobotBasicStateBean()

        // If the data parses to null or has no basic_state, a fresh RobotBasicStateBean with its
        // default values is still passed to storeBasicState.
        if (robotControlResBean == null || basicStateBean == null) {
            RobotControlManager.storeBasicState(devId, robotBasicStateBean)
        } else{
            basicStateBean.let {
                // Missing numeric fields fall back to 0, except mainState and subState, which fall
                // back to -1; for example, a null mainState is stored as -1.
                robotBasicStateBean.batteryLevel = basicStateBean.batteryLevel ?: 0
                robotBasicStateBean.mainState = basicStateBean.mainState ?: -1
                robotBasicStateBean.subState = basicStateBean.subState ?: -1
                // Flags like this one become true only for the value 1, so null or any other
                // number, such as 2, gives false.
                robotBasicStateBean.isCleanFinish = basicStateBean.cleanFinish == 1
                robotBasicStateBean.isOnCharge = basicStateBean.onboard == 1
                robotBasicStateBean.collectDustState = basicStateBean.collectDust ?: 0
                robotBasicStateBean.washMopState = basicStateBean.washMop ?: 0
                robotBasicStateBean.dryMopState = basicStateBean.dryMop ?: 0
                robotBasicStateBean.pumpWaterState = basicStateBean.pumpWater ?: 0
                robotBasicStateBean.isLightOn = basicStateBean.cleaningTankLightState == 1
                robotBasicStateBean.isBaseSelfClean = basicStateBean.baseSelfClean == 1
                robotBasicStateBean.temperature = basicStateBean.temperature ?: 0.0f
                robotBasicStateBean.humidity = basicStateBean.humidity ?: 0.0f
                robotBasicStateBean.isMopInstalled = basicStateBean.mopInstalledStatus == 1
                robotBasicStateBean.isWaterBoxInstalled = basicStateBean.waterBoxInstalled == 1
                robotBasicStateBean.waterBoxState = basicStateBean.waterBoxState ?: 0
                robotBasicStateBean.cleanSinkState = basicStateBean.cleanSinkState ?: 0
                robotBasicStateBean.isFastMap = basicStateBean.fastMap == 1
                robotBasicStateBean.sweepMopState = basicStateBean.cleanSweepMopState ?: 0
                robotBasicStateBean.isDustBoxInstalled = basicStateBean.dustBoxInstalled == 1
                robotBasicStateBean.isChargeBaseConnect = basicStateBean.chargeBaseConnectionState == 1
                robotBasicStateBean.isChargeBaseUpgrade = basicStateBean.chargeBaseUpgradeFlag == 1
                // These two lines reverse that pattern: 0 or a missing value gives true, and any
                // other value gives false.
                robotBasicStateBean.isMechanicalSwitchOn = (basicStateBean.mechanicalSwitch ?: 0) == 0
                robotBasicStateBean.isSteeringGearRisen = (basicStateBean.steeringGearState ?: 0) == 0
                robotBasicStateBean.isBreakpointCleanTrigger = basicStateBean.breakpointCleanFlag == 1
                robotBasicStateBean.washTankNeedCleanStatus = basicStateBean.washTankNeedClean ?: 0
            }
            RobotControlManager.storeBasicState(devId, robotBasicStateBean)
        }
    }

    // The callback runs on the main dispatcher after storing has finished, whatever the error code
    // or parse result.
    withContext(Dispatchers.Main) {
        GetBasicStateCallbackCoroutine(callback, devResponse)
    }
    MethodTrace.exit(39108)
}
