/*
 * Backs a preset screen for a motorised camera channel. It loads, adds, renames, deletes and moves
 * to presets, loads tour data, and starts or stops preset touring. updateDevice sets mac, channel,
 * subChannel and device, and the other calls read these unless they are given their own target, so
 * updateDevice has to come first. Work runs in viewModelScope on Dispatchers.Default and calls the
 * device service from RouterServices. It writes into the play service's shared preset list and
 * tour caches, then reports through LiveData, either posting from background threads or setting
 * values after switching to Main. For fisheye devices, rename and delete skip the device call and
 * change only the shared list.
 */
package devicedetail.preview.motor

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.devicedetail.ResourceIds
import app.devicedetail.RouterServices
import app.motor.MotorTaskStatus
import com.jaltatia.applibs.util.TPByteArrayJNI
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.log.TPLog
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayexport.bean.IPCPathTourInfo
import com.jaltatia.tpplayexport.bean.IPCScanTour
import com.jaltatia.tpplayexport.bean.IPCTourInfo
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayexport.bean.protocolbean.PTZPlanBean
import com.jaltatia.tpplayexport.bean.protocolbean.ResponseReqSetPreset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Each private mutable LiveData is paired with a read-only getter, so only this class emits
 * results.
 */
class DevicePreviewPresetViewModel : BaseUiViewModel() {

    companion object {
        val TAG: String =
            DevicePreviewPresetViewModel::class.java.simpleName
    }

    /**
     * Holds the result code of the last preset-list load. loadTourInfo also sets its own failure
     * code here, so observers see a tour failure as a list failure.
     */
    private val _presetListResult = MutableLiveData<Int>()
    val presetListResult: LiveData<Int>
        get() = _presetListResult

    /**
     * Holds 0 when a preset was added and -1 when the response carried no ID. Otherwise it holds
     * the code from savePresetToDevice or setPresetName. It is always posted from a background
     * thread.
     */
    private val _addPresetResult = MutableLiveData<Int?>()
    val addPresetResult: LiveData<Int?>
        get() = _addPresetResult

    private val _modifyPresetResult = MutableLiveData<Int?>()
    val modifyPresetResult: LiveData<Int?>
        get() = _modifyPresetResult
    private val presetEvent = MutableLiveData<PresetBean?>()


    private val _backlashCalibDone = MutableLiveData<Boolean?>()
    val backlashCalibDone: LiveData<Boolean?>
        get() = _backlashCalibDone

    /**
     * Holds the latest polled touring status with its error code, which defaults to 0 when the
     * poll gives none. It is fed only by subscribePresetStatus.
     */
    private val _taskStatus = MutableLiveData<Pair<MotorTaskStatus, Int>>()
    val taskStatus: LiveData<Pair<MotorTaskStatus, Int>>
        get() = _taskStatus

    private val _deleteDone = MutableLiveData<Boolean?>()
    val deleteDone: LiveData<Boolean?>
        get() = _deleteDone

    private val _gotoSuccess = MutableLiveData<Boolean?>()
    val gotoSuccess: LiveData<Boolean?>
        get() = _gotoSuccess

    /**
     * Emits the preset whose goto returned -64321, the same code savePresetToDevice returns for an
     * ID it cannot find.
     */
    private val _presetSelected = MutableLiveData<PresetBean?>()
    val presetSelected: LiveData<PresetBean?>
        get() = _presetSelected

    /**
     * startPresetMode sets this to true once enabling succeeds; it is exposed under the name
     * setPresetSuccess.
     */
    private val _tourSaved = MutableLiveData<Boolean?>()
    val setPresetSuccess: LiveData<Boolean?>
        get() = _tourSaved

    /**
     * stopPresetMode sets this to true once disabling succeeds.
     */
    private val _presetsSaved = MutableLiveData<Boolean?>()
    val presetsSaved: LiveData<Boolean?>
        get() = _presetsSaved

    /**
     * Holds the polling job from subscribePresetStatus. At most one is kept, because a new
     * subscription cancels the old one. It is cleared when the status leaves WORK or the mode is
     * stopped.
     */
    private var activeJob: Job? = null

