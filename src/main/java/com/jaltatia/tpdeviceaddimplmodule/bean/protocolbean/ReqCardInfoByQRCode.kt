/*
 * Carries one optional QR code string, null unless set.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class ReqCardInfoByQRCode(
    val qrCode: String? = null
)
