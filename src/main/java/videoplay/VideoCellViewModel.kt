package videoplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.device.DeviceInfo2
import app.motor.ServiceRegistry
import com.jaltatia.tpnetworkutil.TPNetworkContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The player cells' device side: the toasts and loading of their overlays, the lens mask switch,
 * the lens mask settings page a cell asks for, and the hiding of a cell's motor icon some time
 * after the last joystick move. Written from the calls of the cell components.
 */
class VideoCellViewModel : BaseUiViewModel() {

    private val deviceSettingEvent = MutableLiveData<Int>()

    /** The device whose cells' motor icon is to be hidden now. */
    private val motorViewHideEvent = MutableLiveData<DeviceInfo2>()

    private val motorHideJobs = HashMap<String, Job>()

    /** A cell (by its cache key) plays another channel index of its device. */
    private val cellIndexUpdateEvent = MutableLiveData<Pair<String, Int>>()

    /** The cell (by its cache key) whose loading is over. */
    private val cellLoadingStopEvent = MutableLiveData<String>()

    fun getUiModel(): LiveData<BaseUiModel> = baseUiStateLiveData

    fun getCellIndexUpdateEvent(): LiveData<Pair<String, Int>> = cellIndexUpdateEvent

    fun getCellLoadingStopEvent(): LiveData<String> = cellLoadingStopEvent

    /** The cell index whose lens mask settings page is to be opened. */
    fun getDeviceSettingEvent(): LiveData<Int> = deviceSettingEvent

    fun getMotorViewHideEvent(): LiveData<DeviceInfo2> = motorViewHideEvent

    fun showToast(message: String) {
        updateBaseUIState(toastMessage = message)
    }

    /**
     * Hides the device's motor icon MOTOR_VIEW_HIDE_DELAY ms after the last call; each call for
     * the same device starts the wait again.
     */
    fun hideMotorViewDelay(device: DeviceInfo2) {
        val key = "${device.devID}_${device.channelID}"
        motorHideJobs[key]?.cancel()
        motorHideJobs[key] = viewModelScope.launch {
            delay(MOTOR_VIEW_HIDE_DELAY)
            motorHideJobs.remove(key)
            motorViewHideEvent.value = device
        }
    }

    fun setMotorState(cellIndex: Int) {
        deviceSettingEvent.value = cellIndex
    }

    /**
     * Switches the device channel's lens mask on or off; a failure is told as a toast.
     */
    fun setLensMask(device: DeviceInfo2, enable: Boolean) {
        setLoading("")
        viewModelScope.launch {
            val ret = withContext(Dispatchers.IO) {
                ServiceRegistry.deviceInfoServiceForPlay.setPtzAutoFlag(device.devID, device.listType, device.channelID, enable)
            }
            updateBaseUIState(dismissLoading = true, toastMessage = if (ret == 0) null else TPNetworkContext.getErrorMessage(ret))
        }
    }

    companion object {
        const val MOTOR_VIEW_HIDE_DELAY = 2000L
    }
}
