/*
 * Reply to an image upload, with its error code and, under result, the upload details.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class CloudUploadImgResp(
    @field:SerializedName("error_code") val errorCode: Int? = null,
    @field:SerializedName("result") val result: CloudUploadImgResult? = null
)
