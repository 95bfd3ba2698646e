package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Both fields default to null, so callers must handle a missing error_code or result.
 */
data class CloudUploadImgResp(
    @field:JsonKeyName("error_code") val errorCode: Int? = null,
    @field:JsonKeyName("result") val result: CloudUploadImgResult? = null
)
