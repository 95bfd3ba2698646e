/*
 * Data class pairing a qrCode string with a devBrand string, compared by value.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class QRCode(
    val qrCode: String,
    val devBrand: String,
)
