/*
 * Carries four optional metric series, each a list of Double lists.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

/**
 * Absent series stay null.
 */
data class MetricValueListBean(
    val batteryEnergyPercentage: List<List<Double>>? = null,
    val inputPowerInWatt: List<List<Double>>? = null,
    val outputPowerInWatt: List<List<Double>>? = null,
    val batteryTemperature: List<List<Double>>? = null,
)
