package com.jaltatia.tprobotimplmodule.bean

/**
 * 清扫实时状态
 * @param cleaningArea Int 清扫面积
 * @param cleaningTime Int 清扫时间
 * @property location FloatArray 扫地机当前位置
 */
data class RobotCleaningStateBean (
    var cleaningArea: Int = 0,
    var cleaningTime: Int = 0,
    var location: FloatArray = floatArrayOf()
    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RobotCleaningStateBean) return false
        return cleaningArea == other.cleaningArea && cleaningTime == other.cleaningTime && location.contentEquals(other.location)
    }

    override fun hashCode(): Int = 31 * (31 * cleaningArea + cleaningTime) + location.contentHashCode()


}
