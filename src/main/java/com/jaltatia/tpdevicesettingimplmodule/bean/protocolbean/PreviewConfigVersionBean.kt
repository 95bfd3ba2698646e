/*
 * Holds a bufferDuration value that is -1 when none is supplied.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class PreviewConfigVersionBean(
    val bufferDuration: Int = -1,
)
