/*
 * Loads three kinds of client records for one device and exposes them as three LiveData lists plus
 * a loadState flag. refresh resets the counters and fires loadRecords for types 0, 1 and 2. Each
 * callback bumps a shared counter, and only when the third response arrives does updateRecords
 * copy the lists from SettingManagerContext into the LiveData. The first failing response sets
 * loadState to 1, shows its error and stops further handling, so later responses in that round
 * only count toward dismissing loading.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ClientRecordBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import devicesetting.ClientRecordManagerImpl
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

class ClientRecordViewModel : DeviceSettingViewModel() {

    /**
     * Resolved once, on the first getDeviceSetting call, from deviceId, streamId and channelId, so
     * those must be set before then; later changes to them are not picked up.
     */
    private val deviceSetting: Lazy<DeviceForSetting> = lazy {
        MethodTrace.enter(108909)
        val setting = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId)
        MethodTrace.exit(108909)
        setting
    }
    val firstRecords = MutableLiveData<List<ClientRecordBean>>()
    val secondRecords = MutableLiveData<List<ClientRecordBean>>()
    val thirdRecords = MutableLiveData<List<ClientRecordBean>>()

    val loadState = MutableLiveData<Int>(0)
    /**
     * Counts callbacks in the current round. Only refresh resets it, so calling loadRecords
     * outside refresh pushes it past 3, and the == 3 checks then never fire again.
     */
    private var completedRequests = 0
    private var loadActive = true

    override fun getDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(108914)
        val sb = deviceSetting.value
        MethodTrace.exit(108914)
        return sb
    }

    init {
        MethodTrace.enter(108913)
        loadState.value = 0
        MethodTrace.exit(108913)
    }

    /**
     * 刷新各类记录列表。
     */
    private fun updateRecords() {
        MethodTrace.enter(108918)
        val settingManagerContext = SettingManagerContext
        // A null result leaves that LiveData's previous list in place.
        settingManagerContext.getClientRecordBeans()?.let {
            firstRecords.value = it
        }
        settingManagerContext.getPushClientRecords()?.let {
            secondRecords.value = it
        }
        settingManagerContext.getClientRecordList()?.let {
            thirdRecords.value = it
        }
        MethodTrace.exit(108918)
    }

    fun refresh() {
        MethodTrace.enter(108915)
        loadActive = true
        completedRequests = 0
        loadState.value = 0
        updateBaseUIState("")
        repeat(3) { type ->
            loadRecords(type)
        }
        MethodTrace.exit(108915)
    }

    fun loadRecords(type: Int, maxItems: Int = 20) {
        MethodTrace.enter(108916)
        ClientRecordManagerImpl.INSTANCE.queryClientRecord(
            viewModelScope,
            getDeviceSetting().cloudDeviceID,
            type,
            maxItems,
            object : ResponseCallback<String> {

                override fun onRequest() {
                }

                // For example, with types 0, 1 and 2 where type 1 fails, loading is dismissed on
                // the third callback, but no lists are updated because the failure cleared
                // loadActive.
                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.enter(108911)
                    completedRequests++
                    if (completedRequests == 3) {
                        updateBaseUIState(dismissLoading = true)
                    }
                    if (!loadActive) {
                        MethodTrace.exit(108911)
                        return
                    }
                    if (errorCode == 0) {
                        if (completedRequests == 3) {
                            updateRecords()
                        }
                    } else {
                        loadActive = false
                        loadState.value = 1
                        updateBaseUIState(toastMessage = error)
                    }
                    MethodTrace.exit(108911)
                }
            })
        MethodTrace.exit(108916)
    }

    companion object {

    }
}
