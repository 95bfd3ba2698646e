/*
 * Holds the fields of a set-password screen for a device and reports the outcome of a password
 * change as an OptimizeStatus LiveData. The screen fills deviceId, channelId and the other fields,
 * then calls confirmSetPassword. That call starts changeDevicePassword on the IO dispatcher inside
 * viewModelScope. Each listener callback maps to one status: onRequest to OPTIMIZING, onSuccess to
 * SUCCESS and onError to FAIL. Each callback launches on the main dispatcher before posting, and
 * observers read the result through optimizeStatus.
 */
package devicesetting.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.SetPwdType
import devicesetting.DeviceSettingManagerImpl
import devicesetting.RequestStateListener
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class NvrDetectSetPwdViewModel : BaseUiViewModel(){
    var deviceId = ""
    /**
     * Stays -1 until the screen assigns a channel, and is passed unchanged to
     * changeDevicePassword.
     */
    var channelId = -1
    var selectedChannels = ArrayList<Int>()
    var channelName = ""
    var setPwdType = SetPwdType.SET_ONE.value

    /**
     * Private and mutable so only this view model sets the status, while the UI observes the
     * read-only optimizeStatus below.
     */
    private val optimizeStatusData = MutableLiveData<OptimizeStatus>()
    val optimizeStatus: LiveData<OptimizeStatus>
        get() = optimizeStatusData


    fun confirmSetPassword(chnList: IntArray, pwd: String) {
        MethodTrace.enter(98665)
        viewModelScope.launch(Dispatchers.IO) {
            MethodTrace.enter(98657)
            // Reads deviceId and channelId as they stand when this coroutine runs, so the screen
            // must set them before calling.
            DeviceSettingManagerImpl.changeDevicePassword(
                deviceId, channelId, chnList, 0, pwd, "",
                object : RequestStateListener {
                    override fun onError() {
                        MethodTrace.enter(98656)
                        // Launched in viewModelScope, so the post does not happen if the view
                        // model was cleared before the callback arrives.
                        viewModelScope.launch(Dispatchers.Main) {
                            MethodTrace.enter(98642)
                            optimizeStatusData.postValue(OptimizeStatus.FAIL)
                            MethodTrace.exit(98642)
                        }
                        MethodTrace.exit(98656)
                    }

                    override fun onRequest() {
                        MethodTrace.enter(98654)
                        viewModelScope.launch(Dispatchers.Main) {
                            MethodTrace.enter(98646)
                            optimizeStatusData.postValue(OptimizeStatus.OPTIMIZING)
                            MethodTrace.exit(98646)
                        }
                        MethodTrace.exit(98654)
                    }

                    override fun onSuccess() {
                        MethodTrace.enter(98655)
                        viewModelScope.launch(Dispatchers.Main) {
                            MethodTrace.enter(98650)
                            optimizeStatusData.postValue(OptimizeStatus.SUCCESS)
                            MethodTrace.exit(98650)
                        }
                        MethodTrace.exit(98655)
                    }
                })
            MethodTrace.exit(98657)
        }
        MethodTrace.exit(98665)
    }
}
