package devicefeature

import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import app.velnodor.UsageState
import com.jaltatia.tpserviceexportmodule.bean.AiAnalysisServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.util.timer.AbstractCountDownTimer
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

/**
 * Feature-area services for one device. Each type's visibility is pushed to its LiveData in the
 * service update map kept by the base class.
 */
class DeviceFeatureServiceViewModel : BaseDeviceServiceViewModel() {

    /**
     * Order is display order. When the current device allows it, FLOW_CARD goes first, giving five
     * entries, otherwise four.
     */
    override fun getServiceTypes(): List<ServiceType> {
        MethodTrace.v(69308)
        return mutableListOf<ServiceType>(
            ServiceType.PET_COLLECTION, ServiceType.TIME_MINIATURE, ServiceType.STUDY_MINIATURE, ServiceType.SECURITY_BULLETIN
        ).apply {
            if (enableCurrentDeviceFlowCard()) {
                add(0, ServiceType.FLOW_CARD)
            }
        }.apply {
            MethodTrace.y(69308)
        }
    }

    /**
     * FLOW_CARD is set synchronously from enabled. The content types load asynchronously and
     * ignore enabled. Null and other types do nothing.
     */
    override fun updateServiceStatusByType(type: ServiceType?, enabled: Boolean) {
        MethodTrace.v(69312)
        when (type) {
            ServiceType.FLOW_CARD -> {
                serviceUpdateMap[ServiceType.FLOW_CARD]?.value = ServiceStatus(
                    type = ServiceType.FLOW_CARD, isShow = enabled
                )
                // Exits early, so it closes its own trace before returning.
                MethodTrace.y(69312)
                return
            }
            ServiceType.PET_COLLECTION, ServiceType.TIME_MINIATURE, ServiceType.STUDY_MINIATURE -> {
                viewModelScope.launch {
                    reqGetServiceListSize(
                        type,
                        this@DeviceFeatureServiceViewModel,
                        Ref.BooleanRef(),
                        Ref.IntRef()
                    )
                }
            }
            ServiceType.SECURITY_BULLETIN -> {
                viewModelScope.launch {
                    // The three lambdas are the outcomes of the album permission check. The first
                    // and third hide the bulletin, and only the second can lead to a list-size
                    // request.
                    AlbumUtils.isFullAlbumPermissionDeniedSuspend(
                        deviceId, currentChannelType, deviceListType,
                        {
                            MethodTrace.v(69321)
                            updateFeatureState(this@DeviceFeatureServiceViewModel, ServiceType.SECURITY_BULLETIN, false)
                            MethodTrace.y(69321)
                        },
                        {
                            MethodTrace.v(69322)
                            // Without full album permission the bulletin size is queried. With
                            // full permission the bulletin is hidden.
                            if (getPermissionMode(deviceId, currentChannelType, deviceListType) != ALBUM_PERMISSION_FULL_MBPM) {
                                viewModelScope.launch {
                                    reqGetServiceListSize(
                                        ServiceType.SECURITY_BULLETIN,
                                        this@DeviceFeatureServiceViewModel,
                                        Ref.BooleanRef(), Ref.IntRef()
                                    )
                                }
                            } else {
                                updateFeatureState(this@DeviceFeatureServiceViewModel, ServiceType.SECURITY_BULLETIN, false)
                            }
                            MethodTrace.y(69322)
                        },
                        {
                            MethodTrace.v(69323)
                            updateFeatureState(this@DeviceFeatureServiceViewModel, ServiceType.SECURITY_BULLETIN, false)
                            MethodTrace.y(69323)
                        }
                    )
                }
            }
            else -> {}
        }
        MethodTrace.y(69312)
    }

