package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * The face gallery may be absent, so callers must handle null.
 */
data class DevMergeFaceResponse(
    @JsonKeyName(value = "face_gallery") val pelriNix: DevMergedFaceInfoWrapper?
) {
}
