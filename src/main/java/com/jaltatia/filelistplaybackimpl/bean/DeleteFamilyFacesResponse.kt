/*
 * Gson reply holding an error code and stranger face ids; the id list is null when its key is
 * absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DeleteFamilyFacesResponse(@SerializedName("error_code") val errorCode: Int,
                                     @SerializedName("stranger_face_id") val strangerFaceIds: List<String>? = null)
