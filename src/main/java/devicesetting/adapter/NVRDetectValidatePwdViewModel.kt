/*
 * Sends a password check for one channel to DeviceSettingManagerImpl and reports its progress as
 * OptimizeStatus through LiveData. Callers set loginName, channelId and channelIndex before
 * calling validatePwd. The request starts on the Default dispatcher, and each listener callback
 * switches to Main to post OPTIMIZING, SUCCESS or FAIL.
 */
package devicesetting.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.tpdevicesettingimplmodule.bean.OptimizeStatus
import devicesetting.DeviceSettingManagerImpl
import devicesetting.RequestStateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NVRDetectValidatePwdViewModel : BaseUiViewModel() {
    private val repository = DeviceSettingManagerImpl

    var loginName: String = ""
    /**
     * Stays -1 until the caller assigns it; verifyPassword gets whatever value is set when
     * validatePwd runs.
     */
    var channelId: Int = -1
    var channelIndex: Int = -1
    var pwdHint: String = ""

    private val optimizeStatus = MutableLiveData<OptimizeStatus>()

    /**
     * Exposed as read-only LiveData, so only this view model can post status changes.
     */
    fun getOptimizeStatus(): LiveData<OptimizeStatus> {
        return optimizeStatus
    }

    fun validatePwd(pwd: String) {
        reqValidatePwd(pwd)
    }

    private fun reqValidatePwd(pwd: String) {
        // Launched in viewModelScope, so the request coroutine is cancelled when the view model is
        // cleared, and callbacks arriving after that cannot start their posting coroutines.
        viewModelScope.launch(Dispatchers.Default) {
            repository.verifyPassword(loginName, channelId, channelIndex, pwd, object : RequestStateListener {
                override fun onRequest() {
                    viewModelScope.launch(Dispatchers.Main) {
                        // Posted from Main in the order the callbacks arrive; only the latest
                        // posted value reaches observers.
                        optimizeStatus.postValue(OptimizeStatus.OPTIMIZING)
                    }

                }

                override fun onSuccess() {
                    viewModelScope.launch(Dispatchers.Main) {
                        optimizeStatus.postValue(OptimizeStatus.SUCCESS)
                    }

                }

                override fun onError() {
                    viewModelScope.launch(Dispatchers.Main) {
                        optimizeStatus.postValue(OptimizeStatus.FAIL)
                    }

                }

            })
        }
    }
}
