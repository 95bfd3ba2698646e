/*
 * Loads the dry-mop setting, plus the intelligent-rewash and hot-water-wash-mode settings when the
 * robot capability reports support, and applies them through RobotManagerImpl. One request asks
 * for every key at once. If it fails, each supported setting gets its own function object, the
 * list is passed to RobotControlManager.loadWithFallback, and its return value becomes the error
 * code. The code is wrapped in an IntRef and handed, with the callback, to
 * loadDryAndWashSettingCoroutine on the main dispatcher.
 */
package app.robot

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import com.jaltatia.tprobotimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadSettingGet
import com.jaltatia.tprobotimplmodule.bean.protocolbean.LoadSettingResBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import tracelog.MethodTrace

suspend fun loadDryAndWashSettingFlow(callback: RobotControlCallback) {
    MethodTrace.enter(45071)
    try {
        // dry_mop is always requested; the other keys are added only under their capability flags,
        // and the same flags later decide which apply calls run.
        val get = arrayListOf("dry_mop")
        val robotCapability = RobotManagerImpl.getRobotCapability()
        if (robotCapability.isSupportIntelligentRewash) {
            get.add("intelligent_rewash")
        }
        if (robotCapability.isSupportHotWaterWashMode) {
            get.add("hot_water_wash_mode")
        }
        val loadSettingGet = LoadSettingGet(robotControl = CommonGetBean(get))
        val r = TPDeviceInfoStorageContext.sendRequest(
            RobotManagerImpl.getDevID(),
            RobotManagerImpl.getDevType(),
            RobotManagerImpl.getListType(),
            loadSettingGet
        )
        // Success yields 0 even when the reply parses to null or lacks robotControl; in that case
        // no setting is applied.
        val error = if (r.error == 0) {
            val settingRsp = TPGson.fromJson(r.data, LoadSettingResBean::class.java)
            val robotControlResBean = settingRsp?.robotControl
            robotControlResBean?.let {
                RobotManagerImpl.applyDryMop(it)
                if (robotCapability.isSupportIntelligentRewash) {
                    RobotManagerImpl.applyIntelligentRewash(it)
                }
                if (robotCapability.isSupportHotWaterWashMode) {
                    RobotManagerImpl.applyHotWaterWashMode(it)
                }
            }
            0
        } else {
            // request failed: the result comes from the supported setting functions
            val dryFuncReference = DryMopModeFuncReference()
            val intelligentRewashFuncReference = if (robotCapability.isSupportIntelligentRewash) {
                IntelligentRewashFuncReference()
            } else null
            val hotWaterWashFuncReference = if (robotCapability.isSupportHotWaterWashMode) {
                HotWaterWashModeFuncReference()
            } else null
            // The list holds dry mop first, then rewash, then hot water, each only if supported; a
            // robot supporting only hot-water wash mode gives two entries.
            val funcReferenceList = arrayListOf<() -> DevResponse>(dryFuncReference)
            intelligentRewashFuncReference?.let {
                funcReferenceList.add(it)
            }
            hotWaterWashFuncReference?.let {
                funcReferenceList.add(it)
            }
            RobotControlManager.loadWithFallback(funcReferenceList)
        }
        withContext(Dispatchers.Main) {
            loadDryAndWashSettingCoroutine(callback, Ref.IntRef().apply { element = error })
        }
    } finally {
        MethodTrace.exit(45071)
    }
}
