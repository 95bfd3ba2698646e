/*
 * Wraps one optional MetricValueListBean; a missing key leaves it null.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

data class MetricValueListResponse(
    val metricValueList: MetricValueListBean? = null
)
