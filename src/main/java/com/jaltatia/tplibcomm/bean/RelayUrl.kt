/*
 * Holds four nullable relay URL strings, each defaulting to empty.
 */
package com.jaltatia.tplibcomm.bean

data class RelayUrl(
    var dccaHttp: String? = "",
    var dccaHttps: String? = "",
    var selfcaHttp: String? = "",
    var selfcaHttps: String? = ""
)
