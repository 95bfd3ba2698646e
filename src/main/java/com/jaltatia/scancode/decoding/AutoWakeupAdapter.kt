package com.jaltatia.scancode.decoding

import com.google.zxing.BarcodeFormat

/**
 * The barcode formats the scanner reads when its caller names none, in the order they are tried:
 * QR codes first, then the one-dimensional product and industrial codes, then Data Matrix.
 */
object AutoWakeupAdapter {
    @JvmField
    val primaryFormats: List<BarcodeFormat> = listOf(BarcodeFormat.QR_CODE)

    @JvmField
    val secondaryFormats: List<BarcodeFormat> = listOf(
        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
        BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF
    )

    @JvmField
    val tertiaryFormats: List<BarcodeFormat> = listOf(BarcodeFormat.DATA_MATRIX)
}