    /**
     * stopPresetMode sets this and startPresetMode clears it. While it is true the poll callback
     * drops updates, so a reply arriving after stop cannot overwrite taskStatus.
     */
    private var isFinished: Boolean = false
    var mac: String = ""
        private set
    var channel: Int = -1
        private set
    var subChannel: Int = -1
        private set
    /**
     * Evaluated during construction. mac, channel and subChannel are declared above, so
     * getDeviceDetail already sees their initial values here; updateDevice replaces this value
     * later.
     */
    var device: DeviceForDetail = getDeviceDetail()
        private set

    private var isPresetListLoaded: Boolean = true
    /**
     * Working copy used for selection. refreshPresets fills it, selectAllPresets toggles isSelect
     * on its items, and deletePreset and getSelectedPresetCount read the selection.
     */
    val presets = ArrayList<PresetBean>()

    /**
     * Called after the shared list changes; it forwards to notifyPresetListChanged only when that
     * list is empty.
     */
    fun checkPresetList() {
        val presetList = RouterServices.getPlayService().getPresetList()
        if (presetList.isEmpty()) {
            notifyPresetListChanged()
        }
    }

    /**
     * 添加预置点
     */
    fun addPreset(
        presetName: String, url: String, isLocal: Boolean = false,
        type: Int = -1, data: Long = 0, dataLength: Int = 0, scanTourDevId: String? = null,
        scanTourChannel: Int? = null, scanTourSubChannel: Int? = null
    ) {
        // The scan-tour arguments override this model's target one field at a time, so a caller
        // may pass only the fields that differ.
        val mac: String = scanTourDevId ?: this.mac
        val channel: Int = scanTourChannel ?: this.channel
        val subChannel: Int = scanTourSubChannel ?: this.subChannel
        viewModelScope.launch(Dispatchers.Default) {
            if (isLocal) {
                // Local path: savePresetToDevice is called with presetId -1. It gives the preset a
                // free ID in the shared list, or fails once the list holds 8 presets.
                val savePresetData = savePresetToDevice(
                    presetName,
                    mac,
                    channel,
                    -1,
                    type,
                    data,
                    dataLength
                )
                if (savePresetData.first == 0) {
                    // The response ID is a string. When it is missing, the add is reported as -1
                    // and the coroutine ends without renaming anything.
                    val presetId = savePresetData.second.id ?: run {
                        _addPresetResult.postValue(-1)
                        return@launch
                    }
                    val newPath = IPCPlayerManager.getPresetUrl(
                        mac, channel,
                        presetId.toIntSafe()
                    )
                    // Moves the captured image at url to the path built from mac, channel and the
                    // new ID, so later lookups by ID find it. The result of renameTo is not
                    // checked.
                    File(url).renameTo(File(newPath))
                    checkPresetList()
                }
                // Posted in both outcomes: 0 after a successful local save, otherwise the
                // savePresetToDevice error code.
                _addPresetResult.postValue(savePresetData.first)
            } else {
                // Remote path: the device creates the preset and returns its ID, and the cached
                // list is then updated to match.
                val addPresetData = RouterServices.getDevicePlayService()
                    .setPresetName(mac, channel, subChannel, presetName)
                if (addPresetData.first == 0) {
                    val presetId = addPresetData.second.id ?: run {
                        _addPresetResult.postValue(-1)
                        return@launch
                    }
                    // The cached list is read after the device call, so the new bean is merged
                    // into the most recent list.
                    val tempPresetList = RouterServices.getPlayService().getPresetList()
                    val newPath = IPCPlayerManager.getPresetUrl(
                        mac, channel,
                        presetId.toIntSafe()
                    )
                    File(url).renameTo(File(newPath))
                    val presetBean = PresetBean(presetName, presetId.toIntSafe())
                    // For PTZ devices the new bean goes before the first entry with a larger ID,
                    // which keeps the list ordered by ID. For example, IDs [1, 3, 5] with new ID 4
                    // give index 2 and [1, 3, 4, 5]. New ID 6 finds no larger entry, leaves index
                    // at -1 and is appended.
                    if (isPtzSupported()) {
                        var index = -1
                        var i = 0
                        val size = tempPresetList.size
                        while (i < size) {
                            if (presetId.toIntSafe() < tempPresetList[i].presetID) {
                                index = i
                                break
                            }
                            i++
                        }
                        if (index == -1) {
                            tempPresetList.add(presetBean)
                        } else {
                            tempPresetList.add(index, presetBean)
                        }
                    } else {
                        tempPresetList.add(presetBean)
                    }
                    // Writes the whole list back, keyed by mac and channel; subChannel is not part
                    // of this key.
                    RouterServices.getPlayService().setPresets(
                        mac,
                        channel,
                        tempPresetList
                    )
                }
                _addPresetResult.postValue(addPresetData.first)
            }
        }
    }

