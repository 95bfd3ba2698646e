/*
 * Switches a channel's PTZ cruise on or off and refreshes its path tour settings through
 * RouterServices, reporting each finished request through resultLiveData. Both methods call
 * updateBaseUIState("") before the request and updateBaseUIState(dismissLoading = true) first in
 * its callback. toggleJalriLor relies on path tour info already held by the play service, while
 * saveTourInfo fetches that info from the device and stores it there.
 */
package app.jalrilor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.devicedetail.RouterServices
import base.BaseDeviceViewModel
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

internal class JalriLorViewModel : BaseDeviceViewModel() {
    init {
        MethodTrace.enter(66473)
    }

    /**
     * Only true is ever posted, so observers should treat each emission as "request finished"
     * rather than read the value.
     */
    private val resultData = MutableLiveData<Boolean>()

    init {
        MethodTrace.exit(66473)
    }

    val resultLiveData: LiveData<Boolean> get() = resultData

    fun toggleJalriLor() {
        MethodTrace.enter(66481)
        val info = RouterServices.getPlayService().getPathTourInfo()
        // With no path tour info there is no current state to invert, so no request is sent and no
        // loading state is started.
        if (info == null) {
            MethodTrace.exit(66481)
            return
        }
        updateBaseUIState("")
        // Sends the negation of the current mEnable with the existing mParkTime; info itself is
        // left untouched until the device answers.
        RouterServices.getDevicePlayService().setPtzCruise(viewModelScope, getDeviceId(), getChannelId(), getStreamType(), getDeviceDetail().isDeviceSupportPark(), !info.mEnable, info.mParkTime) { returnCode ->
            MethodTrace.enter(66438)
            updateBaseUIState(dismissLoading = true)
            if (returnCode == 0) {
                // The flag is flipped only on return code 0; turning cruise off also clears
                // mParkEnable.
                info.mEnable = !info.mEnable
                if (!info.mEnable) {
                    info.mParkEnable = false
                }
                resultData.postValue(true)
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(returnCode))
            }
            MethodTrace.exit(66438)
        }
        MethodTrace.exit(66481)
    }

    fun saveTourInfo() {
        MethodTrace.enter(66476)
        updateBaseUIState("")
        RouterServices.getDevicePlayService().updatePathTour(viewModelScope, getDeviceId(), getChannelId(), getStreamType(), getDeviceDetail().isDeviceSupportPark()) { returnCode, info ->
            MethodTrace.enter(66461)
            updateBaseUIState(dismissLoading = true)
            if (returnCode == 0) {
                RouterServices.getPlayService().setPathTourInfo(info)
            } else {
                // On failure the play service gets null instead of keeping its previous info.
                RouterServices.getPlayService().setPathTourInfo(null)
                updateBaseUIState(toastMessage = com.jaltatia.tpnetworkutil.TPNetworkContext.getErrorMessage(returnCode))
            }
            // Posted for both outcomes, so observers also hear about failed requests after the
            // error toast.
            resultData.postValue(true)
            MethodTrace.exit(66461)
        }
        MethodTrace.exit(66476)
    }
}
