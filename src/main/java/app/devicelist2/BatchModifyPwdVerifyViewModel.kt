/*
 * Checks one old password against a whole batch of devices and reports how many accepted it.
 * modifyPassword sends one asynchronous request per bean. Channel beans use the modify-password
 * call, with the old password passed as both the old and the new value. Other beans use a plain
 * password check. Every reply goes through the same callback, which writes a modifyStatus onto its
 * bean, counts replies and, once all have answered, publishes the success count through result.
 * The modifying flag turns a second call into a no-op until the running batch has finished.
 */
package app.devicelist2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.callback2.LoadCallback
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import devicelist.ServiceLocator
import tracelog.MethodTrace

class BatchModifyPwdVerifyViewModel : BaseUiViewModel() {
    init {
        MethodTrace.enter(45388)
    }

    var devices: ArrayList<ModifyPwdDeviceBean> = ArrayList()
        set(value) {
            MethodTrace.enter(45394)
            field = value
            MethodTrace.exit(45394)
        }
    var failedDevices: ArrayList<ModifyPwdDeviceBean> = ArrayList()
    private val resultLiveData = MutableLiveData<Int>()
    val result: LiveData<Int>
        get() = resultLiveData

    /**
     * Re-entry guard. It is set when a batch starts and cleared only by the last reply, so any
     * call made in between returns at once.
     */
    private var modifying = false

    init {
        MethodTrace.exit(45388)
    }

    fun modifyPassword(oldPwd: String) {
        MethodTrace.enter(45441)
        if (modifying) {
            MethodTrace.exit(45441)
            return
        }
        modifying = true
        updateBaseUIState("")
        // Every callback of this batch captures both counters, and finishedCount reaching
        // devices.size is the only completion signal. Example: three devices answering 0, -20571
        // and 0 end with statuses 1, 3 and 1, and 2 is posted. With an empty device list no
        // request goes out, so nothing is posted and modifying stays true.
        var successCount = 0
        var finishedCount = 0
        devices.forEach { bean ->
            val loginCallback = object : LoadCallback {
                override fun onFinish(code: Int) {
                    MethodTrace.enter(45377)
                    when (code) {
                        -71554,
                        -51281,
                        -40401 -> {
                            bean.modifyStatus = 4
                        }
                        -20571 -> {
                            bean.modifyStatus = 3
                        }
                        0 -> {
                            bean.modifyStatus = 1
                            bean.oldPwd = oldPwd
                            successCount++
                        }
                        else -> {
                            bean.modifyStatus = 6
                        }
                    }
                    finishedCount++
                    if (finishedCount >= devices.size) {
                        updateBaseUIState(null, true)
                        // failedDevices is refilled with the whole batch, and each bean carries
                        // the modifyStatus set above.
                        failedDevices.clear()
                        failedDevices.addAll(devices)
                        // postValue lets a reply that arrives off the main thread still deliver
                        // the count.
                        resultLiveData.postValue(successCount)
                        modifying = false
                    }
                    MethodTrace.exit(45377)
                }

                override fun onLoading() {
                }
            }
            if (bean.isChannel) {
                ServiceLocator.getDeviceSettingService().devReqModifyPwd(viewModelScope,bean.cloudDeviceID, bean.channelID,
                    bean.listType, 5, oldPwd, oldPwd, loginCallback)
            } else {
                ServiceLocator.getDeviceSettingService().devReqCheckPassword(viewModelScope,bean.cloudDeviceID, bean.channelID,
                    bean.listType, oldPwd, false, loginCallback)
            }
        }
        MethodTrace.exit(45441)
    }
}
