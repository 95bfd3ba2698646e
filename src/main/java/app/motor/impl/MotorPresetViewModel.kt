/*
 * Loads, caches and edits the pan-tilt preset points and tour settings of one device channel, and
 * reports each outcome to the UI as an integer result code through LiveData. Every request shows
 * loading first, does its device or storage work in viewModelScope on the IO dispatcher, then
 * dismisses loading and posts the code on the main thread. The preset data itself lives in the
 * PresetManager singleton and the tour data in the PanoramaTour singleton, so observers read those
 * once a code arrives. Local presets are limited to eight, with ids from 1 to 8.
 */
package app.motor.impl

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.motor.ServiceRegistry
import com.jaltatia.applibs.util.TPByteArrayJNI
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpplayexport.bean.IPCScanTour
import com.jaltatia.tpplayexport.bean.IPCTourInfo
import com.jaltatia.tpplayexport.bean.PanoramaMultiPointRecordBean
import com.jaltatia.tpplayexport.bean.PresetBean
import com.jaltatia.tpplayexport.bean.protocolbean.ResponseReqSetPreset
import com.jaltatia.tpplayimplement.PresetManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import panorama.PanoramaTour
import tracelog.MethodTrace

class MotorPresetViewModel : BaseUiViewModel() {
    /**
     * Holds a result code, not the presets themselves; the list is read from PresetManager after
     * this value changes.
     */
    private val presetList = MutableLiveData<Int>()
    private val tourStatus = MutableLiveData<Int>()
    /**
     * Receives the code from reqModifyPreset, both for local saves and for device saves.
     */
    private val presetResult = MutableLiveData<Int>()

    fun getPresetList(): LiveData<Int> {
        return presetList
    }

    fun getPresetResult(): LiveData<Int> {
        return presetResult
    }

    /**
     * The preference key is the device id, the channel and a fixed suffix joined as text, so
     * device "abc" on channel 2 reads "abc2CruiseType"; when nothing is stored the result is 1.
     */
    fun getCruiseType(deviceID: String, channelId: Int): Int {
        MethodTrace.enter(18764)
        val value = SPUtils.getInt(
            BaseApplication.getContext(),
            deviceID + channelId + "CruiseType", 1
        )
        MethodTrace.exit(18764)
        return value
    }

    /**
     * Uses the same key scheme as getCruiseType with a different suffix, and returns false when
     * nothing is stored.
     */
    fun isCruiseEnabled(deviceID: String, channelId: Int): Boolean {
        MethodTrace.enter(18756)
        val result = SPUtils.getBoolean(
            BaseApplication.getContext(),
            deviceID + channelId + "CruiseStatus", false
        )
        MethodTrace.exit(18756)
        return result
    }

