/*
 * Wrapper whose status field maps to the JSON key status by its field name.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class PTZData(
    val status: PTZStatusData? = null
)
