/*
 * Drives a screen that picks an infrared sensitivity level for a device from the levels listed in
 * the detection capability. `selectedLevelIndex` is the shared state. `updateLevelText` derives
 * the level name and the description text from it. `selectSensitivityLevel` sets the index at
 * once, then sends the new sensitivity to the device. When the device answers,
 * `refreshSensitivity` re-reads the index from the stored detection config, and a successful
 * answer also updates `enabled`.
 */
package app.devicesetting.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devicehelper.AppUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionBean
import com.jaltatia.tpdevicesettingimplmodule.bean.InfraredDetectionCapability
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SuccessResponseBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.res.StringRes
import devicesetting.DevResponseCallback
import devicesetting.SettingMsgDetectionImp

class InfraredSensitivityViewModel : BaseViewModel() {
    private val enabled = MutableLiveData<Boolean>(false)
    /**
     * Level names are taken in capability order, so a position in this list is the level index
     * used everywhere else. The list is fixed at construction and must not be empty, because entry
     * 0 is read on the next line.
     */
    private val levelDistanceUnitNames = getCapability().levelDistanceUnitList.map { it.key }
    private val selectedLevel = ObservableField(levelDistanceUnitNames[0])
    /**
     * Devices that support low power get a different description string, filled with the detect
     * range of level 0 until the first refresh.
     */
    private val levelDescription = ObservableField(BaseApplication.getInstance().getString(if (getDeviceSetting().isSupportLowPower()) {
        StringRes.doorbell_infrared_sensitivity_low_power_desc
    } else {
        StringRes.doorbell_infrared_sensitivity_desc
    }, getDetectRangeAt(0)))
    private val selectedLevelIndex = MutableLiveData(0)
    fun getSelectedLevel() = selectedLevel
    fun getSelectedLevelIndex(): LiveData<Int> = selectedLevelIndex
    fun getLevelDistanceUnitNames() = levelDistanceUnitNames
    fun getLevelDescription() = levelDescription
    /**
     * A default-constructed capability is used when the context holds none. This is re-evaluated
     * on every call, while the name list above is not.
     */
    fun getCapability() = SettingManagerContext.infraredDetectionCapability?:InfraredDetectionCapability()
    fun getEnabled():LiveData<Boolean> {
        return enabled
    }
    fun selectSensitivityLevel(level:Int) {
        // The change is made on a copy rather than on the config object held by
        // SettingManagerContext.
        val detect = SettingManagerContext.infraredDetectionConfig?.copy() ?:InfraredDetectionBean()
        // The level's `distanceSensitivityMax` is sent, or 1 when the capability or its list is
        // null. A non-null list still needs `level` to be a valid index.
        detect.sensitivityValue=SettingManagerContext.infraredDetectionCapability?.levelDistanceUnitList?.get(level)?.distanceSensitivityMax?:1
        // The index and text change before the request is sent. The response later calls
        // `refreshSensitivity`, which overwrites them.
        selectedLevelIndex.value = level
        updateLevelText()

        val device = getDeviceSetting()
        SettingMsgDetectionImp.setPirDetection(device.cloudDeviceID, channelId, streamId, detect,object :
            DevResponseCallback {
            override fun onLoading() {
                updateBaseUIState(loadingMessage = "")
            }

            override fun onResponse(response: DevResponse) {
                updateBaseUIState(dismissLoading = true)
                // This runs on both success and failure, so the shown level ends up following
                // SettingManagerContext.infraredDetectionConfig, not the tapped level.
                this@InfraredSensitivityViewModel.refreshSensitivity()
                if (response.error < 0) {
                    updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(response.error))
                } else {
                    val successResponseBean: SuccessResponseBean? = TPGson.fromJson(response.data,SuccessResponseBean::class.java)
                    // A missing result or online field counts as online.
                    val online = successResponseBean?.result?.online ?: true
                    this@InfraredSensitivityViewModel.enabled.value= AppUtils.isDryDoorbellWakeUp(online,device.isSupportShadow(),device.subType)
                }
            }
        },TAG+"_"+"devReqSetInfraredDetectionConfig")
    }
    fun refreshSensitivity() {
        val capability=this.getCapability()
        // The stored `sensitivityValue` is mapped back to a level index by the capability. A
        // default bean is used when no config is stored.
        selectedLevelIndex.value =capability.getSensitivityLevel((SettingManagerContext.infraredDetectionConfig?: InfraredDetectionBean()).sensitivityValue)
        this.updateLevelText()
    }
    fun updateLevelText() {
        selectedLevel.set(levelDistanceUnitNames[selectedLevelIndex.value?:0])
        levelDescription.set(BaseApplication.getInstance().getString(if (getDeviceSetting().isSupportLowPower()) {
            StringRes.doorbell_infrared_sensitivity_low_power_desc }else {
            StringRes.doorbell_infrared_sensitivity_desc
        },
            getDetectRangeAt(selectedLevelIndex.value?:0)))
    }
    /**
     * The index is clamped to the capability list. For example, with 3 levels, index 5 reads level
     * 2 and index -1 reads level 0. An empty list throws.
     */
    fun getDetectRangeAt(index:Int):Int {
        val size = getCapability().levelDistanceUnitList.size
        return if (index >= 0 && index < size) {
            getCapability().levelDistanceUnitList[index].detectRange
        }else if(index < 0){
            getCapability().levelDistanceUnitList[0].detectRange
        }else{
            getCapability().levelDistanceUnitList[size - 1].detectRange
        }
    }

    override fun onCleared() {
        // `REQUEST_TAG` is built the same way as the tag passed with the set request above.
        SettingMsgDetectionImp.onEventNames(listOf(REQUEST_TAG))
        super.onCleared()
    }

    companion object {
         val TAG = InfraredSensitivityViewModel::class.java.simpleName
         val REQUEST_TAG = TAG + "_" + "devReqSetInfraredDetectionConfig"
    }
}
