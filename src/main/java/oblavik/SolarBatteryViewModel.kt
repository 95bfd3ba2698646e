/*
 * Holds state for showing per-battery details: a 1-based selected slot in LiveData, a cached list
 * of details mapped from OblaVikRepository's battery list, and the conversion of each raw battery
 * record into display strings with units or an unknown-value placeholder. loadBatteryDetails must
 * run before getBatteryDetail returns real data; until then, or for a slot past the cache, an
 * empty record is converted instead. A guide flag is also kept in shared preferences.
 */
package oblavik

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.res.StringRes
import com.jaltatia.storage.SPUtils
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikBatterySingleInfo
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.OblaVikRepository

class SolarBatteryViewModel : DeviceSettingViewModel() {

    /** 选中的电池槽索引，从1开始 */
    private val selectedIndex = MutableLiveData(1)
    fun getSelectedIndexLiveData(): LiveData<Int> = selectedIndex

    /** 缓存的电池详细信息 */
    private var batteryDetails: List<BatteryDetailInfo>? = null

    fun getBatteryDetail(index: Int): BatteryDetailInfo {
        // Slots are 1-based, so slot 1 reads element 0; a missing cache or an index past the list
        // falls back to an empty OblaVikBatterySingleInfo.
        return batteryDetails?.getOrNull(index.toZeroBased())
            ?: OblaVikBatterySingleInfo().toBatteryDetail()
    }

    fun getIndexRange(): List<Int> {
        // Slots run from 1 to the count; a count of 0 gives an empty list, and then no selection
        // is accepted.
        return (1..getBatteryNum()).toList()
    }

    fun Int.toZeroBased(): Int = this - 1

    fun getBatteryNum(): Int {
        // A capability count of 0 or null means the repository list size is used, e.g. 3 entries
        // gives 3 slots; otherwise the declared count is used even if the list is shorter.
        return if ((getDeviceSetting().getOblaVikCapability()?.multiBatteryNum ?: 0) == 0) {
            OblaVikRepository.batteryInfoList.size
        } else {
            getDeviceSetting().getOblaVikCapability()?.multiBatteryNum ?: 0
        }
    }

    // 指定范围选择
    fun selectIndex(index: Int) {
        val range = getIndexRange()
        // Here index is a slot number: with 3 slots, 0 and 4 leave the selection unchanged.
        if (index in range) {
            selectedIndex.value = index
        }
    }

    // 按列表位置选择，越界时忽略
    fun selectIndexSafe(index: Int) {
        val range = getIndexRange()
        // Here index is a list position: with 3 slots, position 0 selects slot 1 and position 3 is
        // ignored.
        val corrected = range.getOrNull(index)
        if (corrected != null) {
            selectedIndex.value = corrected
        }
    }

    fun loadBatteryDetails() {
        // Takes a snapshot, so later repository changes are not seen until this runs again.
        batteryDetails = OblaVikRepository.batteryInfoList.map { batteryInfo -> batteryInfo.toBatteryDetail() }
    }

    data class BatteryDetailInfo(
        val statusStr: String,
        val batteryPercentValue: Float? = null,
        val batteryPercentStr: String = getUnknownValueText(),
        val electricityStr: String = getUnknownValueText(),
        val capacityStr: String = getUnknownValueText(),
        val temperatureStr: String = getUnknownValueText(),
        val inputVoltageStr: String = getUnknownValueText(),
        val inputPowerStr: String = getUnknownValueText(),
        val outputPowerStr: String = getUnknownValueText(),
        val outputStateStr: String = getUnknownValueText()
    )

    companion object {
        private val unknownValueTextId = StringRes.unknown_value

        /**
         * Read once through the application instance when the companion is first initialized, so
         * that instance must already exist by then.
         */
        private val unknownValueText: String =
            BaseApplication.BASEINSTANCE.getString(unknownValueTextId)

        fun getUnknownValueText(): String = unknownValueText
    }


