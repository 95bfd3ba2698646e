package com.jaltatia.tpnetworkutil.bean

import json.JsonKeyName

/**
 * errorCode maps from the JSON key "error_code"; result may be null.
 */
internal data class DeviceResponse(
	@JsonKeyName("error_code")
	val errorCode: Int,
	val result: DevResultRes?
)