    /**
     * 删除预置点
     */
    fun deletePreset() {
        showState("")
        viewModelScope.launch(Dispatchers.Default) {
            // Collects the ID of every preset marked selected in presets. This means presets must
            // already be filled by refreshPresets and marked before this runs.
            val presetIds = ArrayList<Int>()
            for (i in 0 until presets.size) {
                if (presets[i].isSelect) {
                    presetIds.add(presets[i].presetID)
                }
            }
            var deletePresetResult = 0
            // Fisheye presets are only removed from the shared list, so deletePresetResult stays 0
            // and this branch ends with deleteDone set to true. Other devices delete on the device
            // first and change the list only when that call returns 0.
            if (isFishEye()) {
                deletePresets(presetIds, true)
            } else {
                deletePresetResult = RouterServices.getDevicePlayService()
                    .setPresetList(mac, channel, subChannel, presetIds)
                if (deletePresetResult == 0) {
                    deletePresets(presetIds, false)
                }
            }
            // Result handling switches to Main because LiveData.value may only be set on the main
            // thread.
            withContext(Dispatchers.Main) {
                showState(loading = true)
                if (deletePresetResult == 0) {
                    _deleteDone.value = true
                } else {
                    showState(
                        error = TPNetworkContext.getErrorMessage(deletePresetResult)
                    )
                }
            }
        }
    }

    /**
     * 校准
     */
    fun calibrateBacklash() {
        // Devices without backlash calibration support send no request and get no update to
        // backlashCalibDone.
        if (device.isDeviceSupportBacklashCalib()) {
            RouterServices.getDevicePlayService().devReqGetBacklashCalibStatus(viewModelScope, mac, channel, subChannel) { error, deviceCalibStatus ->
                if (error == 0) {
                    // The status is compared with MotorTaskStatus.DONE.value; any other status
                    // that arrives with error 0 emits false.
                    val isCalibFinish = deviceCalibStatus == MotorTaskStatus.DONE.value
                    _backlashCalibDone.value = isCalibFinish
                } else {
                    showState(error = TPNetworkContext.getErrorMessage(error))
                }
            }
        }
    }

    /**
     * 查询状态
     */
    private fun subscribePresetStatus() {
        // Cancelling first keeps a single poller; otherwise two calls would leave two callbacks
        // writing taskStatus.
        activeJob?.cancel()
        activeJob = RouterServices.getDevicePlayService().devReqGetBacklashCalibStatusByInterval(viewModelScope, mac, channel, subChannel) { status, errorCode ->
            if (isFinished) {
                return@devReqGetBacklashCalibStatusByInterval
            }
            if (status == MotorTaskStatus.DONE.value) {
                isPresetListLoaded = true
            }
            // Any status other than WORK is treated as the end of the task here, so the job
            // reference is dropped.
            if (status != MotorTaskStatus.WORK.value) {
                activeJob = null
            }
            // The status string is mapped by enum name. A null or unknown name leaves stat at FAIL
            // and logs the IllegalArgumentException.
            var stat = MotorTaskStatus.FAIL
            try {
                stat = MotorTaskStatus.valueOf(status.orEmpty())
            } catch (ex: IllegalArgumentException) {
                TPLog.e(TAG, ex.toString())
            }
            _taskStatus.value = Pair(stat, errorCode ?: 0)
        }
    }

    fun requestPathTourInfo(
        mac: String,
        channel: Int,
        subChannel: Int,
        hasPark: Boolean
    ) {
        showState("")
        // Clears the cached path tour before the request, so an earlier tour never remains in the
        // cache once this request starts.
        RouterServices.getPlayService().setPathTourInfo(null)
        viewModelScope.launch(Dispatchers.Default) {
            val devicePlayService = RouterServices.getDevicePlayService()
            devicePlayService.updatePathTour(
                viewModelScope,
                mac,
                channel,
                subChannel,
                hasPark
            ) { error, ipcPathTourInfo: IPCPathTourInfo? ->
                RouterServices.getPlayService().setPathTourInfo(
                    if (error == 0) ipcPathTourInfo else null
                )
                // Presets are loaded whether or not the tour request succeeded, and without the
                // loading state.
                requestPresetList(mac, channel, subChannel)
            }
        }
    }

