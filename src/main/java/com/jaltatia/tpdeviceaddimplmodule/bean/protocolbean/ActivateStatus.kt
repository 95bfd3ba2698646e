/*
 * Pairs a device id with its activation status and an optional nested response.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ActivateStatus(val deviceId: String? = "",
                    val activateStatus: Int? = 0,
                    val responseData: ActivateStatusResponseData? = null)
