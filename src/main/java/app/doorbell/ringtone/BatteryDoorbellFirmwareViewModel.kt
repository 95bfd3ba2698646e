/*
 * Holds the firmware state of a battery doorbell and its repeater as LiveData, and runs the
 * firmware check as a two-step chain. loadSettingFields publishes the values already known from
 * the device setting and caches that setting, which the repeater step needs later.
 * checkDeviceFirmwareUpgrade sends the doorbell request, and the repeater request follows only
 * when that one succeeds. Only the repeater success ends the loading state and moves progress from
 * 0 to 1. Both requests use one callback builder, which shows loading and handles errors the same
 * way.
 */
package app.doorbell.ringtone

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DevResponseCallback
import tracelog.MethodTrace

class BatteryDoorbellFirmwareViewModel : DeviceSettingViewModel() {
    private val needUpgrade = MutableLiveData<Boolean>()
    private val firmwareVersion = MutableLiveData<String>()
    private val repeaterNeedUpgrade = MutableLiveData<Boolean>()
    private val repeaterFirmwareVersion = MutableLiveData<String>()
    /**
     * Set to 0 when the doorbell check starts loading and to 1 when the repeater check succeeds,
     * so any error in the chain leaves it at 0.
     */
    private val progress = MutableLiveData<Int>()

    /**
     * Filled by loadSettingFields, and while it is null checkRepeaterFirmwareUpgrade sends
     * nothing, so loadSettingFields must run before a check for the repeater step to happen.
     */
    private var cachedSetting: DeviceForSetting? = null

    fun loadSettingFields() {
        MethodTrace.enter(105145)
        val setting = getDeviceSetting()
        cachedSetting = setting
        // When no setting is found, none of the four LiveData values is set and cachedSetting
        // becomes null.
        setting?.let {
            setNeedUpgrade(it.needUpgrade())
            setFirmwareVersion(it.getFirmwareVersion())
            setRepeaterNeedUpgrade(it.batteryDoorbellWeakRepeaterNeedUpgrade())
            setRepeaterFirmwareVersion(it.getBatteryDoorbellWeakRepeaterFirmwareVersion())
        }
        MethodTrace.exit(105145)
    }

    /**
     * Builds the callback used by both requests. showLoading chooses between the loading dialog
     * and the setting state flag, and the same choice decides how that state is undone.
     */
    fun createFirmwareCheckCallback(
        loadingAction: () -> Unit,
        successAction: (DevResponse) -> Unit,
        errorAction: () -> Unit,
        showLoading: Boolean
    ): DevResponseCallback {
        MethodTrace.enter(105148)
        val callback = object : DevResponseCallback {
            override fun onResponse(response: DevResponse) {
                MethodTrace.enter(105126)
                // A nonzero error runs errorAction, clears the loading state and toasts the
                // network error text. Success clears nothing here, so successAction must end
                // loading itself, as the repeater step does.
                if (response.error == 0) {
                    successAction(response)
                } else {
                    errorAction()
                    if (showLoading) {
                        updateBaseUIState(dismissLoading = true)
                    } else {
                        setSettingState(false)
                    }
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                }
                MethodTrace.exit(105126)
            }

            override fun onLoading() {
                MethodTrace.enter(105125)
                loadingAction()
                if (showLoading) {
                    updateBaseUIState(appContext.getString(StringRes.loading))
                } else {
                    setSettingState(true)
                }
                MethodTrace.exit(105125)
            }
        }
        MethodTrace.exit(105148)
        return callback
    }

    fun getFirmwareVersion(): LiveData<String> {
        return firmwareVersion
    }

    fun getNeedUpgrade(): LiveData<Boolean> {
        return needUpgrade
    }

    fun getRepeaterFirmwareVersion(): LiveData<String> {
        return repeaterFirmwareVersion
    }

    fun getRepeaterNeedUpgrade(): LiveData<Boolean> {
        return repeaterNeedUpgrade
    }

    fun getProgress(): LiveData<Int> {
        return progress
    }

