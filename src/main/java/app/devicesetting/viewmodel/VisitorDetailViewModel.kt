/*
 * Runs the actions of a visitor detail screen, which are deleting a visitor, setting the two
 * notification switches and saving the ring and visit alarm config. Each action sends one
 * DoorbellSettingProvider request for the lazily found device and channel. It drives the loading
 * state through the showLoading, showError and showSuccess helpers. Successful deletes post 0 and
 * successful ring-config saves post 1 to operationResult, so observers can tell them apart. The
 * notification setters post nothing.
 */
package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import devicesetting.DoorbellSettingProvider

class VisitorDetailViewModel : BaseViewModel() {
    companion object {
        private val TAG: String = VisitorDetailViewModel::class.java.simpleName
    }

    /**
     * Result codes: 0 after a successful delete, 1 after a successful ring-config save.
     */
    private val operationResult = MutableLiveData<Int>()

    val operationResultLiveData: LiveData<Int>
        get() = operationResult

    /**
     * Exposes the same object as operationResultLiveData, writable.
     */
    val mutableOperationResult:MutableLiveData<Int>
    get() = operationResult

    /**
     * Built from deviceId, streamId and channelId as they are at first access.
     */
    private val deviceSettingLazy = lazy { DeviceSettingManagerImpl.findDeviceForSetting(deviceId, streamId, channelId) }

    // the base's getDeviceSetting() kept once; its getter is named apart so it does not override that function
    @get:JvmName("getCachedDeviceSetting")
    val deviceSetting: DeviceForSetting
        get() = deviceSettingLazy.value

    /**
     * Cancelable operations only flip the setting state; others show the blocking loading. Every
     * caller here passes false.
     */
    fun showLoading(cancelable: Boolean) {
        if (cancelable) {
            setSettingState(true)
        } else {
            updateLoadingStatus(
                loadingMsg = ""
            )
        }
    }

    /**
     * The cancelable path clears the setting state, then shows the error without touching the
     * loading state.
     */
    fun showError(cancelable: Boolean, errorMsg: String) {
        if (cancelable) {
            setSettingState(false)
            updateLoadingStatus(errorMsg = errorMsg)
        } else {
            updateLoadingStatus(hideLoading = true, errorMsg = errorMsg)
        }
    }

    fun showSuccess(cancelable: Boolean) {
        if (cancelable) {
            setSettingState(false)
        } else {
            updateLoadingStatus(hideLoading = true)
        }
    }

    fun reqDeleteVisitor() {
        showLoading(false)
        // On error 0 posts 0 before hiding the loading; on any other code shows the mapped
        // message.
        DoorbellSettingProvider.devReqQueryStatus(viewModelScope, deviceSetting.cloudDeviceID, channelId, object :
            ResponseCallback<Unit> {
            override fun callback(errorCode: Int, res: Unit, error: String) {
                if (errorCode == 0) {
                    operationResult.value = 0
                    showSuccess(false)
                }
                else
                    showError(false, errorMsg = TPNetworkContext.getErrorMessage(errorCode))

            }
        }, TAG)
    }

    fun reqSetVisitNotify() {
        // Passes 0 as the third argument, where reqSetStrangeNotify passes 1; loading appears only
        // when the provider calls onRequest.
        DoorbellSettingProvider.devReqSetNotification(deviceSetting.cloudDeviceID,channelId,0, object :
            ResponseCallback<Unit> {
            override fun callback(errorCode: Int, res: Unit, error: String) {
               if(errorCode == 0){
                   showSuccess(false)
               }else{
                   showError(false, errorMsg = TPNetworkContext.getErrorMessage(errorCode))
               }
            }
            override fun onRequest() {
                showLoading(false)

            }
        }, TAG)
    }

    fun reqSetStrangeNotify() {
        DoorbellSettingProvider.devReqSetNotification(deviceSetting.cloudDeviceID,channelId,1, object :
            ResponseCallback<Unit> {
            override fun callback(errorCode: Int, res: Unit, error: String) {
                if(errorCode == 0){
                    showSuccess(false)
                }else{
                    showError(false, errorMsg = TPNetworkContext.getErrorMessage(errorCode))
                }
            }
            override fun onRequest() {
                showLoading(false)

            }
        }, TAG)
    }

    /**
     * Each null argument falls back to the cached value. For example, (true, null, null) sends
     * true with the stored strange and visit flags.
     */
    fun reqSaveRingConfig(isNeedRing:Boolean?,isNeedStrangeNotify:Boolean?,isNeedVisitNotify:Boolean?) {
        showLoading(false)

        // Cached config object; it is changed only after the device accepts the request, so a
        // failure leaves it as it was.
        val config = SettingManagerContext.getRingPeopleVisitConfig()

        DoorbellSettingProvider.setRingAlarmConfig(deviceSetting.cloudDeviceID,channelId,
            isNeedRing?:config.isEnabled,
            isNeedStrangeNotify?:config.isStrangeAlarmEnabled,
            isNeedVisitNotify?:config.isVisitNotifyEnabled,
            object :
            ResponseCallback<Unit> {
            override fun callback(errorCode: Int, res: Unit, error: String) {
                if(errorCode == 0){
                    config.isEnabled = isNeedRing?:config.isEnabled
                    config.isStrangeAlarmEnabled = isNeedStrangeNotify?:config.isStrangeAlarmEnabled
                    config.isVisitNotifyEnabled = isNeedVisitNotify?:config.isVisitNotifyEnabled
                    operationResult.value = 1
                    showSuccess(false)
                }else{
                    // Shows the callback's error text directly, not a message mapped from the
                    // code.
                    showError(false, errorMsg = error)
                }
            }
        }
          , TAG)
    }
}
