/*
 * Top-level response whose "face_gallery" object holds the merged face info, or null.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevMergeFaceResponse(
    @SerializedName(value = "face_gallery") val pelriNix: DevMergedFaceInfoWrapper?
) {
}
