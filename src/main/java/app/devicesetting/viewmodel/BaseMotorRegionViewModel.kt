package app.devicesetting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.RequestExecutor
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.MotorRequestBean
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.uifoundation.view.JoyStick
import java.io.File
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.res.ServiceLocator
import app.res.StringRes
import devicesetting.GetPtzStatusCoroutine
import devicesetting.ptzLockTask
import devicesetting.unlockPtzCoroutine

/**
 * Moves a device's pan, tilt and zoom motor from joystick events and manages its preset list.
 * Motor requests are added to pendingRequests before they are sent. onMotorResponse publishes a
 * reply only while its request is still in that list, so a flush by sendStopRequest(true) drops
 * replies to earlier requests.
 */
open class BaseMotorRegionViewModel : RegionSettingViewModel() {

    /**
     * Holds the executor for the delayed stop. scheduleStop replaces it with a new one, and
     * onCleared shuts it down.
     */
    private var moveExecutor: ScheduledThreadPoolExecutor? = null
    /**
     * Changes only through adjustCloudSpeed, which moves it by one with no bound, and
     * loadCloudSpeed, which overwrites it from the device setting.
     */
    var cloudSpeed: Int = 0
        private set
    /**
     * Requests still waiting for a reply. Every read and write synchronizes on the list itself.
     */
    private val pendingRequests = mutableListOf<MotorRequestBean>()

    var motorModeValue: MotorMode = MotorMode.NORMAL

    /**
     * Posted by onMotorResponse with the reply code and the request it belongs to.
     */
    private val _requestResult = MutableLiveData<Pair<Int, MotorRequestBean>>()
    val requestResult: LiveData<Pair<Int, MotorRequestBean>> get() = _requestResult
    /**
     * zoom状态
     */

    private val _zoomStatus = MutableLiveData<Pair<Int, Boolean>>()
    /**
     * Holds the code returned by queryDeviceStatus, paired with whether startZoom was called with
     * type 1.
     */
    val zoomStatus: LiveData<Pair<Int, Boolean>> get() = _zoomStatus
    /**
     * 预置位添加结果
     */
    private val _presetAddResult = MutableLiveData<Int>()
    val presetAddResult: LiveData<Int> get() = _presetAddResult
    /**
     * 预置位列表结果
     */
    private val _presetListResult = MutableLiveData<Int>()
    val presetListResult: LiveData<Int> get() = _presetListResult
    /**
     * 云台状态获取结果
     */
    private val _regionResult = MutableLiveData<Pair<Boolean, Int>>()
    /**
     * The first value is true when the status read returned 0. The second is the index given to
     * setZoomLevel, passed back unchanged.
     */
    val regionResult: LiveData<Pair<Boolean, Int>> get() = _regionResult

    /**
     * Uses the same tag as startZoom. It cancels queued requests and clears the job list for that
     * tag, then sends a stop without flushing pending motor requests.
     */
    fun cancelZoomRequests() {
        RequestExecutor.cancelRequestsByTag(arrayListOf("BaseMotorRegionViewModel_devReqMotorZoom"))
        RequestExecutor.jobsByTag["BaseMotorRegionViewModel_devReqMotorZoom"]?.clear()
        sendStopRequest()
    }