    /**
     * 请求设备预置点列表数据
     *
     * @param showLoading 是否展示loading界面
     */
    fun requestPresetList(
        mac: String,
        channel: Int,
        subChannel: Int,
        showLoading: Boolean = false
    ) {
        if (showLoading) {
            showState("")
        }
        viewModelScope.launch(Dispatchers.Default) {
            val getPresetListResult = RouterServices.getDevicePlayService()
                .getPresetList(mac, channel, subChannel)
            // Stores the returned list under mac and channel before reporting, so observers of
            // presetListResult can read the shared list right away.
            RouterServices.getPlayService().setPresets(
                mac, channel,
                getPresetListResult.second
            )
            withContext(Dispatchers.Main) {
                _presetListResult.value = getPresetListResult.first
            }
        }
    }

    /**
     * 转到预置点
     *
     * @param presetBean 预置点对象
     */
    fun gotoPreset(presetBean: PresetBean) {
        showState("")
        viewModelScope.launch(Dispatchers.Default) {
            // Sends the preset ID through setPtzFocus; the returned code picks one of the three
            // outcomes below.
            val gotoPresetResult = RouterServices.getDevicePlayService()
                .setPtzFocus(mac, channel, subChannel, presetBean.presetID)
            withContext(Dispatchers.Main) {
                showState(loading = true)
                if (gotoPresetResult == 0) {
                    // The success text is shown through the error parameter of showState, and
                    // gotoSuccess then emits true.
                    showState(
                        error = BaseApplication.Companion.getAppContext()
                            .getString(ResourceIds.gotoPresetSuccess)
                    )
                    _gotoSuccess.value = true
                } else if (gotoPresetResult == -64321) {
                    _presetSelected.value = presetBean
                } else {
                    showState(
                        error = TPNetworkContext.getErrorMessage(gotoPresetResult)
                    )
                }
            }
        }
    }


    /**
     * 获取巡航信息
     */
    fun loadTourInfo(
        mac: String,
        channel: Int,
        subChannel: Int,
        isSupportScanTour: Boolean,
        isSupportMultiPointTour: Boolean,
    ) {
        showState("")
        viewModelScope.launch(Dispatchers.Default) {
            val responseTourInfo = RouterServices.getDevicePlayService().getTourInfo(
                mac, channel, subChannel, isSupportScanTour, isSupportMultiPointTour
            )
            if (responseTourInfo.first == 0) {
                // 保存ipcTourInfo到先关库和本地
                val tourInfoData = responseTourInfo.second
                if (tourInfoData != null) {
                    if (tourInfoData.tour != null) {
                        val salkTour = tourInfoData.tour?.tourInfo
                        if (salkTour != null) {
                            // enabled counts as on only for the exact string on. tourType is
                            // parsed with toIntSafe and defaults to 0 when missing.
                            val tourInfo =
                                TextUtils.equals(
                                    "on",
                                    salkTour.enabled
                                )
                            val tourType = salkTour.tourType?.toIntSafe() ?: 0
                            RouterServices.getPlayService().setTourInfo(
                                IPCTourInfo(tourInfo, tourType)
                            )
                        }
                        val scanTour = tourInfoData.tour
                        if (scanTour != null) {
                            val scanTourBean = tourInfoData.tour?.scanTour
                            if (scanTourBean != null) {
                                // Missing scan coordinates and times become 0.
                                val startX = scanTourBean.xCoordStart?.toIntSafe() ?: 0
                                val endX = scanTourBean.xCoordEnd?.toIntSafe() ?: 0
                                val startTime = scanTourBean.startTime?.toIntSafe() ?: 0
                                val endTime = scanTourBean.endTime?.toIntSafe() ?: 0
                                RouterServices.getPlayService().setScanTour(
                                    IPCScanTour(startX, endX, startTime, endTime)
                                )
                            }
                        }
                    }
                    val multiPointTourHashMap = tourInfoData.ptzPlan
                    if (multiPointTourHashMap != null) {
                        // Only the first entry of ptzPlan is read. Its key plus an underscore is
                        // the prefix searched for in each action map.
                        val iterator = multiPointTourHashMap.entries.iterator()
                        if (iterator.hasNext()) {
                            val next = iterator.next()
                            val multiPointTourActionBeanList = next.value
                            val multiPointTourPrefix = "${next.key}_"
                            val multiPointTours = ArrayList<PanoramaMultiPointRecordBean>()
                            // Each action map adds at most one record, because the first key with
                            // the prefix ends the inner loop whether or not its suffix parses. For
                            // example, key plan gives prefix plan_. plan_3 yields a record from
                            // its actionId and times, while plan_x throws NumberFormatException
                            // and adds nothing.
                            for (multiPointTourBean in multiPointTourActionBeanList) {
                                for (multiPointEntry: Map.Entry<String, PTZPlanBean> in multiPointTourBean.entries) {
                                    if (multiPointEntry.key.startsWith(multiPointTourPrefix)) {
                                        try {
                                            val subStr = multiPointEntry.key.substring(
                                                multiPointTourPrefix.length
                                            )
                                            // 校验后缀为数字
                                            subStr.toInt()
                                            val multiPointTour = multiPointEntry.value
                                            multiPointTours.add(
                                                PanoramaMultiPointRecordBean(
                                                    false,
                                                    multiPointTour.actionId?.toIntSafe() ?: 0,
                                                    multiPointTour.startTime?.toIntSafe() ?: 0,
                                                    multiPointTour.endTime?.toIntSafe() ?: 0
                                                )
                                            )
                                            break
                                        } catch (exception: NumberFormatException) {
                                            exception.printStackTrace()
                                            break
                                        }
                                    }
                                }
                            }
                            RouterServices.getPlayService().setPanoramaPoints(multiPointTours)
                        }
                    }
                }
                // On success, presets load after the tour caches are written. On failure only the
                // code is reported and presets are not requested.
                requestPresetList(mac, channel, subChannel)

            } else {
                withContext(Dispatchers.Main) {
                    _presetListResult.value = responseTourInfo.first
                }
            }
        }
    }

