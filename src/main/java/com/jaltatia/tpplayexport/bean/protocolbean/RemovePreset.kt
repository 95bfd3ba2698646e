/*
 * Pairs a nullable channel with a non-null list of preset ids.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class RemovePreset constructor(
        val channel: String?,
        val id: List<String>
)
