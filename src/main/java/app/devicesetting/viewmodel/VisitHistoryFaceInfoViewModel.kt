/*
 * Uses the visit alarm config, not the face-comparison status, to load whether comparison is
 * enabled and which list mode applies. The view model turns on cloud follow when it is created. It
 * copies the two flags into the shared SettingManagerContext status and then signals the screen
 * with result code 3.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.viewModelScope
import com.jaltatia.tpdevicesettingimplmodule.bean.FaceComparisonStatusBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import kotlinx.coroutines.launch

class VisitHistoryFaceInfoViewModel : CloudFaceInfoViewModel() {

    init {
        setCloudFollow(true)
    }

    override fun reqGetFaceComparisonInfo() {
        updateLoadingStatus(loadingMsg = "")
        viewModelScope.launch {
            val result = DeviceSettingManagerImpl.getVisitAlarmConfig(deviceSetting.cloudDeviceID, getChannelIndex())
            updateLoadingStatus(hideLoading = true)
            if (result.first == 0) {
                // Throws ClassCastException if the second value is of any other type.
                val resultData = result.second as FaceComparisonStatusBean
                // If no shared status object exists, nothing is copied, but code 3 is still
                // posted.
                SettingManagerContext.faceComparisonStatus?.apply {
                    enable = resultData.enable
                    isWhiteMode = resultData.isWhiteMode
                }
                mutableResultLiveData.value = 3
            } else {
                // Loading was already hidden above, so this only shows the mapped error.
                updateLoadingStatus(errorMsg = TPNetworkContext.getErrorMessage(result.first))
            }
        }
    }
}
