/*
 * Immutable holder of one nullable string that stays null unless supplied.
 */
package com.jaltatia.tpmineimplmodule.bean

data class GetDeviceSecurityCodeSignVerifyCodeResBean(
    val sessionId: String? = null
)
