/*
 * Backs battery statistics screens for one device channel: data-binding fields hold the displayed
 * values, and two LiveData streams carry a progress state and a count. Each battery capability
 * query looks up the device setting from deviceId, componentId and channelId and checks that the
 * device supports battery capability. It then reads the capability bean from
 * SettingManagerContext, returning false or 0 when either step yields nothing. refreshState and
 * clearState are empty hooks for subclasses to override.
 */
package oblavik

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import devicesetting.DeviceSettingManagerImpl
import tracelog.MethodTrace

/**
 * 太阳能控制器, 电池信息的ViewModel
 */
open class OblaVikStatisticViewModel : BaseUiViewModel() {

    companion object {
        init {
            MethodTrace.enter(106815)
        }

        /**
         * TAG takes the simple name of OblaVikStatisticViewModel2, not of this class.
         */
        val TAG: String = OblaVikStatisticViewModel2::class.java.simpleName

        init {
            MethodTrace.exit(106815)
        }
    }

    init {
        MethodTrace.enter(106792)
    }

    /**
     * deviceId, componentId and channelId start at -1 and must be set before any capability query,
     * because getDeviceSetting uses them on every call.
     */
    var deviceId: Long = -1L

    var channelId: Int = -1

    var componentId: Int = -1

    var batteryCellCount: Int = 0

    /**
     * Written only through postResult; observers get the read-only result view.
     */
    private val resultLiveData = MutableLiveData<BatteryStatusUIModel>()

    val result: LiveData<BatteryStatusUIModel>
        get() = resultLiveData

    /**
     * Public and mutable, unlike resultLiveData; count is only a read-only view of it.
     */
    val countLiveData = MutableLiveData<Int>()

    val count: LiveData<Int>
        get() = countLiveData

    /**
     * These initial values are what bound views show before the first update.
     */
    val percentText: ObservableField<String> = ObservableField("0")

    val outputWatt: ObservableField<Float> = ObservableField(0f)

    val inputWatt: ObservableField<Float> = ObservableField(0f)

    val hintText: ObservableField<String> = ObservableField(BaseApplication.instance.getString(StringRes.statistic_default_hint))

    val powerEnabled: ObservableField<Boolean> = ObservableField(true)

    val selectedTab = ObservableField<Int>(1)

    val batteryPercent: ObservableField<Int> = ObservableField(0)

    val fourCellFlag: ObservableField<Boolean> = ObservableField(false)

    val chargingFlag: ObservableField<Boolean> = ObservableField(false)

    val dischargingFlag: ObservableField<Boolean> = ObservableField(false)

    val showInputWatt: ObservableField<Boolean> = ObservableField(false)

    val loadingFlag: ObservableField<Boolean> = ObservableField(false)

    val batteryFlag: ObservableField<Boolean> = ObservableField(true)

    val statusFlag: ObservableField<Boolean> = ObservableField(false)

    init {
        MethodTrace.exit(106792)
    }


    /**
     * Empty here; subclasses supply the actual refresh.
     */
    open fun refreshState() {

    }

    /**
     * 获取电池是否是四串电池
     */
    fun isFourCellBattery(): Boolean {
        MethodTrace.enter(106813)
        // The support check comes first, so an unsupported device returns false without reading
        // the capability bean.
        val supportCapability = getDeviceSetting().isSupportBatteryCapability()
        if (!supportCapability) {
            MethodTrace.exit(106813)
            return false
        }
        // The bean is fetched without the ids, so it reflects whatever capability
        // SettingManagerContext holds at the time of the call.
        val batteryCapabilityBean = SettingManagerContext.getBatteryCapability()
        val ret = batteryCapabilityBean?.isFourCellBattery() ?: false
        MethodTrace.exit(106813)
        return ret
    }

    /** The refreshing state the statistics pages wait on: it is posted as the result's flag. */
    fun setRefreshing(refreshing: Boolean) = postResult(refreshing)

    fun postResult(isShowProgress: Boolean) {
        MethodTrace.enter(106808)
        val status = BatteryStatusUIModel(isShowProgress)
        // postValue may be called from any thread. If several values are posted before the main
        // thread runs, observers receive only the last one.
        resultLiveData.postValue(status)
        MethodTrace.exit(106808)
    }

    fun getDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(106807)
        // Not cached: every capability query repeats this lookup.
        val result = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, componentId, channelId)
        MethodTrace.exit(106807)
        return result
    }

    /**
     * 获取每串电池的电量
     */
    fun getPowerPerCell(): Int {
        MethodTrace.enter(106812)
        val supportCapability = getDeviceSetting().isSupportBatteryCapability()
        if (!supportCapability) {
            MethodTrace.exit(106812)
            return 0
        }
        val batteryCapabilityBean = SettingManagerContext.getBatteryCapability()
        // Like the other queries this checks device support first, and yields 0 when there is
        // no capability bean.
        val ret = batteryCapabilityBean?.getPowerPerCell() ?: 0
        MethodTrace.exit(106812)
        return ret
    }

    /**
     * 是否支持以串的形式显示电池信息
     */
    fun isSupportDisplayByCell(): Boolean {
        MethodTrace.enter(106811)
        val supportCapability = getDeviceSetting().isSupportBatteryCapability()
        if (!supportCapability) {
            MethodTrace.exit(106811)
            return false
        }
        val batteryCapabilityBean = SettingManagerContext.getBatteryCapability()
        val ret = batteryCapabilityBean?.isSupportDisplayByCell() ?: false
        MethodTrace.exit(106811)
        return ret
    }

    /**
     * 是否支持输入功率
     */
    fun isSupportInputWatt(): Boolean {
        MethodTrace.enter(106810)
        val supportCapability = getDeviceSetting().isSupportBatteryCapability()
        if (!supportCapability) {
            MethodTrace.exit(106810)
            return false
        }
        val batteryCapabilityBean = SettingManagerContext.getBatteryCapability()
        // Read as a property of the bean rather than a method call, with the same false fallback
        // as the other queries.
        val ret = batteryCapabilityBean?.isSupportInputWatt ?: false
        MethodTrace.exit(106810)
        return ret
    }

    /**
     * Empty here; subclasses override it to reset their own state.
     */
    open fun clearState() {

    }

}
