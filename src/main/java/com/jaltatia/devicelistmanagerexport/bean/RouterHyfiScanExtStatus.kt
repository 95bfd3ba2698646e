package com.jaltatia.devicelistmanagerexport.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Status defaults to 0 when the field is absent.
 */
class RouterHyfiScanExtStatus(
        @c_2("status")
        val status: Int = 0)
