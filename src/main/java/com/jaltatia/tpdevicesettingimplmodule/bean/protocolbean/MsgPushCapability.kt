/*
 * Holds a nullable list of supported push capability strings.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class MsgPushCapability(
    var support: List<String>? = null
)
