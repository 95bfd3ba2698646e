/*
 * Turns the greeter on or off on the device and reports the outcome: loading is shown before the
 * request and cleared when the callback runs, saveResult receives whether the error code was 0,
 * and a non-zero code also shows its network error message.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.SettingAudioManagerImp

class SettingSwitchViewModel : BaseViewModel() {

    private val saveResult = MutableLiveData<Boolean>()
    fun getSaveResult(): LiveData<Boolean> = saveResult

    fun updateSwitch(switchOpen: Boolean) {
        updateLoadingStatus("")
        SettingAudioManagerImp.setGreeterEnable(getDeviceSetting().devID, channelId, streamId, switchOpen) { err ->
            updateLoadingStatus(isFinished = true)
            saveResult.postValue(err == 0)
            if (err != 0) {
                updateLoadingStatus(errorMsg = TPNetworkContext.getErrorMessage(err))
            }
        }
    }

}
