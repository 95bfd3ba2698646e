/*
 * Immutable holder of one nullable string that defaults to null when absent.
 */
package com.jaltatia.tpmineimplmodule.bean

data class GetDeviceSecurityCodeSignResBean(
    val deviceSecurityCodeSign: String? = null
)
