/*
 * Handles one key and value entry of a calibration-status query for one channel. It relays the
 * entry to the device, records any nonzero error in a shared holder, and adds the parsed
 * calibStatus to the shared active-channel collection. Only the job that brings that collection up
 * to the size of originCalibStatusList settles the PTZ speed level and reports the held error on
 * the main thread. For that to work, every job in one query must share the same defaultError and
 * map.
 */
package devicesetting

import app.devicehelper.UiHelper
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GetCalibStatusRes
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

internal class CalibStatusLoopJob(
    private val deviceId: String,
    private val entry: MutableMap.MutableEntry<Int, Int>,
    private val channelId: Int,
    private val defaultError: Ref.IntRef,
    private val originCalibStatusList: MutableMap<Int, Int>,
    private val deviceForSetting: DeviceForSetting,
    private val coroutineScope: CoroutineScope,
    private val callback: (Int) -> Unit
) {
    suspend fun execute() {
        MethodTrace.enter(89626)
        val resp = DeviceSettingManagerImpl.relayQueryPlanRange(
            deviceId,
            entry.key,
            entry.value,
            channelId
        )
        if (resp.error != 0) {
            // A later failure overwrites an earlier one, so the last nonzero error is the one
            // reported.
            defaultError.element = resp.error
        }
        val getCalibStatusRes = UiHelper.fromJson(
            resp.data,
            GetCalibStatusRes::class.java
        )
        // A missing or unparsable response counts as status 0.
        val calibStatus = getCalibStatusRes?.calibStatus ?: 0
        SettingManagerContext.getActiveChannelIds()?.add(calibStatus)
        SettingManagerContext.getActiveChannelIds()?.let {
            // Only the last reporting channel finishes the query
            if (it.size == originCalibStatusList.size) {
                SettingManagerContext.resolvePtzSpeedLevel()
                // If the level is still 0 after resolving, a device that supports the check and
                // reports usable linkage is raised to level 3.
                if (SettingManagerContext.getPtzSpeedLevel() == 0) {
                    if (deviceForSetting.isSupportCheckLinkageUsableStatus) {
                        val isLinkageUsable = DeviceSettingManagerImpl.checkLinkageUsable(coroutineScope, deviceId, channelId)
                        if (isLinkageUsable) {
                            SettingManagerContext.setPtzSpeedLevel(3)
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    callback.invoke(defaultError.element)
                }
            }
        }
        MethodTrace.exit(89626)
    }
}
