/*
 * Holds six nullable strings that default to null; only deviceBoundTplinkId can be reassigned
 * after construction, and equality compares all six.
 */
package com.jaltatia.tpmineimplmodule.bean

data class PostQRCodeInfoBean(
        val resultStr: String? = null,
        val tplinkId: String? = null,
        val deviceName: String? = null,
        val deviceModel: String? = null,
        val mac: String? = null,
        var deviceBoundTplinkId: String? = null
)
