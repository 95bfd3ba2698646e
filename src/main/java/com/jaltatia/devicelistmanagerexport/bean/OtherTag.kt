/*
 * Data class wrapping one tagJson string, with equality by that value.
 */
package com.jaltatia.devicelistmanagerexport.bean

data class OtherTag(
    val tagJson: String,
)
