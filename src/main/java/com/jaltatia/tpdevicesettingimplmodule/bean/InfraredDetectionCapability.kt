/*
 * Describes which infrared detection options a device supports and maps a sensitivity value to one
 * of its distance bands. Both lookups scan levelDistanceUnitList in order and take the first band
 * whose inclusive min..max range holds the value. One lookup returns that band's index and the
 * other returns its key. By default there are three bands, built from the
 * InfraredDetectionCapabilityKt constants and labelled through BaseApplication string resources.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.jaltatia.tplibcomm.app.BaseApplication
import app.res.StringRes
import tracelog.MethodTrace

data class InfraredDetectionCapability(val isSupportLevelUnitDistance: Boolean = false,
                                       val isSupportPirDetEnabled: Boolean = false,
                                       val isSupportLed: Boolean = false,
                                       val isSupportMsgPushPlan: Boolean = false,
                                       val isSupportRecordTime: Boolean = false,
                                       val isSupportDuration: Boolean = false,
                                       val isSupportInterval: Boolean = false,
                                       val recordMaxDuration: Int = 0,
                                       val levelDistanceUnitList: ArrayList<InfraredDetLevelDistanceUnit> = arrayListOf(
                                           InfraredDetLevelDistanceUnit(INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_1, INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_1_MIN, INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_1_MAX, BaseApplication.getInstance().getString(StringRes.detect_distance_close)),
                                           InfraredDetLevelDistanceUnit(INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_2, INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_2_MIN, INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_2_MAX, BaseApplication.getInstance().getString(StringRes.detect_distance_middle)),
                                           InfraredDetLevelDistanceUnit(INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_3, INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_3_MIN, INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_3_MAX, BaseApplication.getInstance().getString(StringRes.detect_distance_far)))) {

    // Runs on every construction but only opens and closes a trace, with no checks on the fields.
    init {
        MethodTrace.begin(19202)
        MethodTrace.end(19202)
    }

    /**
     * 根据红外检测灵敏度值，获取对应的灵敏度等级索引，未匹配时返回1
     */
    fun getSensitivityLevel(sensitivity: Int): Int {
        MethodTrace.begin(19253)
        // The first match wins, so if bands overlap the earlier band is chosen. With the defaults,
        // 50 falls in 34..66 and returns index 1.
        levelDistanceUnitList.forEachIndexed { index, infraredDetSensitivity ->
            with(infraredDetSensitivity) {
                if (sensitivity in distanceSensitivityMin..distanceSensitivityMax) {
                    MethodTrace.end(19253)
                    return index
                }
            }
        }
        MethodTrace.end(19253)
        // This is reached for an empty list or for a value outside every band, such as 0 or 101
        // with the defaults, and returns the constant 1.
        return INF_DET_DISTANCE_UNIT_DEFAULT_RANGE_1
    }

    /**
     * 根据红外检测灵敏度值，获取对应的灵敏度字符串
     */
    fun getSensitivityStr(sensitivity: Int): String {
        MethodTrace.begin(19265)
        levelDistanceUnitList.forEachIndexed { _, infraredDetSensitivity ->
            with(infraredDetSensitivity) {
                if (sensitivity in distanceSensitivityMin..distanceSensitivityMax) {
                    MethodTrace.end(19265)
                    return key
                }
            }
        }
        MethodTrace.end(19265)
        // Values outside every band fall back to the same close-distance string used as the first
        // default band's label.
        return BaseApplication.getInstance().getString(StringRes.detect_distance_close)
    }

}
