/*
 * Holds one map's ID, name, time, optional downloaded frame and a request-failure flag, with a
 * comparison that checks only ID, name and time.
 */
package com.jaltatia.tprobotimplmodule.bean

import com.jaltatia.media.common.MapFrameBean

import tracelog.MethodTrace

data class RobotMapManageBean(
    var mapID: Int = 0,
    var mapName: String = "",
    var mapTime: String = "",
    var mapDownload: MapFrameBean? = null,
    var reqMapFailed: Boolean = false
) {
    init {
        MethodTrace.begin(15642)
        MethodTrace.end(15642)
    }

    /**
     * 比较忽略map的属性
     */
    fun equalsWithoutMap(other: RobotMapManageBean): Boolean {
        MethodTrace.begin(15683)
        if (this === other) {
            MethodTrace.end(15683)
            return true
        }
        // Skips mapDownload and reqMapFailed, unlike the generated equals, so beans that differ
        // only in those still match.
        val bool = mapID == other.mapID && mapName == other.mapName && mapTime == other.mapTime
        MethodTrace.end(15683)
        return bool
    }
}
