/*
 * Holds the outcome of a message device filter: chosen devices, chosen group names and an
 * all-selected flag. Each field is nullable so that "not given" stays apart from an empty list or
 * false. The equals, hashCode and toString overrides are wrapped in trace calls.
 */
package com.jaltatia.tpmsgimplmodule.bean

import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect
import tracelog.MethodTrace

/**
 * Defaults are null, so a result built with no arguments means that no choice was recorded at all.
 */
data class MsgFilterDevicesResult(
    val filteredDevices: ArrayList<DeviceBeanForMessageSelect>? = null,
    val filteredGroups: ArrayList<String>? = null,
    val isAllDeviceSelected: Boolean? = null
) {
    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(14500)
        // A null isAllDeviceSelected is not equal to false, and a null list is not equal to an
        // empty one.
        val result = other is MsgFilterDevicesResult
                && filteredDevices == other.filteredDevices
                && filteredGroups == other.filteredGroups
                && isAllDeviceSelected == other.isAllDeviceSelected
        MethodTrace.end(14500)
        return result
    }

    override fun hashCode(): Int {
        MethodTrace.begin(14488)
        var result = filteredDevices?.hashCode() ?: 0
        result = 31 * result + (filteredGroups?.hashCode() ?: 0)
        // A Boolean hashes to 1231 for true and 1237 for false, while null gives 0, so all three
        // states stay distinct.
        result = 31 * result + (isAllDeviceSelected?.hashCode() ?: 0)
        MethodTrace.end(14488)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(14479)
        val toString = "MsgFilterDevicesResult(" +
                "filteredDevices=$filteredDevices," +
                " filteredGroups=$filteredGroups," +
                " isAllDeviceSelected=$isAllDeviceSelected)"
        MethodTrace.end(14479)
        return toString
    }
}
