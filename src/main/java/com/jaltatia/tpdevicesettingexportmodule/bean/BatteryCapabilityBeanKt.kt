/*
 * Top-level constants for gauge cell counts and per-cell charge, exposed to Java callers under the
 * class name BatteryCapabilityBeanKt.
 */
@file:JvmName("BatteryCapabilityBeanKt")

package com.jaltatia.tpdevicesettingexportmodule.bean

const val BATTERY_CELL_NUM_0 = 0
const val BATTERY_CELL_NUM_1 = 1
const val BATTERY_CELL_NUM_2 = 2
const val BATTERY_CELL_NUM_3 = 3
const val BATTERY_CELL_NUM_4 = 4
const val BATTERY_CELL_NUM_5 = 5

/**
 * 四格电池每格的电量
 */
const val CELL_POWER_OF_FOUR_CELL_BATTERY = 25

/**
 * 五格电池每格的电量
 */
const val CELL_POWER_OF_FIVE_CELL_BATTERY = 20
