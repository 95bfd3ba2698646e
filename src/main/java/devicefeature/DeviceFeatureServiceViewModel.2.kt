package devicefeature

import androidx.lifecycle.viewModelScope
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import kotlin.jvm.internal.Ref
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
                getServiceUpdateMapMutable()[ServiceType.FLOW_CARD]?.value = ServiceStatus(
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
                        getDeviceId(), getChannelId(), getListAppType(),
                        {
                            MethodTrace.v(69321)
                            updateFeatureState(this@DeviceFeatureServiceViewModel, ServiceType.SECURITY_BULLETIN, false)
                            MethodTrace.y(69321)
                        },
                        {
                            MethodTrace.v(69322)
                            // Without full album permission the bulletin size is queried. With
                            // full permission the bulletin is hidden.
                            if (getPermissionMode(getDeviceId(), getChannelId(), getListAppType()) != ALBUM_PERMISSION_FULL_MBPM) {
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
            ServiceListSizeCoroutine(areaType, viewModel, isAuto, totalNum).getServiceListSize()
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
                getServiceUpdateMapMutable()[areaType]?.value = it
            }
            MethodTrace.y(69314)
        }
        MethodTrace.y(69351)
    }
}
