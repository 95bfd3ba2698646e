/*
 * Holds one device's conflict value, ip and uuid, defaulting to 0 and empty strings.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ChmDevIpConflictListBean (
        val conflict:Int= 0,
        val ip: String = "",
        val uuid: String = ""
        )
