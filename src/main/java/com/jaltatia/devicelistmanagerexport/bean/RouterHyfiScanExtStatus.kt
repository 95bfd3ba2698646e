/*
 * Holds the scan status as an integer, which defaults to 0 when not supplied.
 */
package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName

class RouterHyfiScanExtStatus(
        @SerializedName("status")
        val status: Int = 0)