    /**
     * isAuto and totalNum are out-parameters filled by the size query and read back on Main.
     * Callers pass fresh refs, so every request starts from false and 0.
     */
    private suspend fun reqGetServiceListSize(
        areaType: ServiceType, viewModel: DeviceFeatureServiceViewModel,
        isAuto: Ref.BooleanRef, totalNum: Ref.IntRef
    ) {
        MethodTrace.v(69351)
        // coroutineScope suspends until the query and any children it starts finish, so the refs
        // hold their final values before Main reads them.
        coroutineScope {
            serviceListSizeCoroutine(this, areaType, viewModel, isAuto, totalNum)
        }
        withContext(Dispatchers.Main) {
            MethodTrace.v(69314)
            // A type with no feature item gets no state, text or map update.
            getFeatureItems(viewModel)[areaType]?.let {
                if (areaType == ServiceType.PET_COLLECTION
                    || areaType == ServiceType.TIME_MINIATURE
                    || areaType == ServiceType.STUDY_MINIATURE
                    || areaType == ServiceType.SECURITY_BULLETIN
                ) {
                    updateFeatureState(viewModel, areaType, it.totalNum, isAuto.element, totalNum.element)
                    updateFeatureStatusTextStatic(viewModel, areaType, it.totalNum)
                }
                // The map value is set after the state and text updates, so observers of the map
                // see an item that is already updated.
                serviceUpdateMap[areaType]?.value = it
            }
            MethodTrace.y(69314)
        }
        MethodTrace.y(69351)
    }

