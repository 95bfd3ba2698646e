package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is a nullable String defaulting to null, so a reply missing any key still builds;
 * numeric readings like rssi stay as text to parse.
 */
data class ConnectionBean(@JsonKeyName("link_type") val linkType: String? = null,
                          @JsonKeyName("rssi") val rssi: String? = null,
                          @JsonKeyName("downstream_rssi") val downstreamRssi: String? = null,
                          // 下行信号强度
                          @JsonKeyName("ssid") val ssid: String? = null, // 网络名
                          @JsonKeyName("rssi_percent") val rssiPercent: String? = null,
                          // 无线网络信号强度百分比
                          @JsonKeyName("package_loss_rate") val packageLossRate: String? = null,
                          // 丢包率
                          @JsonKeyName("latency") val latency: String? = null, // 延时
                          @JsonKeyName("error_code") val errorCode: Int? = null)
