package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * 用于太阳能控制器图表的数据点。
 *
 * @param time 数据点的时间。
 * @param value 数据点的值。
 */
data class OblaVikChartPointModel(
    val time: Long = 0L,
    val value: Double = 0.0
)
