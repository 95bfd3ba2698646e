/*
 * Holds one optional integer status, left null when no value is given.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class WholeCalibStatus (
    val status: Int? = null)