    /**
     * 修改预置点
     *
     * @param presetID   预置点ID
     * @param presetName 预置点名称
     */
    fun modifyPreset(
        presetID: Int,
        presetName: String
    ) {
        showState("")
        viewModelScope.launch(Dispatchers.Default) {
            // Fisheye renames go through savePresetToDevice with the existing ID and touch only
            // the shared list. That call returns -64321 if the ID is not in the list.
            if (device.isSupportFishEye()) {
                val result = savePresetToDevice(presetName, mac, channel, presetID)
                withContext(Dispatchers.Main) {
                    showState(loading = true)
                    _modifyPresetResult.value = result.first
                }
            } else {
                val result = RouterServices.getDevicePlayService()
                    .setPreset(mac, channel, subChannel, presetID, presetName)
                // The cached entry is renamed only after the device accepts the new name.
                if (result.first == 0) {
                    var modifiedPreset =
                        RouterServices.getPlayService().getPresetList()
                            .firstOrNull { it.presetID == presetID }
                    if (modifiedPreset != null) {
                        modifiedPreset.name = presetName
                    }
                }
                withContext(Dispatchers.Main) {
                    showState(loading = true)
                    _modifyPresetResult.value = result.first
                }
            }
        }
    }

    /********************************************************* 自动巡航  */
    fun startPresetMode() {
        // Reset before the request, so an earlier stop does not suppress the new poll's updates.
        isFinished = false
        showState("")
        RouterServices.getDevicePlayService().setPtzEnable(
            viewModelScope, mac, channel, subChannel, true
        ) { error: Int ->
            showState(loading = true)
            if (error == 0) {
                _tourSaved.value = true
                subscribePresetStatus() //保存成功后查询相关状态
            } else {
                showState(
                    error = TPNetworkContext.getErrorMessage(error)
                )
            }
        }
    }

    fun stopPresetMode() {
        showState("")
        RouterServices.getDevicePlayService().setPtzEnable(
            viewModelScope, mac, channel, subChannel, false
        ) { error: Int ->
            showState(loading = true)
            if (error == 0) {
                // Polling stops only when disabling succeeds; on error the poller keeps running.
                activeJob?.cancel()
                activeJob = null
                _presetsSaved.value = true
                isFinished = true
            } else {
                showState(
                    error = TPNetworkContext.getErrorMessage(error)
                )
            }
        }
    }

