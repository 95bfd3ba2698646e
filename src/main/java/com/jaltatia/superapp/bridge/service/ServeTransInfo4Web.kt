/*
 * Converts a service-side transfer bean into a web-facing data class whose fields are all mutable
 * and all have defaults. An instance can therefore also be built empty and filled in later.
 */
package com.jaltatia.superapp.bridge.service

import com.jaltatia.tpserviceimplmodule.bean.ServeTransBean

data class ServeTransInfo4Web(
        var cloudDeviceID: String? = null,
        var channelID: Int = 0,
        var boundStatus: Int = 0,
        var transferablePackageNum: Int = 0,
        var serviceEndTimestamp: Long = 0,
        var isOnline: Boolean = false,
        var isPaused: Boolean = false,
        var deviceType: String? = null,
        var alias: String? = null
) {
    companion object {
        /**
         * Copies each field across unchanged, except that deviceID goes to cloudDeviceID and
         * transferableNum goes to transferablePackageNum. The nullable strings pass through as
         * given.
         */
        fun fromServeTransBean(serveTransBean: ServeTransBean): ServeTransInfo4Web {
            return ServeTransInfo4Web(
                    cloudDeviceID = serveTransBean.deviceID,
                    channelID = serveTransBean.channelID,
                    boundStatus = serveTransBean.boundStatus,
                    transferablePackageNum = serveTransBean.transferableNum,
                    serviceEndTimestamp = serveTransBean.serviceEndTimestamp,
                    isOnline = serveTransBean.isOnline,
                    isPaused = serveTransBean.isPaused,
                    deviceType = serveTransBean.deviceType,
                    alias = serveTransBean.alias
            )
        }
    }
}
