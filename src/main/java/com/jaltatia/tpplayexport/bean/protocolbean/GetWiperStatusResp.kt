/*
 * Reply whose wiper object maps string keys to WiperRemainingTime entries; the map is null if
 * absent.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class GetWiperStatusResp(
    val wiper : Map<String, WiperRemainingTime> ? = null
)