    /**
     * Saves the name on the device, then handles the result in one of three ways. For -64306 below
     * the cap, it fetches the list again, and requestPresetList dismisses the loading state. For
     * any other nonzero code, it shows a toast. On success, it files the image and caches the
     * preset.
     */
    fun addPreset(name: String, path: String) {
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val addResult = ServiceLocator.getDeviceInfoServiceForPlay().setPresetName(deviceId, subIndex, channelIndex, name)
            val errorCode = addResult.first
            // 预置位数量未达上限时重新获取列表
            if (errorCode == -64306 && ServiceLocator.getPlayService().getPresetList().size < if (getSetting().isSupportPtz()) 276 else 8 ) {
                requestPresetList()
            } else if (errorCode != 0) {
                withContext(Dispatchers.Main) {
                    updateBaseUIState(
                        dismissLoading = true,
                        toastMessage = TPNetworkContext.getErrorMessage(errorCode)
                    )
                }
            } else {
                // A missing or non-numeric id returns from the coroutine here, so presetAddResult
                // is not posted in this case.
                val presetId = addResult.second.id?.toIntOrNull()
                if (presetId == null) {
                    withContext(Dispatchers.Main) {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = TPNetworkContext.getErrorMessage(-1)
                        )
                    }
                    return@launch
                } else {
                    val newPath = IPCPlayerManager.getPresetUrl(getSetting().devID, subIndex, presetId)
                    // Moves the image written at path to the location IPCPlayerManager gives for
                    // this preset id.
                    File(path).renameTo(File(newPath))
                    val newPresetBean = PresetBean(name, presetId)
                    val currentPresetList = ServiceLocator.getPlayService().getPresetList().toMutableList()
                    if (getSetting().isSupportPtz()) {
                        // With PTZ support the list stays ordered by id. The new preset goes
                        // before the first entry with a larger id, so ids 1, 3, 7 plus a new 5
                        // give 1, 3, 5, 7. A result of -1 means no entry has a larger id, so the
                        // preset is appended.
                        val addIndex = currentPresetList.indexOfFirst { presetId < it.presetID }
                        if (addIndex == -1) {
                            currentPresetList.add(newPresetBean)
                        } else {
                            currentPresetList.add(addIndex, newPresetBean)
                        }
                    } else {
                        currentPresetList.add(newPresetBean)
                    }
                    // Replaces the play module's cached presets with the updated copy, so
                    // presetList reflects the addition.
                    ServiceLocator.getPlayService().setPresets(
                        deviceId, subIndex,
                        ArrayList(currentPresetList)
                    )
                    withContext(Dispatchers.Main) {
                        updateBaseUIState(
                            dismissLoading = true,
                            toastMessage = BaseApplication.getInstance().getString(StringRes.cruise_add_preset_success)
                        )
                    }
                }
            }
            // Posted from the IO thread. It is reached on the refetch, error and success paths,
            // but not when the preset id is missing.
            _presetAddResult.postValue(errorCode)
        }
    }

    fun setZoomLevel(currentIndex: Int = -1) {
        updateBaseUIState(loadingMessage = "")
        // The PTZ status is read first (the answer comes on the main thread)
        viewModelScope.launch(Dispatchers.IO) { GetPtzStatusCoroutine(deviceId, subIndex, channelIndex) {
            updateBaseUIState(dismissLoading = true)
            // Assigns value directly, which LiveData allows only on the main thread, where this
            // callback runs.
            _regionResult.value = Pair(it == 0, currentIndex)
            if (it != 0) {
                updateBaseUIState(
                    dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(it)
                )
            }

        } }
    }

    fun lockPtz() {
        // A null capability counts as unsupported, so nothing is locked.
        if (getSetting().getPTZCapability()?.lockPTZSupported == true) {
            ptzLockTask(true, subIndex, deviceId, channelIndex)
        }
    }

    fun sendMotorRequest(
        direction: JoyStick.Direction,
        isAbsolute: Boolean,
        request: MotorRequestBean
    ) {
        // The reply goes through onMotorResponse. It is published only if the request is still
        // pending.
        ServiceLocator.getPlayService().controlJoyStick(
            viewModelScope,
            deviceId,
            subIndex,
            channelIndex,
            direction,
            isAbsolute,
            request
        ) { resultCode: Int ->
            onMotorResponse(resultCode, request)
        }
    }

    fun startZoom(type: Int) {
        // The tag lets cancelZoomRequests cancel this query.
        ServiceLocator.getPlayService().queryDeviceStatus(viewModelScope, type, {
            _zoomStatus.value = Pair(it, type == 1)
        }, "BaseMotorRegionViewModel_devReqMotorZoom")
    }

    /** The presets the play module holds for this device. */
    val presetList: ArrayList<PresetBean>
        get() = ServiceLocator.getPlayService().getPresetList()

    /** As addPreset counts: 276 presets with PTZ, else 8. */
    fun isPresetCountFull(): Boolean = presetList.size >= if (getSetting().isSupportPtz()) 276 else 8

    fun requestPresetList() {
        viewModelScope.launch(Dispatchers.IO) {
            // The returned list is stored even when the code is nonzero. The code is posted after
            // the toast has been handled on the main thread.
            val presetPair = ServiceLocator.getDeviceInfoServiceForPlay().getPresetList(deviceId, subIndex, channelIndex)
            ServiceLocator.getPlayService().setPresets(deviceId, subIndex, presetPair.second)
            withContext(Dispatchers.Main) {
                updateBaseUIState(dismissLoading = true)
                if (presetPair.first != 0) {
                    updateBaseUIState(
                        dismissLoading = true, toastMessage = TPNetworkContext.getErrorMessage(presetPair.first)
                    )
                }
            }
            _presetListResult.postValue(presetPair.first)
        }
    }

    fun unlockPtz() {
        if (getSetting().getPTZCapability()?.lockPTZSupported == true) {
            unlockPtzCoroutine(getSetting().isNVR, subIndex, deviceId, channelIndex)
        }
    }


    /**
     * A reply whose request was already answered or flushed is dropped. Each registered entry
     * therefore yields at most one posted result.
     */
    fun onMotorResponse(resultCode: Int, request: MotorRequestBean) {
        synchronized(pendingRequests) {
            if (pendingRequests.contains(request)) {
                _requestResult.postValue(Pair(resultCode, request))
                pendingRequests.remove(request)
            }
        }
    }

    fun startMotion(direction: JoyStick.Direction) {
        // Each motion method checks for a blocked direction first, so nothing is registered or
        // sent for that axis.
        if (isDirectionBlocked(direction)) return
        // Starts motion with action value 0, sent with isAbsolute true.
        val request = MotorRequestBean(devId, subIndex, direction, 0)
        synchronized(pendingRequests) {
            pendingRequests.add(request)
        }
        sendMotorRequest(direction, isAbsolute = true, request = request)
    }

    fun releaseMotion(direction: JoyStick.Direction) {
        if (isDirectionBlocked(direction)) return
        // Flushes pending requests, so only this stop's reply is reported.
        sendStopRequest(true)
    }

    fun stopMotion(direction: JoyStick.Direction) {
        if (isDirectionBlocked(direction)) return
        // Uses action value 1, sent with isAbsolute false.
        val request = MotorRequestBean(devId, subIndex, direction, 1)
        synchronized(pendingRequests) {
            pendingRequests.add(request)
        }
        sendMotorRequest(direction, isAbsolute = false, request = request)
    }


    fun scheduleStop(direction: JoyStick.Direction) {
        if (isDirectionBlocked(direction)) return
        // Only devices with PTZ support get the delayed stop. Each call creates a fresh
        // single-thread executor and schedules sendStopRequest 500 ms later.
        if (getSetting().isSupportPtz()) {
            moveExecutor?.shutdown()
            moveExecutor = ScheduledThreadPoolExecutor(1)
            moveExecutor?.schedule(
                { sendStopRequest() },
                500,
                TimeUnit.MILLISECONDS
            )
        }
    }

    fun isDirectionBlocked(direction: JoyStick.Direction): Boolean {
        val isHorizontal = direction == JoyStick.Direction.LEFT || direction == JoyStick.Direction.RIGHT
        val isVertical = direction == JoyStick.Direction.UP || direction == JoyStick.Direction.DOWN
        // A device with a single pan range blocks UP and DOWN. One with a single tilt range blocks
        // LEFT and RIGHT. For example, with only the pan flag set, UP is blocked and LEFT is
        // allowed.
        return (getSetting().isDeviceSinglePanRangeDirect() && isVertical) ||
                (getSetting().isDeviceSingleTiltRangDirect() && isHorizontal)
    }

    fun adjustCloudSpeed(increase: Boolean) {
        cloudSpeed += if (increase) 1 else -1
        // Each step is stored as the last PTZ speed, so the new value is remembered.
        SettingManagerContext.setLastPtzSpeed(cloudSpeed)
    }

    fun loadCloudSpeed() {
        cloudSpeed = fetchDeviceSetting().getCloudSpeed()
    }

    fun updatePtzSettings() {
        ServiceLocator.getPlayService().setPtzLock(deviceId, subIndex, channelIndex, getSetting().isSupportPtz())
    }

    fun sendStopRequest(isFlush:Boolean = false) {
        // The stop carries no direction and action value 2.
        val request = MotorRequestBean(devId, subIndex, null, 2)
        // Without a flush, the stop is never registered, so onMotorResponse drops its reply. With
        // a flush, earlier pending requests are discarded and only this stop's reply is reported.
        if(isFlush){
            synchronized(pendingRequests) {
                pendingRequests.clear()
                pendingRequests.add(request)
            }
        }
        ServiceLocator.getPlayService().stopPlayback(viewModelScope) { resultCode ->
            onMotorResponse(resultCode, request)
        }
    }



    override fun onCleared() {
        super.onCleared()
        // shutdownNow removes the queued delayed stop, so it cannot fire after the ViewModel is
        // cleared.
        moveExecutor?.shutdownNow()
        moveExecutor = null
    }
}
