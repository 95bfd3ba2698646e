/*
 * Loads a device's battery state and its low-battery threshold, and turns them into observable UI
 * values. clearState starts two requests on the IO dispatcher. Each request switches to the main
 * dispatcher before it writes any shared state. The info response becomes batteryModel, and
 * refreshState then derives the text, wattage, flags and percent from it. The low-battery alert
 * needs lastPercent from the info request and lowPercent from the setting request. The two
 * requests can finish in either order, so each completion recomputes the alert.
 */
package oblavik

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.res.StringRes
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.BatteryStatusModel
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BatteryGet
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BatteryInfoResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.BatteryResponseBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.CommonGetBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tplibcomm.app.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import tracelog.MethodTrace

// The base's observable fields and device, as this model reads and writes them.
private var <T> ObservableField<T>.value: T?
    get() = get()
    set(v) = set(v)
/**
 * Calls getDeviceSetting() on every access, so each request uses the device the base holds at the
 * moment of the call.
 */
private val OblaVikStatisticViewModel.deviceSetting get() = getDeviceSetting()

class BatteryStatusViewModel :
        OblaVikStatisticViewModel() {

    // Posted only from refreshState, and only when none of batteryFlag, statusFlag or
    // showInputWatt is set.
    private val batteryDisconnected: MutableLiveData<Boolean> = MutableLiveData()
    private val lowBatteryAlert: MutableLiveData<Boolean> = MutableLiveData()
    // Replaced as a whole after each successful info request, and left as it was after a failed
    // one.
    private var batteryModel: BatteryStatusModel = BatteryStatusModel()
    // Int.MIN_VALUE marks a missing or error reading; it lies outside 0..lowPercent, so no alert
    // fires before the first good reading.
    private var lastPercent = Int.MIN_VALUE
    // The default of 10 is also the fallback when the setting response has no threshold.
    private var lowPercent = 10

    fun setLowPercent(value: Int) {
        lowPercent = value
    }

    private fun updateLowBatteryAlert() {
        MethodTrace.enter(106968)
        // For example, a reading of 8 with a threshold of 10 gives true, and so does 0.
        // Int.MIN_VALUE and 11 give false.
        val shouldAlert = lastPercent in 0..lowPercent
        lowBatteryAlert.postValue(shouldAlert)
        MethodTrace.exit(106968)
    }

    // The two requests run at the same time, and their completion order is not fixed.
    override fun clearState() {
        MethodTrace.enter(106962)
        postResult(true)
        statusFlag.value = false
        requestBatteryInfo()
        requestBatterySetting()
        MethodTrace.exit(106962)
    }

    override fun refreshState() {
        MethodTrace.enter(106961)
        // On status 3 to 7 the percent and wattage are replaced: the placeholder text,
        // Float.MIN_VALUE and the sentinel percent, which clears the alert.
        if (isErrorStatus()) {
            percentText.value = BaseApplication.getInstance().getString(StringRes.batteryPercentPlaceholder)
            inputWatt.value = Float.MIN_VALUE
            lastPercent = Int.MIN_VALUE
            countLiveData.postValue(lastPercent)
        } else {
            // toInt truncates, so 45.7 shows as "45" and is compared as 45.
            percentText.value = batteryModel.batteryPercentage.toInt().toString()
            inputWatt.value = batteryModel.inputWatt
            lastPercent = batteryModel.batteryPercentage.toInt()
            countLiveData.postValue(lastPercent)
        }
        updateLowBatteryAlert()
        hintText.value = formatStatusText(batteryModel)
        powerEnabled.value = isChargingState(batteryModel.status)
        fourCellFlag.value = batteryModel.isBatteryWorking(0)
        chargingFlag.value = batteryModel.isBatteryWorking(1)
        dischargingFlag.value = batteryModel.isBatteryWorking(2)
        // batteryFlag must be exactly false, so a null value blocks the post just as true does.
        if (batteryFlag.value == false && statusFlag.value != true && showInputWatt.value != true) {
            batteryDisconnected.postValue(!batteryModel.isBatteryConnected())
        }
        MethodTrace.exit(106961)
    }

    fun getBatteryStatus(): Int {
        MethodTrace.enter(106964)
        val result = batteryModel.status
        MethodTrace.exit(106964)
        return result
    }

    fun getBatteryDisconnected(): LiveData<Boolean> {
        return batteryDisconnected
    }

    fun getLowBatteryAlert(): LiveData<Boolean> {
        return lowBatteryAlert
    }

    fun isChargingState(status: Int): Boolean {
        // Status 0, 1 or 2 counts as charging; any other status does not.
        return status == 0 || status == 2 || status == 1
    }

    fun isErrorStatus(): Boolean {
        MethodTrace.enter(106969)
        // Status 3 through 7 counts as an error, and refreshState then shows placeholders.
        val result = batteryModel.status == 3 || batteryModel.status == 4 ||
                batteryModel.status == 5 || batteryModel.status == 6 || batteryModel.status == 7
        MethodTrace.exit(106969)
        return result
    }

    fun requestBatteryInfo() {
        MethodTrace.enter(106966)
        viewModelScope.launch(Dispatchers.IO) {
            // Builds the request body {"battery":{"name":"battery_info"},"method":"get"}.
            val batteryJsonObject = JSONObject()
            batteryJsonObject.put("name", "battery_info")
            val jsonObject = JSONObject()
            jsonObject.put("battery", batteryJsonObject)
            jsonObject.put("method", "get")
            val resp = TPDeviceInfoStorageContext.sendRequest(deviceSetting.devID, channelId, componentId, jsonObject.toString(), false)
            // All writes to batteryModel and the fields happen here on the main dispatcher, not on
            // the IO thread that made the request.
            withContext(Dispatchers.Main) {
                if (resp.error == 0) {
                    batteryModel = parseBatteryResponse(resp)
                    showInputWatt.value = false
                    batteryFlag.value = false
                    statusFlag.value = false
                    postResult(false)
                    refreshState()
                } else {
                    // Error -20571 sets showInputWatt and clears both flags, with no toast. Any
                    // other error shows a toast and copies batteryFlag into statusFlag. Either way
                    // refreshState redraws from the previous batteryModel.
                    showInputWatt.value = resp.error == -20571
                    if (resp.error != -20571) {
                        updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(resp.error))
                        statusFlag.value = batteryFlag.value == true
                    } else {
                        batteryFlag.value = false
                        statusFlag.value = false
                    }
                    postResult(false)
                    refreshState()
                }
            }
        }
        MethodTrace.exit(106966)
    }

    fun requestBatterySetting() {
        MethodTrace.enter(106967)
        viewModelScope.launch(Dispatchers.IO) {
            // Asks only for the "setting" section.
            val commonGetBean = CommonGetBean(mutableListOf("setting"))
            val getBean = BatteryGet(commonGetBean)
            val resp = SettingManagerContext.sendDevRequestDefaults(deviceSetting.devID, channelId, componentId, getBean)
            withContext(Dispatchers.Main) {
                // A failed setting request leaves lowPercent as it was.
                if (resp.error == 0) {
                    val response = TPGson.fromJson(resp.data, BatteryResponseBean::class.java)
                    val setting = response?.battery?.setting
                    setLowPercent(setting?.lowPercent ?: 10)
                    updateLowBatteryAlert()
                }
            }
        }
        MethodTrace.exit(106967)
    }

    private fun parseBatteryResponse(resp: DevResponse): BatteryStatusModel {
        MethodTrace.enter(106965)
        // If the response or its batteryStatus is absent, the default BatteryStatusModel is
        // returned unchanged.
        val response = TPGson.fromJson(resp.data, BatteryInfoResponse::class.java)
        var resultModel = BatteryStatusModel()
        val status = response?.batteryInfo?.batteryStatus
        if (status != null) {
            val temp = ArrayList<Int>(3)
            // A missing temperature list becomes three zeros, so temp[0] to temp[2] exist in that
            // case.
            temp.addAll(status.tempList ?: List(3) {0})
            resultModel =
                BatteryStatusModel.createStatus(
                    status.status ?: 0, temp[0], temp[1], temp[2],
                    status.envTemp ?: 0f,
                    status.percentList?.firstOrNull() ?: 0f, 0f,
                    status.inputWatt ?: 0f, status.outputWatt ?: 0f, deviceSetting.devID, channelId)
            // In this list and the two below, each entry "1" becomes true and every other value
            // becomes false. Positions follow the incoming list.
            status.insertStatusList?.let {
                for (index in it.indices) {
                    resultModel.batteryInsertStatusList[index] = it[index] == "1"
                }
            }
            status.illegalStatusList?.let {
                for (index in it.indices) {
                    resultModel.batteryIllegalStatusList[index] = it[index] == "1"
                }
            }
            status.overrunStatusList?.let {
                for (index in it.indices) {
                    resultModel.batteryOverrunStatusList[index] = it[index] == "1"
                }
            }
        }
        MethodTrace.exit(106965)
        return resultModel
    }

    fun formatStatusText(statusModel: BatteryStatusModel): String {
        MethodTrace.enter(106963)
        // The percentage is truncated to an Int before formatting.
        val result = SettingUtil.formatBatteryStatus(statusModel.status, statusModel.batteryPercentage.toInt())
        MethodTrace.exit(106963)
        return result
    }
}
