/*
 * Response body holding park configs keyed by string under ptz; the map may be null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class RespGetPartConfig(
    val ptz: Map<String, RawParkConfigBean>?
)
