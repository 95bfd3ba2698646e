/*
 * Runs one numbered stage of a device-list load, chosen by step, against the shared manager. Stage
 * 0 loads module specs from the database. Stage 1 saves and publishes the list and starts the
 * current home's cloud requests. Stages 2 and 3 apply the list and advance the loading state. The
 * Job references and the jobs list are shared with the caller: stage 1 fills them and stage 3
 * reads them. Most work is skipped when getFormCache is true.
 */
package devicelist

import app.async.ResponseCallback
import app.channel.ShareListCache
import com.jaltatia.devicelistmanagerexport.bean.DeviceListBean
import com.jaltatia.devicelistmanagerexport.bean.DevicesWrapper
import com.jaltatia.log.TPLog
import launch.datarecord.AppLaunchDataRecordFactory
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import app.devicelist2.asyncReqGetAIAnalysisInfo
import app.devicelist2.asyncReqGetCloudFwList
import app.devicelist2.asyncReqGetCloudServiceInfo
import app.devicelist2.asyncReqJoinAllInfo
import app.value.DeviceCache
import app.value.LocalDevLoadStep
import tracelog.MethodTrace
import deviceutil.saveJsonFile

class DevListStatusChangeCoroutine(
    private val step: Int,
    private val getFormCache: Boolean,
    private val manager: DeviceListManagerImplement,
    private val deviceList: List<DeviceListBean>,
    private val notSaveToDb: Boolean,
    private val callback: ResponseCallback<Int>?,
    private val getDevDebugFileName: String,
    private val jobs: MutableList<Job>,
    private val cloudServiceInfo: Ref.ObjectRef<Job>,
    private val firmwareList: Ref.ObjectRef<Job>,
    private val aiAnalysisInfo: Ref.ObjectRef<Job>

) {
    suspend operator fun invoke(scope: CoroutineScope) {
        MethodTrace.enter(15993)
        TPLog.d("devicelist_manager", "runBlockingSafely $step")
        when (step) {
            0 -> {
                if (!getFormCache) {
                    AppLaunchDataRecordFactory.recordEvent("readDBCache")
                    AppLaunchDataRecordFactory.recordPhaseEnd(
                        "getModuleSpec"
                    )
                    manager.loadModuleSpecFromDb()
                }
            }
            1 -> {
                if (!getFormCache) {
                    manager.updateLocalDevFlag(
                        LocalDevLoadStep.LOCAL_DEV_INTERSEC_RETAIN,
                        true
                    )
                    // Checks for cancellation after the local-device flag is set and before
                    // anything is saved, so a cancelled scope throws here and the list is left
                    // unsaved.
                    scope.ensureActive()
                    manager.saveDeviceList(deviceList, notSaveToDb)
                    ShareListCache.refreshShareList()
                    TPLog.d("devicelist_manager", "notifyDevShareInfoUpdated")
                    manager.notifyDeviceListChanged()
                    val cloudList = ArrayList<String>()
                    for (dev in deviceList) {
                        cloudList.add(dev.deviceId)
                    }
                    manager.removeAllDevices(cloudList)
                    TPLog.d("devicelist_manager", "notifyDevChangeForMsg")
                    AppLaunchDataRecordFactory.recordEvent("getModuleSpec")
                    manager.updateLoadingState(DeviceCache.LOADING_DEV_CONNECT_GET_MODULE_SPEC_FINISH)

                    // Locks the home map while looking up the current home's entry. If there is no
                    // entry, no cloud request starts, and the three Job references and the jobs
                    // list keep their earlier contents.
                    manager.homeDeviceMap.run {
                        synchronized(this) {
                            manager.homeDeviceMap.get(manager.getCurrentHome())?.let {
                                // Each returned Job is written into the caller's reference so it
                                // can be checked or cancelled outside this stage. Each completion
                                // lambda records its own loading state.
                                cloudServiceInfo.element = asyncReqGetCloudServiceInfo(scope, it) {
                                    MethodTrace.enter(15831)
                                    manager.setCloudServiceInfoLoaded(true)
                                    manager.updateLoadingState(DeviceCache.LOADING_CLOUD_SERVICE_INFO_FINISH)
                                    MethodTrace.exit(15831)
                                }

                                firmwareList.element = asyncReqGetCloudFwList(scope, it) {
                                    MethodTrace.enter(15845)
                                    manager.updateLoadingState(DeviceCache.LOADING_CLOUD_FIRMWARE_LIST_FINISH)
                                    MethodTrace.exit(15845)
                                }
                                aiAnalysisInfo.element = asyncReqGetAIAnalysisInfo(scope, it) {
                                    MethodTrace.enter(15858)
                                    manager.setAiAnalysisInfoLoaded(true)
                                    manager.updateLoadingState(DeviceCache.LOADING_AI_ANALYSIS_INFO_FINISH)
                                    MethodTrace.exit(15858)
                                }
                                jobs.addAll(
                                    asyncReqJoinAllInfo(scope, it)
                                )
                            }
                        }
                    }
                    // Invokes the callback on the main dispatcher with 0, 1 and an empty string.
                    // The middle value equals this step number, just as stage 2 passes 2.
                    callback?.apply {
                        withContext(Dispatchers.Main) {
                            MethodTrace.enter(15868)
                            this@apply.callback(
                                0,
                                1,
                                ""
                            )
                            MethodTrace.exit(15868)
                        }
                    }
                }
                // Only this step writes the device list dump file
                saveJsonFile(
                    manager.localCacheDir,
                    manager.cacheFilePrefix + getDevDebugFileName + ".json",
                    DevicesWrapper(deviceList)
                )
            }
            2 -> {
                // Applies the list before getFormCache is checked, so cached lists are applied
                // too. Only fresh loads update the loading state and notify the callback through
                // the manager.
                manager.applyDeviceList(deviceList)
                if (!getFormCache) {
                    manager.updateLoadingState(DeviceCache.LOADING_DEV_CONNECT_GET_ALL_INFO_FINISH)
                    callback?.run { manager.notifyCallback(this, 0, 2, "") }
                }
            }
            3 -> {
                manager.applyDeviceList(deviceList)
                if (!getFormCache) {
                    // all() returns true for an empty list. If the jobs list is empty, for example
                    // because stage 1 found no entry for the current home, the firmware-check
                    // state is set at once.
                    if (jobs.all { it.isCompleted }) {
                        manager.updateLoadingState(DeviceCache.LOADING_DEV_CONNECT_CHECK_FIRMWARE_UPGRADE)
                    }
                }
            }
            else -> {
                // Any step outside 0 to 3 only applies the list, whatever getFormCache is.
                manager.applyDeviceList(deviceList)
            }
        }
        MethodTrace.exit(15993)
    }
}
