/*
 * Smart lock battery thresholds; the no-power level sits below the low-battery level.
 */
package com.jaltatia.devmanager.ui.bean

const val SMARTLOCK_LOW_BATTERY_THRESHOLD = 20

const val SMARTLOCK_NO_POWER_BATTERY_THRESHOLD = 2
