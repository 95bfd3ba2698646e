/*
 * Manages one sensor's settings while it is edited, keeping a working copy (sensorInfo) and a
 * snapshot taken at initSensorInfo (originalSensorInfo) that change checks and warning-rule diffs
 * compare against. Names picked from option lists are turned back into 1-based indices or seconds
 * by parseSelectedInfo. saveSelectedInfo applies them, clears dependent fields and posts update
 * codes through LiveData. Saving starts at modifySensorInfo, which may write the sensor through
 * OblaVikRepository and, on success, goes on to saveVariableSetting, which posts RESULT_SUCCESS or
 * RESULT_FAIL. initSensorInfo must run before editing so that the snapshot exists.
 */
package oblavik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorCapability
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorDBConfig
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorProfile
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tplibcomm.app.BaseApplication

import app.devicesetting.viewmodel.DeviceSettingViewModel
import devicesetting.OblaVikRepository
import res.R


class SensorSettingViewModel : DeviceSettingViewModel() {

    /**
     * Cached device, filled lazily by getDeviceForSetting and refreshed when the sensor-type list
     * is opened.
     */
    private var deviceForSetting: DeviceForSetting? = null

    /**
     * Snapshot of sensorInfo at init; its rule list is replaced by copies whenever warning rules
     * are fetched.
     */
    var originalSensorInfo = OblaVikSensorInfoBean()
        private set

    var sensorInfo = OblaVikSensorInfoBean()
        private set

    private var saveStatus = MutableLiveData<Int>()
    val saveStatusLiveData: LiveData<Int> get() = saveStatus

    private var updateStatus = MutableLiveData<Int>()
    val updateStatusLiveData: LiveData<Int> get() = updateStatus

    private var enabledState = MutableLiveData<Boolean>()
    val enabledLiveData: LiveData<Boolean> get() = enabledState

    private val stepState = MutableLiveData<Int>()
    val stepLiveData: LiveData<Int> get() = stepState

    private var nameValid = MutableLiveData<Int>()
    val nameValidLiveData: LiveData<Int> get() = nameValid

    /**
     * Last name validation message; empty means the name passed.
     */
    private var nameError = ""

    /**
     * These three getters fall back to empty defaults when the device reports nothing, so callers
     * never see null.
     */
    val sensorCapability: SensorCapability get() = getDeviceForSetting().getSensorCapability() ?: SensorCapability()

    val sensorDBConfig: SensorDBConfig get() = getDeviceForSetting().getSensorDBConfig() ?: SensorDBConfig()

    val sensorProfileList: List<SensorProfile> get() = getDeviceForSetting().getSensorProfileList() ?: emptyList()

    /**
     * Loading is switched off only inside the callback, after the fetched data map has been copied
     * into sensorInfo.
     */
    fun loadSensorInfo() {
        setLoading(true)
        OblaVikRepository.querySensorInfoMap(
            viewModelScope,
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            sensorInfo
        ) { _, data ->
            sensorInfo.copyValueFromSensorDataMap(data)
            setLoading(false)
        }
    }

    /**
     * The snapshot gets element-wise copies while sensorInfo gets the returned rules themselves,
     * so edits made to sensorInfo's rules do not also change the snapshot that
     * getAllVariableConfig diffs against.
     */
    fun requestVariableSetting() {
        OblaVikRepository.queryWarningRules(
            viewModelScope,
            getDeviceForSetting().cloudDeviceID,
            channelId,
            streamId,
            sensorInfo
        ) { _, rules ->
            originalSensorInfo.variableThresholds = rules?.map { it.copy() }?.toMutableList()
            updateVariableSetting(isSourceTypeChanged = false, variableThresholds = rules)
        }
    }

    /**
     * A source of 0 means a new sensor. For example, adding a sensor whose id is not yet in the
     * repository list writes it, then saves it and its rules. Editing a sensor whose user settings
     * match the snapshot skips the write and goes straight to the rules.
     */
    fun modifySensorInfo(source: Int) {
        val isAdd = source == 0
        updateBaseUIState("")
        // A new sensor that is already in the list, or an unchanged existing one, only needs its thresholds saved
        val needModify = if (isAdd) {
            OblaVikRepository.getSensorInfoList().firstOrNull { it.id == sensorInfo.id } == null
        } else {
            !sensorInfo.equalsUserSetting(originalSensorInfo)
        }
        if (needModify) {
            OblaVikRepository.updateSensorInfo(
                viewModelScope,
                getDeviceForSetting().cloudDeviceID,
                channelId,
                streamId,
                sensorInfo
            ) { error ->
                if (error == 0) {
                    // After a successful write, a new sensor still needs saveSensorInfo, while an
                    // edited one only needs its rules.
                    if (isAdd) {
                        saveSensorInfo()
                    } else {
                        saveVariableSetting()
                    }
                } else {
                    updateBaseUIState(dismissLoading = true, toastMessage = getModifyFailTitle())
                    saveStatus.value = RESULT_FAIL
                }
            }
        } else {
            saveVariableSetting()
        }
    }

