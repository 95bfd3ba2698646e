/*
 * Carries an optional ICC ID and an optional integer orientation, both null by default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class GetCardInfoByQRCode(
    val iccId: String? = null,
    val orientation: Int? = null
)
