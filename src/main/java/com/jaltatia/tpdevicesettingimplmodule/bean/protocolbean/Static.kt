package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every address field is a nullable string, so mtu is a string too and is not parsed as a number.
 */
data class Static (
    @field:JsonKeyName("vice_ipaddr")
    val viceIpaddr: String? = null,
    @field:JsonKeyName("ipaddr")
    val ipaddr: String? = null, //IP地址
    @field:JsonKeyName("netmask")
    val netmask: String? = null, //子网掩码
    @field:JsonKeyName("gateway")
    val gateway: String? = null, //默认网关
    @field:JsonKeyName("pri_dns")
    val priDns: String? = null, //首选DNS服务器
    @field:JsonKeyName("snd_dns")
    val sndDns: String? = null, //备用DNS服务器
    @field:JsonKeyName("mtu")
    val mtu: String? = null,
    @field:JsonKeyName("ifname")
    val ifname: String? = null
)
