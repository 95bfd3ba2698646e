/*
 * One version entry's name, type, number, url and md5, all nullable.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class MultiVersionConfig(
    // version name
    var name: String?,
    var type: String?,
    // version number
    var version: Int?,
    val url: String?,
    val md5: String?
)
