/*
 * Gson wrapper for the "park_config" object; a missing key leaves parkConfig null.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ParkConfigWrapper(
        @SerializedName("park_config") val parkConfig: RawParkConfigBean?
)
