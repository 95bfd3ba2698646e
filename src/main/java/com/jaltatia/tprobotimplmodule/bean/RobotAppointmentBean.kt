/*
 * Holds one scheduled cleaning appointment: its ID, enabled flag, hour and minute, repeat rule,
 * map, area list and cleaning settings, with defaults of suction 2, water yield 3 and one pass.
 * Equality, hashing and text are written out by hand over all fourteen properties in declaration
 * order. Each of these methods and the init block is bracketed by MethodTrace enter and exit
 * calls, and the exit is made on every return path.
 */
package com.jaltatia.tprobotimplmodule.bean

import tracelog.MethodTrace
import java.util.ArrayList

/**
 * All properties are mutable vars and hashCode reads every one, so an instance held as a map key
 * or set member must not be changed after it is inserted.
 */
data class RobotAppointmentBean (
    var appointmentID: Int = 0,                 //预约id
    var isEnabled: Boolean = false,             //是否启用
    var planHour: Int = 0,                      //预约时间（小时）
    var planMinute: Int = 0,                    //预约时间（分钟）
    var planRule: Int = 0,                      //重复规则
    var cleanMode: Int = 0,                     //清扫模式
    var cleanAreaList: ArrayList<Int> = ArrayList(),   //清扫区域
    var mapID: Int = 0,                         //所属地图ID
    var cleanParam: Int = 0,                    //清扫参数
    var suction: Int = 2,                       //吸力
    var waterYield: Int = 3,                    //出水量
    var cleanTimes: Int = 1,                    //清扫遍数
    var cleanMethod: Int = 0,                   //清扫方式
    var moppingMode: Int = 0
) {
    /**
     * Runs only the trace pair; hour, minute and other values are not range-checked at
     * construction.
     */
    init {
        MethodTrace.enter(9447)
        MethodTrace.exit(9447)
    }

    /**
     * Compares fields one at a time and returns false at the first mismatch, closing the trace
     * before each return so enter and exit stay balanced.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(9593)
        if (this === other) {
            MethodTrace.exit(9593)
            return true
        }
        if (other !is RobotAppointmentBean) {
            MethodTrace.exit(9593)
            return false
        }
        if (appointmentID != other.appointmentID) {
            MethodTrace.exit(9593)
            return false
        }
        if (isEnabled != other.isEnabled) {
            MethodTrace.exit(9593)
            return false
        }
        if (planHour != other.planHour) {
            MethodTrace.exit(9593)
            return false
        }
        if (planMinute != other.planMinute) {
            MethodTrace.exit(9593)
            return false
        }
        if (planRule != other.planRule) {
            MethodTrace.exit(9593)
            return false
        }
        if (cleanMode != other.cleanMode) {
            MethodTrace.exit(9593)
            return false
        }
        // Uses list equality, which is order-sensitive, so the same area IDs in a different order
        // count as different appointments.
        if (cleanAreaList != other.cleanAreaList) {
            MethodTrace.exit(9593)
            return false
        }
        if (mapID != other.mapID) {
            MethodTrace.exit(9593)
            return false
        }
        if (cleanParam != other.cleanParam) {
            MethodTrace.exit(9593)
            return false
        }
        if (suction != other.suction) {
            MethodTrace.exit(9593)
            return false
        }
        if (waterYield != other.waterYield) {
            MethodTrace.exit(9593)
            return false
        }
        if (cleanTimes != other.cleanTimes) {
            MethodTrace.exit(9593)
            return false
        }
        if (cleanMethod != other.cleanMethod) {
            MethodTrace.exit(9593)
            return false
        }
        if (moppingMode != other.moppingMode) {
            MethodTrace.exit(9593)
            return false
        }
        MethodTrace.exit(9593)
        return true
    }

    /**
     * Folds each field into a running value with multiplier 31, in the same order equals checks
     * them; for example, appointmentID 5 and isEnabled true give 31 * 5 + 1 = 156 before planHour
     * is added.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(9570)
        var result = appointmentID.hashCode()
        result = 31 * result + (if (isEnabled) 1 else 0)
        result = 31 * result + planHour.hashCode()
        result = 31 * result + planMinute.hashCode()
        result = 31 * result + planRule.hashCode()
        result = 31 * result + cleanMode.hashCode()
        // Hashes the list contents, so adding or removing an area ID changes the bean's hash.
        result = 31 * result + cleanAreaList.hashCode()
        result = 31 * result + mapID.hashCode()
        result = 31 * result + cleanParam.hashCode()
        result = 31 * result + suction.hashCode()
        result = 31 * result + waterYield.hashCode()
        result = 31 * result + cleanTimes.hashCode()
        result = 31 * result + cleanMethod.hashCode()
        result = 31 * result + moppingMode.hashCode()
        MethodTrace.exit(9570)
        return result
    }

    /**
     * Lists every property by name in declaration order, matching the fields used by equals and
     * hashCode.
     */
    override fun toString(): String {
        MethodTrace.enter(9552)
        var str= "RobotAppointmentBean(appointmentID=$appointmentID, isEnabled=$isEnabled, planHour=$planHour, planMinute=$planMinute, planRule=$planRule, cleanMode=$cleanMode, cleanAreaList=$cleanAreaList, mapID=$mapID, cleanParam=$cleanParam, suction=$suction, waterYield=$waterYield, cleanTimes=$cleanTimes, cleanMethod=$cleanMethod, moppingMode=$moppingMode)"
        MethodTrace.exit(9552)
        return str
    }


}
