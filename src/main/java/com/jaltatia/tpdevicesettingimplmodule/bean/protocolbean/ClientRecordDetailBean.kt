/*
 * Holds one client record's type, id and IP, each optional.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ClientRecordDetailBean (
    val clientType: String? = null,

    val clientId: String? = null,

    val ip: String? = null,
)
