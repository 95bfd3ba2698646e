/*
 * Keeps an editable copy of a sensor's per-variant warning rules beside the baseline read from the
 * device, so the screen can detect edits, validate them and hand out new rule ids. setSensorInfo
 * loads a sensor bean, refreshes its profile from cached device data and resets both lists.
 * hasRuleChanges, validateRules, findFreeRuleId and buildDefaultRule then work on warningRules.
 * The device setting is fetched once on first use, and capability, database config and profile
 * list are derived from it lazily, with empty defaults when the device returns null.
 */
package oblavik

import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.res.StringRes
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorCapability
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorDBConfig
import com.jaltatia.tpdevicesettingexportmodule.bean.SensorProfile
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikSensorWarningRule
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

class OblaVikSensorVariableViewModel : DeviceSettingViewModel() {

    companion object {
        init {
            MethodTrace.enter(107744)
        }

        val TAG: String = OblaVikSensorVariableViewModel::class.java.simpleName

        init {
            MethodTrace.exit(107744)
        }
    }

    /**
     * Init blocks and property initializers run in declaration order, so this enter and the exit
     * further down bracket the initialization of every property between them.
     */
    init {
        MethodTrace.enter(107730)
    }


    /**
     * Evaluated on first access only; every later read reuses that object.
     */
    private val deviceSetting = lazy { super.getDeviceSetting() }

    var sensorInfo = OblaVikSensorInfoBean()
        private set


    private val sensorCapability = lazy {
        getCachedDeviceSetting().getSensorCapability() ?: SensorCapability()
    }

    private val sensorDbConfig = lazy {
        getCachedDeviceSetting().getSensorDBConfig() ?: SensorDBConfig()
    }

    private val sensorProfileList = lazy {
        getCachedDeviceSetting().getSensorProfileList() ?: emptyList()
    }

    /**
     * Working copy edited by the screen; it is replaced wholesale on each setSensorInfo call.
     */
    var warningRules: MutableList<OblaVikSensorWarningRule> = mutableListOf()
        private set

    /**
     * Baseline from the device, compared against warningRules to detect edits.
     */
    private var variableThresholds: List<OblaVikSensorWarningRule> = listOf()

    init {
        MethodTrace.exit(107730)
    }

    /**
     * 根据设备查询到的数据 复制 一套用于列表显示.
     */
    fun setSensorInfo(info: OblaVikSensorInfoBean?) {
        MethodTrace.enter(107738)
        // A null info keeps the previous sensorInfo and skips the profile update.
        info?.let {
            it.updateSensorProfile(getSensorProfileList(), getSensorDbConfig())
            this.sensorInfo = it
        }

        // Null thresholds leave the previous baseline in place, and warningRules is then rebuilt
        // from that old baseline.
        sensorInfo.variableThresholds?.let {
            variableThresholds = it
        }

        // Each rule is copied so that editing an entry in warningRules does not change the
        // baseline object it came from.
        warningRules = variableThresholds.map {
            it.copy()
        }.toMutableList()
        MethodTrace.exit(107738)
    }

    fun hasRuleChanges(): Boolean {
        MethodTrace.enter(107739)
        // List equality checks size and then each pair in order with the rules' equals, so
        // reordering alone counts as a change.
        val changed = warningRules != variableThresholds
        MethodTrace.exit(107739)
        return changed
    }


    /**
     * 返回 0 表示规则有效, 1 表示规则不完整或 id 越界, 2 表示 id 重复
     */
    fun validateRules(): Int {
        MethodTrace.enter(107742)
        //同一variant中的配置id是否重复
        if (warningRules.map { it.variant to it.id }.toSet().size != warningRules.size) {
            MethodTrace.exit(107742)
            return 2
        }
        for (r in warningRules) {
            // A null id is never in the range, so it fails here too. With ruleNumPerVariant 4, ids
            // 1 to 4 pass while 0 or 5 return 1; with 0 the range is empty and any rule returns 1.
            if (r.id !in (1..getRuleNumPerVariant()) || r.id == null || r.variant.isNullOrEmpty() or (r.threshold == null || r.ord == null)) {
                MethodTrace.exit(107742)
                return 1
            }
        }
        MethodTrace.exit(107742)
        return 0
    }

    fun buildDefaultRule(): OblaVikSensorWarningRule? {
        MethodTrace.enter(107741)
        // Variants are tried in list order and the first with a free id wins. The rule is returned
        // but not added to warningRules, so two calls without adding it give the same id.
        for (v in sensorInfo.variableTypeList) {
            val i = findFreeRuleId(v)
            if (i != -1) {
                val r = OblaVikSensorWarningRule(
                    "on",
                    i,
                    variant = v
                ).also { it.ordString = BaseApplication.instance.getString(StringRes.sensor_rule_default_ord) }

                MethodTrace.exit(107741)
                return r
            }
        }
        MethodTrace.exit(107741)
        return null
    }

    /**
     * 返回该变量下第一个未被占用的规则 id, 没有可用 id 时返回 -1
     */
    fun findFreeRuleId(variant: String?): Int {
        MethodTrace.enter(107740)
        if (variant == null) {
            MethodTrace.exit(107740)
            return -1
        }
        val rules = warningRules.filter { it.variant == variant }.map { it.id }
        val distinctRuleIds = rules.toSet()
        // Example with ruleNumPerVariant 4 and existing ids {1, 3}: size 2 falls to else, and the
        // scan of 1 to 4 returns 2. With no rules for the variant the answer is 1 without
        // consulting the limit.
        val result = when (distinctRuleIds.size) {
            0 -> 1
            getRuleNumPerVariant() -> -1
            else -> (1..getRuleNumPerVariant()).firstOrNull { it !in distinctRuleIds } ?: -1
        }
        MethodTrace.exit(107740)
        return result
    }

    fun getCachedDeviceSetting(): DeviceForSetting {
        MethodTrace.enter(107731)
        val deviceSetting = this.deviceSetting.value
        MethodTrace.exit(107731)
        return deviceSetting
    }

    fun getSensorCapability(): SensorCapability {
        MethodTrace.enter(107732)
        val sensorCapability = this.sensorCapability.value
        MethodTrace.exit(107732)
        return sensorCapability
    }

    fun getSensorDbConfig(): SensorDBConfig {
        MethodTrace.enter(107733)
        val sensorDbConfig = this.sensorDbConfig.value
        MethodTrace.exit(107733)
        return sensorDbConfig
    }

    fun getSensorProfileList(): List<SensorProfile> {
        MethodTrace.enter(107734)
        val sensorProfileList = this.sensorProfileList.value
        MethodTrace.exit(107734)
        return sensorProfileList
    }

    fun getRuleNumPerVariant(): Int {
        MethodTrace.enter(107735)
        val ruleNumPerVariant = getSensorCapability().ruleNumPerVariant
        MethodTrace.exit(107735)
        return ruleNumPerVariant

    }
}
