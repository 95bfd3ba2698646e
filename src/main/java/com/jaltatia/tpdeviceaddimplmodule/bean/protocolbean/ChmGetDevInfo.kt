/*
 * Holds type, index and count integers, each defaulting to 0 when not passed.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ChmGetDevInfo(
    val type: Int = 0,
    val index: Int= 0,
    val count: Int= 0,
)