    fun reqPresetList(deviceID: String, channelId: Int, subDeviceId: Int) {
        MethodTrace.enter(18776)
        // Shown on the caller's thread before the coroutine starts, so loading is visible even if
        // the IO work finishes quickly.
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val result = ServiceRegistry.deviceInfoServiceForPlay
                .getPresetList(deviceID, channelId, subDeviceId)
            // Stores whatever list the call returned before switching to Main, so PresetManager is
            // already updated when observers see the code.
            PresetManager.getInstance().savePresetPoints(deviceID, channelId, result.second)
            withContext(Dispatchers.Main) {
                updateBaseUIState(dismissLoading = true)
                presetList.value = result.first
            }
        }
        MethodTrace.exit(18776)
    }

    /**
     * Reads presets from local storage only, and always posts 0 because this path produces no
     * result code.
     */
    fun reqLocalPresetList(deviceID: String, channelId: Int) {
        MethodTrace.enter(18786)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            PresetManager.getInstance().loadPresetPoints(deviceID, channelId)
            withContext(Dispatchers.Main) {
                updateBaseUIState(dismissLoading = true)
                presetList.value = 0
            }
        }
        MethodTrace.exit(18786)
    }

    fun reqLoadTourInfo(deviceID: String, channelId: Int, subDeviceId: Int) {
        MethodTrace.enter(18797)
        // Runs on the caller's thread before launch, and supplies the two capability flags that
        // getTourInfo needs.
        val deviceInfoForPlay = ServiceRegistry.deviceInfoServiceForPlay
            .getPlaybackTimeline(deviceID, channelId, subDeviceId)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            val result = ServiceRegistry.deviceInfoServiceForPlay.getTourInfo(
                deviceID,
                channelId,
                subDeviceId,
                deviceInfoForPlay.isDeviceSupportScanTour,
                deviceInfoForPlay.isDeviceSupportMultiPointTour
            )
            // A nonzero code ends the request at once: the tour singletons are left unchanged,
            // presets are not fetched, and the code is posted to presetList.
            if (result.first != 0) {
                withContext(Dispatchers.Main) {
                    updateBaseUIState(dismissLoading = true)
                    presetList.value = result.first
                }
                return@launch
            }
            val responseReqGetTour = result.second
            responseReqGetTour?.let {
                // enabled counts as on only for the exact text "on"; a tourType that is missing or
                // cannot be parsed becomes 0.
                it.tour?.tourInfo?.run {
                    PanoramaTour.getInstance().tourInfo = IPCTourInfo(
                        TextUtils.equals(enabled, "on"),
                        tourType?.toIntSafe() ?: 0
                    )
                }
                // Each coordinate or time that is missing or cannot be parsed becomes 0.
                it.tour?.scanTour?.run {
                    PanoramaTour.getInstance().scanTour = IPCScanTour(
                        xCoordStart?.toIntSafe() ?: 0,
                        xCoordEnd?.toIntSafe() ?: 0,
                        startTime?.toIntSafe() ?: 0,
                        endTime?.toIntSafe() ?: 0
                    )
                }
                // Only the first plan entry is read. Its key forms a prefix, so key "p" gives
                // "p_"; "p_3" passes the integer check, while "p_x" throws, is logged, and skips
                // the rest of that map.
                it.ptzPlan?.entries?.firstOrNull()?.run {
                    val timeArrayHashList = value
                    val targetPrefix = "${key}_"
                    val multiPointRecordSet = ArrayList<PanoramaMultiPointRecordBean>()
                    var actionId = 0
                    var startTime = 0
                    var endTime = 0
                    timeArrayHashList.forEach {
                        for (entry in it.entries) {
                            if (entry.key.startsWith(targetPrefix)) {
                                try {
                                    // The parsed number is thrown away; the call only checks that
                                    // the suffix is numeric before a record is built.
                                    Integer.parseInt(
                                        entry.key.substring(
                                            targetPrefix.length,
                                            entry.key.length
                                        )
                                    ) // 尝试将后缀转换为整数
                                    actionId = entry.value.actionId?.toIntSafe() ?: 0
                                    startTime = entry.value.startTime?.toIntSafe() ?: 0
                                    endTime = entry.value.endTime?.toIntSafe() ?: 0
                                    val record = PanoramaMultiPointRecordBean(
                                        false,
                                        actionId,
                                        startTime,
                                        endTime
                                    )
                                    multiPointRecordSet.add(record)
                                    // Stops after the first matching entry, so each map in the
                                    // list adds at most one record.
                                    break
                                } catch (e: NumberFormatException) {
                                    e.printStackTrace()
                                    break
                                }
                            }
                        }
                    }
                    // Replaces the previous records even when none matched, which leaves an empty
                    // list.
                    PanoramaTour.getInstance().multiPointRecords = multiPointRecordSet
                }
            }

            // Once the tour is parsed, fetches and stores presets the same way reqPresetList does,
            // and posts that call's code.
            val resultList = ServiceRegistry.deviceInfoServiceForPlay
                .getPresetList(deviceID, channelId, subDeviceId) // 获取预置点列表
            PresetManager.getInstance().savePresetPoints(deviceID, channelId, resultList.second)
            withContext(Dispatchers.Main) {
                updateBaseUIState(dismissLoading = true)
                presetList.value = resultList.first
            }
        }
        MethodTrace.exit(18797)
    }

    fun reqModifyPreset(
        deviceID: String,
        channelId: Int,
        subDeviceId: Int,
        presetId: Int,
        presetName: String,
        isLocal: Boolean
    ) {
        MethodTrace.enter(18814)
        updateBaseUIState(loadingMessage = "")
        viewModelScope.launch(Dispatchers.IO) {
            // Local devices are edited in process through savePreset, which also creates a preset
            // when presetId is -1.
            if (isLocal) {
                val result = savePreset(deviceID, channelId, presetName, presetId)
                withContext(Dispatchers.Main) {
                    updateBaseUIState(dismissLoading = true)
                    presetResult.value = result.first
                }
                return@launch
            }
            val modifyResult = ServiceRegistry.deviceInfoServiceForPlay
                .setPreset(deviceID, channelId, subDeviceId, presetId, presetName)
            // The cached name changes only when the device reports success; a preset id that is
            // not in the cache is skipped without error.
            if (modifyResult.first == 0) { // 保存修改后的预置点名字
                PresetManager.getInstance().presetList.find { it.presetID == presetId }?.name =
                    presetName
            }
            withContext(Dispatchers.Main) {
                updateBaseUIState(dismissLoading = true)
                presetResult.value = modifyResult.first
            }
        }
        MethodTrace.exit(18814)
    }

    /**
     * Returns a result code paired with a response; a presetId of -1 means add a new preset, and
     * any other value renames the matching local preset.
     */
    fun savePreset(
        deviceId: String,
        channelId: Int,
        name: String,
        presetId: Int = -1,
        panoramaId: Int = -1,
        timeStamp: Long = 0,
        maxSize: Int = 0
    ): Pair<Int, ResponseReqSetPreset?> {
        MethodTrace.enter(18860)
        val localPresetList = PresetManager.getInstance().presetList
        // A rename edits the cached bean in place and saves the whole list; an unknown id returns
        // -64321 with an empty response and saves nothing.
        val result = if (presetId != -1) { // 已经存在 预置点
            localPresetList.find { it.presetID == presetId }?.run {
                this.name = name
                PresetManager.getInstance().savePresetPoints(deviceId, channelId, localPresetList)
                return@run Pair<Int, ResponseReqSetPreset?>(
                    0,
                    ResponseReqSetPreset(this.presetID.toString(), this.name)
                )
            } ?: kotlin.run {
                return@run Pair<Int, ResponseReqSetPreset?>(
                    -64321,
                    ResponseReqSetPreset("", "")
                )
            }
        } else if (localPresetList.size < 8) { // 新增预置点
            // New presets take the lowest free id, and the timestamp is written into a byte array
            // of maxSize bytes.
            val freeId = findFreePresetId(localPresetList)
            val tpByteArrayJNI = TPByteArrayJNI(maxSize)
            tpByteArrayJNI.putObject(timeStamp, maxSize)
            val newPreset = PresetBean(name, freeId, panoramaId, tpByteArrayJNI)
            localPresetList.add(newPreset)
            PresetManager.getInstance().savePresetPoints(deviceId, channelId, localPresetList)
            Pair(0, ResponseReqSetPreset(freeId.toString(), name))
        } else {
            // When eight presets already exist, nothing is saved and -64306 is returned.
            Pair<Int, ResponseReqSetPreset?>(
                -64306,
                ResponseReqSetPreset("", "")
            )
        }
        MethodTrace.exit(18860)
        return result
    }

    /**
     * Returns the lowest id from 1 to 8 that no preset uses, so ids {1, 2, 4} give 3; a list of
     * eight or more gives -1.
     */
    fun findFreePresetId(list: List<PresetBean>): Int {
        MethodTrace.enter(18889)
        if (list.size >= 8) {
            // Every return first calls exit with the same id passed to enter, which keeps the
            // trace calls paired.
            MethodTrace.exit(18889)
            return -1
        }
        for (i in 1..8) { // 查空预置点id
            if (null == list.find { i == it.presetID }) {
                MethodTrace.exit(18889)
                return i
            }
        }
        MethodTrace.exit(18889)
        return 0
    }
}