    companion object {
        /**
         * 查询云存储服务、AI分析服务及设备缩影状态
         */
        fun studyMiniatureVisibilityCoroutine(scope: CoroutineScope, device: DeviceFeatureServiceViewModel, supportCloudStorage: BooleanRef, supportAiAnalysis: BooleanRef, supportStudyMiniature: BooleanRef) {
            // All three queries start together and each writes only its own flag. Read the
            // combined result after all callbacks have run, or an unset flag counts as false.
            PlaybackManager2.loadCloudStorageInfo(scope, true, fun(cloudInfo: CloudStorageServiceInfo?) {
                // A null service info counts as no cloud storage, the same as any state other than
                // 1.
                supportCloudStorage.element = cloudInfo != null && cloudInfo.state == 1
            })
            PlaybackManager2.queryAiAnalysisService(scope, fun(serviceInfo: AiAnalysisServiceInfo) {
                // Only the USING usage state counts as an active AI analysis subscription.
                supportAiAnalysis.element = serviceInfo.state == UsageState.USING.value
            })
            RouterServices.getServiceService().queryDeviceStatus(scope, device.deviceId, device.cloudChannelId, -1L, device.readDayEndMillis(), object : ResponseCallback<Int> {
                override fun callback(errorCode: Int, data: Int, error: String) {
                    // On a nonzero error code the flag is left unchanged instead of being set to
                    // false.
                    if (errorCode == 0) {
                        supportStudyMiniature.element = data > 0
                    }
                }
            })
        }

        fun getStudyMiniatureVisibilityResult(callback: (Boolean) -> Unit, supportStudyMiniature: BooleanRef, supportCloudStorage: BooleanRef, supportAiAnalysis: BooleanRef) {
            // Study miniature status alone decides visibility when positive. Otherwise it needs
            // both an active cloud storage service and an active AI analysis service. For example,
            // miniature false, cloud true and AI false gives hidden.
            val visible = if (supportStudyMiniature.element) true else supportCloudStorage.element && supportAiAnalysis.element
            callback(visible)
        }

        /**
         * 查询本地宠物精彩片段状态
         */
        fun localPetHighlightStatusCoroutine(scope: CoroutineScope, device: DeviceFeatureServiceViewModel, supportLocalPetHighlight: BooleanRef) {
            RouterServices.getFileListService().queryPetHighlightStatus(scope, device.deviceInfo.getDevID(), device.deviceInfo.getChannelID(), device.deviceInfo.getListType(), fun(i, isSupported) {
                // The highlight support result is kept in isStorageLoaded, and
                // getLocalPetHighlightResult reads that field back.
                device.isStorageLoaded = i == 0 && isSupported
            })
            RouterServices.getPlayService().setPetHighlightStatus(scope, device.deviceInfo.getDevID(), device.deviceInfo.getChannelID(), device.deviceInfo.getListType(), object : ResponseCallback<Boolean> {
                override fun onRequest() {}
                override fun callback(retCode: Int, enabled: Boolean, error: String) {
                    // Visible only when the request succeeded with code 0 and the feature reports
                    // enabled.
                    supportLocalPetHighlight.element = retCode == 0 && enabled
                }
            })
        }

        fun getLocalPetHighlightResult(callback: (Boolean) -> Unit, device: DeviceFeatureServiceViewModel, supportLocalPetHighlight: BooleanRef) {
            // Both asynchronous results must be true. A result that has not arrived yet counts as
            // false.
            val visible = device.isStorageLoaded && supportLocalPetHighlight.element
            callback(visible)
        }

        fun serviceListSizeCoroutine(scope: CoroutineScope, tab: ServiceType, device: DeviceFeatureServiceViewModel, hasService: BooleanRef, serviceCount: IntRef) {
            when (tab) {
                ServiceType.PET_COLLECTION -> {
                    // Devices with local pet highlight read the enabled switch and do not fill
                    // serviceCount. The other branch sets both the flag and the count from the
                    // cloud service count.
                    if (device.deviceInfo.isSupportLocalPetHighlight()) {
                        device.requestPetCollectionStatic(scope)
                        device.loadFeatureListAsync(scope)
                        RouterServices.getPlayService().queryPetHighlightEnabled(scope, device.deviceInfo.getDevID(), device.deviceInfo.getChannelID(), device.deviceInfo.getListType(), fun(enabled: Boolean) {
                            hasService.element = enabled
                        })

                    } else {
                        device.requestPetRecordsStatic(scope)
                        // The third argument picks the service kind for the count query: 3 here, 5
                        // for time miniature, 7 for study miniature and 6 for security bulletin.
                        RouterServices.getServiceService().queryServiceCount(scope, device.deviceId, device.cloudChannelId, 3, fun(has, cnt) {
                            hasService.element = has
                            serviceCount.element = cnt
                        })
                    }
                }

                ServiceType.TIME_MINIATURE -> {
                    device.requestTimeMiniatureStatic(scope)
                    RouterServices.getServiceService().queryServiceCount(scope, device.deviceId, device.cloudChannelId, 5, fun(has, cnt) {
                        hasService.element = has
                        serviceCount.element = cnt
                    })
                }

                ServiceType.STUDY_MINIATURE -> {
                    device.requestStudyMiniatureStatic(scope)
                    RouterServices.getServiceService().queryServiceCount(scope, device.deviceId, device.cloudChannelId, 7, fun(has, cnt) {
                        hasService.element = has
                        serviceCount.element = cnt
                    })
                }

                ServiceType.SECURITY_BULLETIN -> {
                    device.requestSecurityBulletinStatic(scope)
                    RouterServices.getServiceService().queryServiceCount(scope, device.deviceId, device.cloudChannelId, 6, fun(enabledFlag, cnt) {
                        hasService.element = enabledFlag
                        serviceCount.element = cnt
                    })
                }

                // Decoration diary is requested once with true and once with false. Neither
                // hasService nor serviceCount is set for this tab.
                ServiceType.DECORATION_DIARY -> {
                    device.requestDecorationDiary(scope, true)
                    device.requestDecorationDiary(scope, false)
                }

                else -> {}
            }
        }
    }

    class PlaybackCountDownTimer(private val viewModel: DeviceFeatureServiceViewModel) : AbstractCountDownTimer() {
        override fun onFinish() {
            viewModel.loadMusicInfo()
        }

        override fun onTick(millisUntilFinished: Long) {
            val progress = millisUntilFinished.toInt()
            viewModel.getDeviceSettingService().updateProgress(progress)
            // Progress shown is the elapsed part, total time minus time left. For example, time
            // 180000 with 60000 left gives 120000. A null current music info is posted as null.
            viewModel.readMusicInfoLiveData().setValue(viewModel.getDeviceSettingService().currentMusicInfo?.apply { this.progress = (this.time - progress) })
        }
    }

    class ServiceToggleCallback(private val viewModel: DeviceFeatureServiceViewModel, private val serviceType: ServiceType) : (Boolean) -> Unit {
        override fun invoke(enable: Boolean) {
            viewModel.setFeatureEnabledStatic(serviceType, enable)
        }
    }

    /**
     * Callback for when the cloud storage result is not needed. It discards the info, including
     * null.
     */
    object CloudStorageInfoIgnorer : (CloudStorageServiceInfo?) -> Unit {
        override fun invoke(info: CloudStorageServiceInfo?) {
        }
    }
}
