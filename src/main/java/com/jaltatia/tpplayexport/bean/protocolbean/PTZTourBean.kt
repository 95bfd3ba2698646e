/*
 * A tour's name and status, both nullable, with no serialized-name overrides.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class PTZTourBean (
    val name: String?,
    val status: String?
)