    fun checkDeviceFirmwareUpgrade(showLoading: Boolean) {
        MethodTrace.enter(105146)
        // The false flag asks for the doorbell's own firmware info, while the repeater step passes
        // true.
        repository.setDeviceInfoFlag(
            getDeviceSetting().getDeviceID(),
            streamId,
            channelId,
            false,
            createFirmwareCheckCallback(
                {
                    MethodTrace.enter(105128)
                    MethodTrace.enter(105127)
                    setProgress(0)
                    MethodTrace.exit(105127)
                    MethodTrace.exit(105128)
                },
                {
                    MethodTrace.enter(105130)
                    MethodTrace.enter(105129)
                    // Reads the setting again after the response instead of using cachedSetting,
                    // then chains the repeater check, which is what ends loading for the whole
                    // chain.
                    val dev = getDeviceSetting()
                    setNeedUpgrade(dev.needUpgrade())
                    setFirmwareVersion(dev.getFirmwareVersion())
                    checkRepeaterFirmwareUpgrade(showLoading)
                    MethodTrace.exit(105129)
                    MethodTrace.exit(105130)
                },
                {
                    // Nothing extra happens on error, since the shared callback already clears
                    // loading and shows the toast, and the repeater check is not started.
                    MethodTrace.enter(105131)
                    MethodTrace.exit(105131)
                },
                showLoading
            ),
            "BatteryDoorbellSettingFirmwareViewModel_devReqCheckFirmwareUpgrade_doorbell"
        )
        MethodTrace.exit(105146)
    }

    private fun checkRepeaterFirmwareUpgrade(showLoading: Boolean) {
        MethodTrace.enter(105147)
        cachedSetting?.let {
            repository.setDeviceInfoFlag(it.getDeviceID(), streamId, channelId, true,
                createFirmwareCheckCallback({
                    MethodTrace.enter(105133)
                    MethodTrace.exit(105133)
                }, {
                    MethodTrace.enter(105136)
                    MethodTrace.enter(105135)
                    val dev = getDeviceSetting()
                    setRepeaterNeedUpgrade(dev.batteryDoorbellWeakRepeaterNeedUpgrade())
                    setRepeaterFirmwareVersion(dev.getBatteryDoorbellWeakRepeaterFirmwareVersion())
                    // This is the only place the chain's loading state is cleared on success.
                    if (showLoading) {
                        updateBaseUIState(dismissLoading = true)
                    } else {
                        setSettingState(false)
                    }
                    // Progress 1 marks both checks as finished.
                    setProgress(1)
                    MethodTrace.exit(105135)
                    MethodTrace.exit(105136)
                }, {
                    MethodTrace.enter(105137)
                    MethodTrace.exit(105137)
                }, showLoading),
                "BatteryDoorbellSettingFirmwareViewModel_devReqCheckFirmwareUpgrade_repeater"
            )
        }
        MethodTrace.exit(105147)
    }

    fun setFirmwareVersion(version: String) {
        MethodTrace.enter(105141)
        // Assigning LiveData.value must happen on the main thread, as with every setter below.
        firmwareVersion.value = version
        MethodTrace.exit(105141)
    }

    fun setNeedUpgrade(needUpgrade: Boolean) {
        MethodTrace.enter(105140)
        this.needUpgrade.value = needUpgrade
        MethodTrace.exit(105140)
    }

    fun setRepeaterFirmwareVersion(version: String?) {
        MethodTrace.enter(105143)
        this.repeaterFirmwareVersion.value = version
        MethodTrace.exit(105143)
    }

    fun setRepeaterNeedUpgrade(needUpgrade: Boolean) {
        MethodTrace.enter(105142)
        this.repeaterNeedUpgrade.value = needUpgrade
        MethodTrace.exit(105142)
    }

    private fun setProgress(progress: Int) {
        MethodTrace.enter(105144)
        this.progress.value = progress
        MethodTrace.exit(105144)
    }

    companion object
}
