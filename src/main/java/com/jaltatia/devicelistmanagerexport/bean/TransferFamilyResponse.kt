/*
 * Immutable holder for one integer state value and nothing else.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class TransferFamilyResponse(
    val state: Int
)
