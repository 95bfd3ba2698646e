/*
 * Calibration start request whose type field defaults to "auto".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ReqStartCalibrateBean(
    val type: String = "auto"
)
