/*
 * Describes one power-mode entry: a type code, battery life, an optional display name and two
 * lists naming what the mode does not support. The name accessors fall back to derived strings
 * when the stored name is not usable. The isSupport* checks return true unless a matching entry
 * appears in one of the unsupported lists, so an empty list means everything is supported. equals,
 * hashCode and toString cover all six properties.
 */
package com.jaltatia.tplibcomm.bean

import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import app.res.StringRes

import java.util.ArrayList

import tracelog.MethodTrace

/**
 * Both lists are mutable ArrayLists, and equals/hashCode use their contents, so changing a list
 * after the item is stored in a hash-based collection changes its hash.
 */
data class PowerModeListItem (
    val batteryLife: Int = 0,
    val unsupportedDetection: ArrayList<Int> = ArrayList(),
    val type: Int = -1,
    val name: String = "",
    val supportRecordPlan: Boolean = false,
    val unsupportedFunction: ArrayList<String> = ArrayList()
) {
    init {
        MethodTrace.enter(59600)
        MethodTrace.exit(59600)
    }

    /**
     * Type 9 always returns a fixed string resource, even if name is set. For example, type=9 with
     * name="Eco" yields the resource text, while type=2 with name="Eco" yields "Eco".
     */
    fun getHintNameStr(): String {
        MethodTrace.enter(59630)
        val string = if (type == 9) {
            BaseApplication.instance.getString(StringRes.power_mode_aov_hint_name)
        } else {
            getNameStr()
        }
        MethodTrace.exit(59630)
        return string
    }

    /**
     * An empty name falls back to getDefaultLowPowerModeStr(type); any non-empty name, including
     * whitespace, is returned as is.
     */
    fun getNameStr(): String {
        MethodTrace.enter(59625)
        val string = if (name.isEmpty()) {
            getDefaultLowPowerModeStr(type)
        } else {
            name
        }
        MethodTrace.exit(59625)
        return string
    }

    /**
     * Returns false if any one of the four function keys is listed as unsupported.
     */
    fun isSupportNightVision(): Boolean {
        MethodTrace.enter(59638)
        val isSupport = !(unsupportedFunction.contains(IPCAppBaseConstants.FunctionName.IMAGE_SWITCH_MODE.key)
                || unsupportedFunction.contains(IPCAppBaseConstants.FunctionName.NIGHT_VISION_MODE.key)
                || unsupportedFunction.contains(IPCAppBaseConstants.FunctionName.INF_TYPE.key)
                || unsupportedFunction.contains(IPCAppBaseConstants.FunctionName.WTL_TYPE.key))
        MethodTrace.exit(59638)
        return isSupport
    }

    fun isSupportOSD(): Boolean {
        MethodTrace.enter(59640)
        val isSupport = !(unsupportedFunction.contains(IPCAppBaseConstants.FunctionName.OSD.key))
        MethodTrace.exit(59640)
        return isSupport
    }

    /**
     * Only detection code 34 is checked; other codes in unsupportedDetection do not affect this
     * result.
     */
    fun isSupportPirDetection(): Boolean {
        MethodTrace.enter(59643)
        val isSupport = !(unsupportedDetection.contains(34))
        MethodTrace.exit(59643)
        return isSupport
    }

    fun isSupportWideDynamic(): Boolean {
        MethodTrace.enter(59632)
        val isSupport = !(unsupportedFunction.contains(IPCAppBaseConstants.FunctionName.WIDE_DYNAMIC.key))
        MethodTrace.exit(59632)
        return isSupport
    }

    /**
     * The lists are compared by content in order, so the same values in a different order make the
     * items unequal.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(59680)
        if (this === other) {
            MethodTrace.exit(59680)
            return true
        }
        if (other !is PowerModeListItem) {
            MethodTrace.exit(59680)
            return false
        }
        if (batteryLife != other.batteryLife) {
            MethodTrace.exit(59680)
            return false
        }
        if (unsupportedDetection != other.unsupportedDetection) {
            MethodTrace.exit(59680)
            return false
        }
        if (type != other.type) {
            MethodTrace.exit(59680)
            return false
        }
        if (name != other.name) {
            MethodTrace.exit(59680)
            return false
        }
        if (supportRecordPlan != other.supportRecordPlan) {
            MethodTrace.exit(59680)
            return false
        }
        if (unsupportedFunction != other.unsupportedFunction) {
            MethodTrace.exit(59680)
            return false
        }
        MethodTrace.exit(59680)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(59673)
        var result = batteryLife.hashCode()
        result = 31 * result + unsupportedDetection.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (supportRecordPlan) 1 else 0)
        result = 31 * result + unsupportedFunction.hashCode()
        MethodTrace.exit(59673)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(59668)
        val string = "PowerModeListItem(batteryLife=$batteryLife, unsupportedDetection=$unsupportedDetection, type=$type, name=$name, supportRecordPlan=$supportRecordPlan, unsupportedFunction=$unsupportedFunction)"
        MethodTrace.exit(59668)
        return string
    }
}