    /**
     * STEP_CHILD is posted first, so observers see it before the final step value.
     */
    fun selectInfoOption(type: Int) {
        stepState.value = STEP_CHILD
        when (type) {
            TYPE_SENSOR -> {
                deviceForSetting = getDeviceSetting()
                // A vendor with matching profiles shows a picker list; with none, the web step is
                // used instead.
                stepState.value = if (getInfoOptions(type).isNotEmpty()) STEP_CHILD_H5 else STEP_CHILD_WEB
            }
            else -> stepState.value = STEP_CHILD_H5
        }
    }

    /**
     * Frequencies are stored in seconds and shown in minutes, so 300 becomes a label built from 5.
     * Sensor types come from profiles of the current vendor, whose 1-based type is mapped to a
     * name; out-of-range types are dropped.
     */
    fun getInfoOptions(type: Int): List<String> = when (type) {
        TYPE_VENDOR -> sensorDBConfig.vendor ?: emptyList()
        TYPE_SAMPLE_FREQ -> sensorCapability.frequency.sorted().map {
            BaseApplication.getInstance().getString(R.string.sensor_frequency_minutes, it.toInt() / 60)
        }
        TYPE_SENSOR -> sensorProfileList
            .filter { sensorInfo.vendorId == it.vendor }
            .mapNotNull { sensorDBConfig.type?.getOrNull(it.type - 1) }
        else -> emptyList()
    }

    /**
     * Reverses getInfoOptions: a vendor or type name at list index 2 gives 3, and a frequency
     * label whose only digits are 5 gives 300. An unknown name, a label with no digits or an
     * unhandled type gives null.
     */
    fun parseSelectedInfo(type: Int, value: String?): Int? = if (value == null) null else when (type) {
        TYPE_VENDOR -> sensorDBConfig.vendor?.indexOf(value)?.takeIf { it != -1 }?.plus(1)
        TYPE_SAMPLE_FREQ -> value.replace("[^0-9]".toRegex(), "")
            .toIntOrNull()?.times(60)
        TYPE_SENSOR -> sensorDBConfig.type?.indexOf(value)?.takeIf { it != -1 }?.plus(1)
        else -> null
    }

    /**
     * A name that cannot be parsed gives null, which never equals the stored Int type.
     */
    fun isSelectedType(type: String?) = sensorInfo.type == parseSelectedInfo(TYPE_SENSOR, type)

    /**
     * Nothing happens when the value cannot be parsed or equals the current one, so dependent
     * fields are not cleared needlessly.
     */
    fun saveSelectedInfo(type: Int, value: String?) {
        parseSelectedInfo(type, value)?.let {
            when (type) {
                TYPE_SENSOR -> if (it != sensorInfo.type) {
                    updateSensorOption(it)
                }
                TYPE_VENDOR -> if (it != sensorInfo.vendorId) {
                    updateSensorOption(vendorId = it)
                }
                TYPE_SAMPLE_FREQ -> if (it != sensorInfo.frequency) {
                    sensorInfo.frequency = it
                    updateStatus.value = UPDATE_FREQUENCY
                }
            }
        }
    }

    /**
     * The name is stored before it is checked. Checks run in order (empty, used by another sensor
     * id, then the length and character check), and only the first failure is reported.
     */
    fun checkSensorInfoName(sensorInfoName: String) {
        sensorInfo.name = sensorInfoName
        val errorResult = SanityCheckUtilImpl.sanityCheckDeviceNameMax32(sensorInfoName)
        var errorStr = ""
        when {
            sensorInfoName.isEmpty() -> {
                errorStr = BaseApplication.getInstance().getString(R.string.sensor_name_empty)
            }
            OblaVikRepository.getSensorInfoList().any {
                it.name == sensorInfoName && it.id != sensorInfo.id
            } -> {
                errorStr = BaseApplication.getInstance().getString(R.string.sensor_name_duplicate)
            }
            errorResult.errorCode < 0 -> {
                errorStr = errorResult.errorMsg
            }
        }
        nameError = errorStr
        nameValid.value = if (nameError.isNotEmpty()) NAME_INVALID else NAME_VALID
    }

