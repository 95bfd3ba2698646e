package com.jaltatia.tpplayexport.bean.protocolbean

/**
 * PTZ Tour
 */
data class RespPTZTour(
    val tour: List<Map<String, PTZTourBean>>?
)