    /**
     *
     * @param scanTourDevId 发起该操作的设备ID
     * @param scanTourChannel
     * @param scanTourSubChannel
     */
    fun loadPresets(
        scanTourDevId: String? = null,
        scanTourChannel: Int? = null,
        scanTourSubChannel: Int? = null
    ) {
        // With no scan-tour arguments, the cached device is reused. If any argument is given, a
        // fresh DeviceForDetail is looked up, and missing arguments fall back to this model's
        // values.
        val isUseParentDeviceDetail =
            scanTourDevId == null && scanTourChannel == null && scanTourSubChannel == null
        val scanTourDevId: String = scanTourDevId ?: mac
        val scanTourChannel: Int = scanTourChannel ?: channel
        val scanTourSubChannel: Int = scanTourSubChannel ?: subChannel
        val deviceForDetail = if(isUseParentDeviceDetail)
            device
        else
            getDeviceDetail( scanTourDevId, scanTourChannel, scanTourSubChannel)
        // Nothing is requested for devices without preset support. Path tour takes precedence over
        // scan and multi-point tour. The tour branches load presets from inside their own tour
        // requests, and only the plain branch shows the loading state.
        if (deviceForDetail.isDeviceSupportPreset()) {
            if (deviceForDetail.isDeviceSupportPathTour()) {
                requestPathTourInfo(
                    scanTourDevId,
                    scanTourChannel, scanTourSubChannel,
                    deviceForDetail.isDeviceSupportPark()
                )
            } else if (deviceForDetail.isDeviceSupportScanTour() || deviceForDetail.isDeviceSupportMultiPointTour()) {
                // loadTourInfo方法中也有调用requestPresetList
                loadTourInfo(
                    scanTourDevId,
                    scanTourChannel, scanTourSubChannel,
                    deviceForDetail.isDeviceSupportScanTour(),
                    deviceForDetail.isDeviceSupportMultiPointTour()
                )
            } else {
                // 一般设备
                requestPresetList(scanTourDevId, scanTourChannel, scanTourSubChannel, true)
            }
        }
    }

    /**
     * Only items whose state differs are flipped, and no LiveData is updated.
     */
    fun selectAllPresets(checked: Boolean) {
        for (i in presets.indices) {
            val preset = presets[i]
            if (checked && !preset.isSelect) {
                preset.isSelect = true
            } else if (!checked && presets[i].isSelect) {
                preset.isSelect = false
            }
        }
    }

    /**
     * Edits the shared preset list without contacting the device. A presetId other than -1 renames
     * that preset, or returns -64321 if it is absent. A presetId of -1 adds a preset while fewer
     * than 8 exist, and returns -64306 at 8 or more. The pair holds the result code plus an ID and
     * name, which stay blank unless a preset was renamed or added.
     */
    private fun savePresetToDevice(
        presetName: String,
        scanTourDevId: String,
        scanTourChannel: Int,
        presetId: Int = -1,
        presetType: Int = -1,
        data: Long = 0,
        dataLength: Int = 0
    ): Pair<Int, ResponseReqSetPreset> {
        val presetList =
            RouterServices.getPlayService().getPresetList()
        var result = 0
        var id = ""
        var name = ""

        if (presetId != -1) {
            val preset = presetList.firstOrNull { it.presetID == presetId }
            if (preset != null) {
                preset.name = presetName
                id = preset.presetID.toString()
                name = preset.name
                RouterServices.getPlayService().setPresets(
                    scanTourDevId,
                    scanTourChannel,
                    presetList
                )
            } else {
                result = -64321
            }
        } else if (presetList.size < 8) {
            // The new bean gets the lowest free ID from 1 to 8, plus a TPByteArrayJNI of
            // dataLength that putObject fills from data.
            val addPreset =
                PresetBean(
                    presetName, findFreePresetId(presetList), presetType,
                    TPByteArrayJNI(dataLength).apply {
                        putObject(data, dataLength)
                    }
                )
            presetList.add(addPreset)
            RouterServices.getPlayService().setPresets(
                scanTourDevId,
                scanTourChannel,
                presetList
            )
            id = addPreset.presetID.toString()
            name = addPreset.name
        } else {
            result = -64306
        }
        return Pair(result, ResponseReqSetPreset(id, name))
    }

    private fun notifyPresetListChanged() {
        // noop
    }

    /**
     * Null arguments fall back to this model's mac, channel and subChannel.
     */
    fun getDeviceDetail(
        mac: String? = null,
        channel: Int? = null,
        subChannel: Int? = null,
    ):
            DeviceForDetail {
        return RouterServices.getDevInfoServiceForDetail().getDeviceForDetail(
            mac ?: this.mac,
            channel ?: this.channel,
            subChannel ?: this.subChannel
        )
    }

