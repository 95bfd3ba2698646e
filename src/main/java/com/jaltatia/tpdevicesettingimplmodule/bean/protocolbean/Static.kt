/*
 * Gson-mapped static network settings where every field is a nullable string defaulting to null,
 * so any absent key stays null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * mtu is also a String, so Gson does no numeric parsing or range check on it.
 */
data class Static (
    @field:SerializedName("vice_ipaddr")
    val viceIpaddr: String? = null,
    @field:SerializedName("ipaddr")
    val ipaddr: String? = null, //IP地址
    @field:SerializedName("netmask")
    val netmask: String? = null, //子网掩码
    @field:SerializedName("gateway")
    val gateway: String? = null, //默认网关
    @field:SerializedName("pri_dns")
    val priDns: String? = null, //首选DNS服务器
    @field:SerializedName("snd_dns")
    val sndDns: String? = null, //备用DNS服务器
    @field:SerializedName("mtu")
    val mtu: String? = null,
    @field:SerializedName("ifname")
    val ifname: String? = null
)
