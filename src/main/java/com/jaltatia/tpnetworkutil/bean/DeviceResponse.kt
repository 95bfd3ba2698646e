package com.jaltatia.tpnetworkutil.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * errorCode maps from the JSON key "error_code"; result may be null.
 */
internal data class DeviceResponse(
	@JsonKeyName("error_code")
	val errorCode: Int,
	val result: DevResultRes?
)
