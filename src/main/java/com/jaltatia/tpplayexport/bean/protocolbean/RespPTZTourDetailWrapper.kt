/*
 * Maps each key inside the tour object to its raw tour detail.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class RespPTZTourDetailWrapper(
    val tour: Map<String, RawPTZTourDetailBean>?
)