    /**
     * On a vendor or type change both copies drop their rules, so getAllVariableConfig sees null
     * equal to null and sends nothing.
     */
    fun updateVariableSetting(isSourceTypeChanged: Boolean, variableThresholds: List<OblaVikSensorWarningRule>? = null) {
        if (isSourceTypeChanged) {
            sensorInfo.variableThresholds = null
            originalSensorInfo.variableThresholds = null
        } else {
            sensorInfo.variableThresholds = variableThresholds?.toMutableList()
        }
        updateStatus.value = UPDATE_VARIABLE
    }

    /**
     * Returns only the rules that need sending, or null when there are none. For example, with
     * original [A, B] and new [A2, C], where A2 is an edited A, the result is copies of A2 and C
     * plus B sent as off. A is not sent as off because A2 shares its id and variant.
     */
    fun getAllVariableConfig(): List<OblaVikSensorWarningRule>? {
        val originVariables = originalSensorInfo.variableThresholds
        val newVariables = sensorInfo.variableThresholds
        return when {
            // Equal lists, including both null, mean no change.
            originVariables == newVariables -> null
            originVariables.isNullOrEmpty() -> newVariables
            // All rules removed: every original rule is sent as off.
            newVariables.isNullOrEmpty() -> originVariables.map { it.copy("off") }
            else -> newVariables.map { it.copy() }.filterNot { originVariables.contains(it) }
                .toMutableList().also {
                    // Rules that were removed are sent again switched off
                    originVariables.forEach { variable ->
                        if (newVariables.firstOrNull { item ->
                                variable.id == item.id && variable.variant == item.variant
                            } == null) {
                            // The flag is set on a copy, so the rule held in originalSensorInfo
                            // keeps its value.
                            it.add(variable.copy("off"))
                        }
                    }
                }
        }
    }

    /**
     * Profile data is filled in before the bean becomes the working copy. Only pluggable sensors
     * fetch their rules and live data. The snapshot is a copy, so later edits to sensorInfo show
     * up as differences.
     */
    fun initSensorInfo(sensorInfoBean: OblaVikSensorInfoBean) {
        sensorInfoBean.updateSensorProfile(sensorProfileList, sensorDBConfig)
        sensorInfo = sensorInfoBean
        if (sensorInfoBean.sourceType == SOURCE_TYPE_PLUGGABLE) {
            requestVariableSetting()
            loadSensorInfo()
        }
        originalSensorInfo = sensorInfo.copy()
    }

    /**
     * Reached only for a new sensor, after its write succeeded; success chains into the rule save.
     */
    private fun saveSensorInfo() {
        updateBaseUIState("")
        val deviceID = getDeviceForSetting().cloudDeviceID
        OblaVikRepository.saveSensorInfo(
            viewModelScope,
            deviceID,
            channelId,
            streamId,
            sensorInfo
        ) {
            updateBaseUIState(dismissLoading = true)
            if (it == 0) {
                updateBaseUIState(toastMessage = getCommonModifyTitle())
                saveVariableSetting()
            } else {
                updateBaseUIState(toastMessage = getModifyFailTitle())
                saveStatus.value = RESULT_FAIL
            }
        }
    }

    /**
     * When no rule changed, success is reported without calling the repository.
     */
    private fun saveVariableSetting() {
        val sensorRules = getAllVariableConfig()
        if (sensorRules.isNullOrEmpty()) {
            updateBaseUIState(dismissLoading = true, toastMessage = getCommonModifyTitle())
            saveStatus.value = RESULT_SUCCESS
        } else {
            OblaVikRepository.updateSensorWarningRules(
                viewModelScope,
                getDeviceForSetting().cloudDeviceID,
                channelId,
                streamId,
                sensorInfo,
                sensorInfo.variableThresholds,
                sensorRules
            ) {
                updateBaseUIState(dismissLoading = true)
                if (it == 0) {
                    updateBaseUIState(toastMessage = getCommonModifyTitle())
                    saveStatus.value = RESULT_SUCCESS
                } else {
                    updateBaseUIState(toastMessage = getModifyFailTitle())
                    saveStatus.value = RESULT_FAIL
                }
            }
        }
    }

