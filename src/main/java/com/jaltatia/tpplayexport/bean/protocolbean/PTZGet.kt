/*
 * Get request carrying a ptz payload, built on Method with "get".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class PTZGet(
    val ptz: CommonGetBean? = null
) : Method("get")