    /**
     * Fisheye devices read presets through getPresets(mac, channel, true) unless isUpdateLocal is
     * set. In that case, and for all other devices, the shared list is copied instead.
     */
    fun refreshPresets(isUpdateLocal: Boolean = false) {
        presets.clear()
        presets.addAll(
            if (device.isSupportFishEye() && !isUpdateLocal)
                RouterServices.getPlayService().getPresets(mac, channel, true)
            else
                RouterServices.getPlayService().getPresetList()
        )
    }

    /**
     * Returns the lowest ID from 1 to 8 that no preset uses; for example, IDs [1, 2, 4] give 3. A
     * list of 8 or more presets gives -1.
     */
    private fun findFreePresetId(presetList: List<PresetBean>): Int {
        if (presetList.size >= 8) {
            return -1
        }

        for (i in 1..8) {
            val inPresetList: Boolean = presetList.any { presetBean ->
                i == presetBean.presetID
            }
            if (!inPresetList) {
                return i
            }
        }

        return 0
    }

    fun isPathTourSupported(): Boolean {
        return device.isDeviceSupportPathTour()
    }

    fun isFishEye(): Boolean {
        return device.isSupportFishEye()
    }

    private fun isPtzSupported(): Boolean {
        return device.isDeviceSupportPTZ()
    }

    /**
     * Deletes the image for presetBean and, only if that succeeds, runs deletePreset. deletePreset
     * removes every preset marked selected in presets, not presetBean alone.
     */
    fun deletePresetFile(presetBean: PresetBean) {
        val filePath = IPCPlayerManager.getPresetUrl(
            mac, channel, presetBean.presetID
        )
        val file = File(filePath)
        if (file.isFile && file.exists()) {
            if (file.delete()) {
                deletePreset()
            }
        }
    }

    /**
     * Multi-point devices count the distinct selected IDs that also appear in the panorama points;
     * for example, selected [2, 5] with point IDs [2, 2, 7] give 1. Fisheye devices count the
     * selected presets. Other devices ask the cached path tour, giving 0 when there is none.
     */
    fun getSelectedPresetCount(): Int {
        var count = 0
        if (device.isDeviceSupportMultiPointTour()) {
            val presetList = presets.filter { it.isSelect }
            var selectedPresetIds = presetList.map { it.presetID }
            count = RouterServices.getPlayService().getPanoramaPoints().filter {
                selectedPresetIds.contains(it.presetId)
            }.map { it.presetId }.toSet().size
        } else {
            presets.filter { it.isSelect }.let {
                count = if (device.isSupportFishEye()) {
                    it.size
                } else {
                    RouterServices.getPlayService().getPathTourInfo()?.getActivePresetCount(ArrayList(it)) ?: 0
                }
            }
        }
        return count
    }

    /**
     * Removes every preset whose ID is in ids from the shared list, deleting its image file and,
     * for non-fisheye devices, its panorama points. The break stops checking ids once the current
     * bean has matched. Afterwards the list is written back for mac and channel.
     */
    private fun deletePresets(
        ids: List<Int>,
        isFishEye: Boolean
    ) {
        val presetList =
            RouterServices.getPlayService().getPresetList()
        val itr = presetList.iterator()
        while (itr.hasNext()) {
            val bean = itr.next()
            for (id in ids) {
                if (id == bean.presetID) {
                    // Removal goes through the iterator, so the loop can keep walking the same
                    // list safely.
                    itr.remove()
                    val presetFile = IPCPlayerManager.getPresetUrl(
                        mac, channel, id
                    )
                    val file = File(presetFile)
                    if (file.exists()) {
                        if (!file.delete()) {
                            TPLog.d(TAG, "local presetFile delete failed")
                        }
                    }
                    if (!isFishEye) {
                        RouterServices.getPlayService().getPanoramaPoints().removeIf {
                            recordBean -> recordBean.presetId == id
                        }
                    }
                    break
                }
            }
        }
        RouterServices.getPlayService().setPresets(
            mac,
            channel,
            presetList
        )
        checkPresetList()
    }

    /**
     * Sets the target that the other calls read. device is refreshed after the three fields, so
     * getDeviceDetail uses the new values.
     */
    fun updateDevice(
        mac: String,
        channel: Int,
        subChannel: Int
    ) {
        this.mac = mac
        this.channel = channel
        this.subChannel = subChannel
        this.device = getDeviceDetail()
    }


}
