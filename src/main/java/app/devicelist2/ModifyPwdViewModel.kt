/*
 * Changes the password on every bean in devices in one batch and reports how many succeeded
 * through modifyResult. modifyPassword sends one request per bean, and each callback writes a
 * status onto its bean. When the last reply arrives, the loading state is dismissed,
 * completedDevices is refilled and the success count is posted.
 */
package app.devicelist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import app.callback3.SimpleCallback
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import devicelist.ServiceLocator

class ModifyPwdViewModel : BaseUiViewModel() {

    private var modifying = false
    private val resultLiveData = MutableLiveData<Int>()
    val modifyResult: LiveData<Int>
        get() = resultLiveData
    var devices = arrayListOf<ModifyPwdDeviceBean>()
    var completedDevices = arrayListOf<ModifyPwdDeviceBean>()
        private set

    fun modifyPassword(newPwd: String, pwdType: Int) {
        // While a batch is pending, repeated calls are ignored rather than queued.
        if (modifying) return
        modifying = true
        updateBaseUIState("")
        // With no devices no callback would ever fire, so the result 0 is posted and the flag is
        // reset right away.
        if (devices.isEmpty()) {
            updateBaseUIState(dismissLoading = true)
            completedDevices.clear()
            resultLiveData.postValue(0)
            modifying = false
            return
        }
        // count tallies successes and finishCount tallies all replies, and both are shared by
        // every callback created in this call.
        var count = 0
        var finishCount = 0
        devices.forEach {
            it.newPwd = newPwd
            val callback = object : SimpleCallback, LoadCallback {
                override fun onLoading() {
                }

                // The status depends only on errCode: 0 gives 2 and counts as a success, two
                // specific codes give 5 and 3, and anything else gives 6.
                override fun onFinish(errCode: Int) {
                    when(errCode){
                        0 -> {
                            it.modifyStatus = 2
                            count++
                        }
                        -60512 -> it.modifyStatus = 5
                        -20571 -> it.modifyStatus = 3
                        else -> it.modifyStatus = 6
                    }
                    finishCount++
                    if (finishCount >= devices.size){
                        updateBaseUIState(dismissLoading = true)
                        completedDevices.clear()
                        completedDevices.addAll(devices)
                        resultLiveData.postValue(count)
                        modifying = false
                    }
                }
            }
            // Channel beans use a request that also takes the channel ID and pwdType. The other
            // branch sends only the old and new passwords.
            if (it.isChannel){
                ServiceLocator.getDeviceSettingService().devReqModifyPwd(viewModelScope, it.cloudDeviceID, it.channelID, it.listType, pwdType, it.newPwd, it.oldPwd, callback)
            }else{
                ServiceLocator.getDeviceSettingService().devReqSetStringsFive(viewModelScope, it.cloudDeviceID, it.listType, it.oldPwd, it.newPwd, callback)
            }
        }
    }
}
