/*
 * Reply whose wiper object maps string keys to WiperWorkConfig entries; the map is null if absent.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class GetWiperWorkConfigResp(
    val wiper : Map<String, WiperWorkConfig> ? = null
)
