/*
 * Renames a device through the device setting service and reports progress on nameResult as an
 * integer state: 0 while the request is loading, 1 after success, 2 after failure. Loading and
 * toast UI goes through updateBaseUIState. On success, the new name is also written locally, and
 * the device list is refreshed before the state turns to 1.
 */
package app.robot.barrier

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callback3.SimpleCallback
import app.resid.ServiceRegistry
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace

class DeviceNameViewModel : BaseRobotViewModel() {
    /**
     * Holds the latest rename state. Only setRenameState writes it, and the rename callbacks only
     * pass 0, 1 or 2.
     */
    private val _nameResult = MutableLiveData<Int>()

    val nameResult: LiveData<Int>
        get() = _nameResult

    /**
     * Assigns through value, which LiveData only accepts on the main thread, so every caller
     * (including the rename callbacks) must run there.
     */
    fun setRenameState(state: Int) {
        MethodTrace.enter(81373)
        _nameResult.value = state
        MethodTrace.exit(81373)
    }

    fun renameDevice(newName: String) {
        MethodTrace.enter(81377)
        // The !! operator throws a NullPointerException if no device setting service is
        // registered, before any request or loading state is produced.
        ServiceRegistry.deviceSettingService!!.devReqSetLongStrings(
            viewModelScope,
            device.cloudDeviceID,
            newName,
            devType,
            channelId,
            0,
            0,
            object : SimpleCallback {
                override fun onLoading() {
                    MethodTrace.enter(81358)
                    updateBaseUIState("")
                    setRenameState(0)
                    MethodTrace.exit(81358)
                }

                // An errorCode of 0 is treated as success. Any other code is turned into a toast
                // text by TPNetworkContext.getErrorMessage.
                override fun onFinish(errorCode: Int) {
                    MethodTrace.enter(81365)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        // The local write, the list refresh and devSetStringsTwo all run before
                        // setRenameState(1), so observers see state 1 only after these calls have
                        // been issued.
                        ServiceRegistry.deviceSettingService!!.devSetStringsLocal(
                            deviceId,
                            "",
                            channelId,
                            devType,
                            newName
                        )
                        ServiceRegistry.deviceListService!!.refreshDeviceList(devType)
                        ServiceRegistry.deviceSettingService!!.devSetStringsTwo(
                            deviceId,
                            "",
                            channelId,
                            devType
                        )
                        setRenameState(1)
                    } else {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
                        setRenameState(2)
                    }
                    MethodTrace.exit(81365)
                }
            },
            "",
        )
        MethodTrace.exit(81377)
    }

    companion object {
        init {
            MethodTrace.enter(81378)
            MethodTrace.exit(81378)
        }
    }

    init {
        MethodTrace.enter(81371)
        MethodTrace.exit(81371)
    }

}