    fun OblaVikBatterySingleInfo.toBatteryDetail(): BatteryDetailInfo {

        val batteryPercentValue = batteryPercent?.toFloatOrNull()
        // The fraction is dropped, so 87.6 shows as 87; unparsable text leaves both the value and
        // the string unknown.
        val batteryPercentStr = batteryPercentValue?.toInt()?.toString() ?: unknownValueText

        // Charge is capacity times the percent clamped to 0..100 over 100, e.g. 2000 and 150 gives
        // 2000; an unparsable percent counts as 0, while an unparsable capacity makes the result
        // null.
        val currentElectricity = batteryCapacity?.toFloatOrNull()
            ?.let { total ->
                total * (batteryPercent?.toFloatOrNull() ?: 0f).coerceAtLeast(0f).coerceAtMost(100f) /
                        100f
            }
        // Capacity values are formatted with 0 decimals, the other measurements below with 1.
        val electricityStr = currentElectricity?.let { electricity ->
            SettingUtil.formatValueWithUnit(
                electricity,
                StringRes.unit_capacity,
                0,
                unknownValueTextId
            )
        }?:unknownValueText
        val capacityStr = batteryCapacity?.toFloatOrNull()
            ?.let { v ->
                SettingUtil.formatValueWithUnit(
                    v,
                    StringRes.unit_capacity,
                    0,
                    unknownValueTextId
                )
            }?:unknownValueText

        val temperatureStr = batteryTemp.formatValue(StringRes.unit_temperature)
        val inputVoltageStr = panelVol.formatValue(StringRes.unit_voltage)
        val inputPowerStr = inputWatt.formatValue(StringRes.unit_power)
        val outputPowerStr = outputWatt.formatValue(StringRes.unit_power)
        // Only the exact strings on and off are recognized; any other value, null included, shows
        // the unknown text.
        val outputStateStr = when (outputEnabled) {
            "on" -> BaseApplication.BASEINSTANCE.getString(StringRes.output_on)
            "off" -> BaseApplication.BASEINSTANCE.getString(StringRes.output_off)
            else -> unknownValueText
        }

        val statusStr = when {
            // Offline is checked before auxiliary heat, so an offline battery never reports
            // heating.
            isBatteryOffline() -> StringRes.battery_offline
            isStatusAuxiliaryHeat() -> StringRes.status_auxiliary_heat
            else -> StringRes.status_normal
        }.let {
            BaseApplication.BASEINSTANCE.getString(it)
        }
        // An offline battery keeps only its status; all other fields take their unknown defaults
        // and the percent value stays null.
        return if (isBatteryOffline()) {
            BatteryDetailInfo(
                statusStr = statusStr
            )
        } else {
            BatteryDetailInfo(
                statusStr = statusStr,
                batteryPercentValue = batteryPercentValue,
                batteryPercentStr = batteryPercentStr,
                electricityStr = electricityStr,
                capacityStr = capacityStr,
                temperatureStr = temperatureStr,
                inputVoltageStr = inputVoltageStr,
                inputPowerStr = inputPowerStr,
                outputPowerStr = outputPowerStr,
                outputStateStr = outputStateStr)
        }
    }

    fun String?.formatValue(
        unitRes: Int,
    ) = SettingUtil.formatValueWithUnit(
            this?.toFloatOrNull(),
            unitRes,
            1,
            unknownValueTextId
    )

    fun isBatteryGuideShown(): Boolean {
        // Returns true when the key has never been written; dismissBatteryGuide stores false under
        // the same key.
        return SPUtils.getBoolean(BaseApplication.BASEINSTANCE, "spk_local_solar_controller_battery_group_detail_guide", true)
    }

    fun dismissBatteryGuide() {
        SPUtils.putBoolean(BaseApplication.BASEINSTANCE, "spk_local_solar_controller_battery_group_detail_guide", false)
    }
}
