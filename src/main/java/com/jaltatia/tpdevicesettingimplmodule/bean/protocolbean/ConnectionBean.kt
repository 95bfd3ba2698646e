/*
 * Holds a device's connection-quality report parsed by Gson, mapping snake_case JSON keys to
 * properties. Every field is nullable with a null default, so keys missing from a reply stay null.
 * Values such as rssi, rssi_percent and latency are kept as strings, while error_code is parsed as
 * an Int.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ConnectionBean(@SerializedName("link_type") val linkType: String? = null,
                          @SerializedName("rssi") val rssi: String? = null,
                          @SerializedName("downstream_rssi") val downstreamRssi: String? = null,
                          // 下行信号强度
                          @SerializedName("ssid") val ssid: String? = null, // 网络名
                          @SerializedName("rssi_percent") val rssiPercent: String? = null,
                          // 无线网络信号强度百分比
                          @SerializedName("package_loss_rate") val packageLossRate: String? = null,
                          // 丢包率
                          @SerializedName("latency") val latency: String? = null, // 延时
                          @SerializedName("error_code") val errorCode: Int? = null)