    /**
     * A type change clears values and thresholds. A vendor change also clears the type, so
     * UPDATE_TYPE is posted as well. Each change drops both rule lists before UPDATE_NOTIFY, and
     * live data is reloaded when sampling is possible.
     */
    private fun updateSensorOption(
        sensorType: Int? = null,
        vendorId: Int? = null
    ) {
        sensorInfo.run {
            sensorType?.let {
                type = sensorType
                clearSensorSetting(clearValue = true, clearThresholds = true)
                updateSensorProfile(sensorProfileList, sensorDBConfig)
                updateStatus.value = UPDATE_TYPE
                updateVariableSetting(isSourceTypeChanged = true)
                updateStatus.value = UPDATE_NOTIFY
            }
            vendorId?.let {
                this.vendorId = vendorId
                clearSensorSetting(clearType = true, clearValue = true, clearThresholds = true)
                updateSensorProfile(sensorProfileList, sensorDBConfig)
                updateStatus.value = UPDATE_VENDOR
                updateVariableSetting(isSourceTypeChanged = true)
                updateStatus.value = UPDATE_TYPE
                updateStatus.value = UPDATE_NOTIFY
            }
            if (sensorType != null || vendorId != null) {
                if (checkCanGetSamplingValue()) {
                    loadSensorInfo()
                }
            }
        }
    }

    /**
     * Any sensor needs its required fields, a valid name and a successful data request. A
     * pluggable one also needs a change in settings or rules. Other source types can never be
     * saved.
     */
    fun checkSaveValid(): Boolean {
        val isRequired = sensorInfo.checkRequired()
        val isSensorValid = isRequired && nameValid.value == NAME_VALID && sensorInfo.checkRequestSensorDataSuccessful()
        return when (originalSensorInfo.sourceType) {
            SOURCE_TYPE_DEFAULT -> isSensorValid
            SOURCE_TYPE_PLUGGABLE -> {
                val isDiff = !sensorInfo.equalsUserSetting(originalSensorInfo)
                        || !sensorInfo.equalsVariableThresholds(originalSensorInfo)
                isSensorValid && isDiff
            }
            else -> false
        }
    }

    /**
     * Default-source sensors use the save wording, and all others use the modify wording; the same
     * choice is made for success messages below.
     */
    private fun getModifyFailTitle() = if (sensorInfo.sourceType == SOURCE_TYPE_DEFAULT) {
        BaseApplication.getInstance().getString(R.string.save_failed)
    } else {
        BaseApplication.getInstance().getString(R.string.modify_failed)
    }

    private fun getCommonModifyTitle() = if (sensorInfo.sourceType == SOURCE_TYPE_DEFAULT) {
        BaseApplication.getInstance().getString(R.string.save_succeeded)
    } else {
        BaseApplication.getInstance().getString(R.string.modify_succeeded)
    }

    /**
     * Types and vendors are stored 1-based, so a value of 0 or one past the list end shows the
     * select prompt.
     */
    fun getSensorType() = sensorDBConfig.type?.getOrNull(sensorInfo.type - 1)
        ?: BaseApplication.getInstance().getString(R.string.sensor_info_select)

    fun getVendorName() = sensorDBConfig.vendor?.getOrNull(sensorInfo.vendorId - 1)
        ?: BaseApplication.getInstance().getString(R.string.sensor_info_select)

    /**
     * Fetches the device once and then reuses it until selectInfoOption replaces it.
     */
    private fun getDeviceForSetting(): DeviceForSetting {
        var device = deviceForSetting
        if (device == null) {
            device = getDeviceSetting()
            deviceForSetting = device
        }
        return device
    }

    /**
     * Returns the last validation message, empty when the name is valid.
     */
    fun getSensorInfoName() = nameError

    /**
     * TYPE_ values select an option list, STEP_ values are posted to stepLiveData, RESULT_ values
     * to saveStatusLiveData and UPDATE_ values to updateStatusLiveData.
     */
    companion object {
        const val TYPE_VENDOR = 0
        const val TYPE_SAMPLE_FREQ = 1
        const val TYPE_SENSOR = 2

        const val SOURCE_TYPE_DEFAULT = 0
        const val SOURCE_TYPE_PLUGGABLE = 1

        const val STEP_CHILD = 1
        const val STEP_CHILD_WEB = 2
        const val STEP_CHILD_H5 = 3

        const val RESULT_SUCCESS = 1
        const val RESULT_FAIL = 2

        const val UPDATE_VENDOR = 0
        const val UPDATE_FREQUENCY = 1
        const val UPDATE_TYPE = 2
        const val UPDATE_VARIABLE = 3
        const val UPDATE_NOTIFY = 4

        const val NAME_VALID = 0
        const val NAME_INVALID = 1
    }
}
