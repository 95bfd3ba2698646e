/*
 * Wraps a single non-null deviceId to send as a request.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class GeneralDeviceIdRequestBean(
        val deviceId: String
) {
        /**
         * Emits its trace pair, id 15790, each time an instance is built, including through
         * copy().
         */
        init {
                MethodTrace.enter(15790)
                MethodTrace.exit(15790)
        }
}
