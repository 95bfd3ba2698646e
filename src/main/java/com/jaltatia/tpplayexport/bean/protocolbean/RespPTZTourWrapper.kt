/*
 * Maps each key inside the tour object to a list of PTZTourBean maps.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class RespPTZTourWrapper(
    val tour: Map<String, List<Map<String, PTZTourBean>>>?
)
