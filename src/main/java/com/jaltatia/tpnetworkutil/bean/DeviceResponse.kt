/*
 * Device reply parsed by Gson: the JSON key error_code fills errorCode, and result is nullable.
 */
package com.jaltatia.tpnetworkutil.bean

import com.google.gson.annotations.SerializedName

internal data class DeviceResponse(
	@SerializedName("error_code")
	val errorCode: Int,
	val result: DevResultRes?
)
