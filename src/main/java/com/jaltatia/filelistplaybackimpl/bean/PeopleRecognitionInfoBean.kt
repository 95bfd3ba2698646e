/*
 * Holds recognition settings, with enabled, sensitivity and display regions all arriving as
 * nullable strings.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class PeopleRecognitionInfoBean(
    val enabled: String?,
    val sensitivity: String?,
    @SerializedName("display_regions")
    val displayRegions: String?
)
