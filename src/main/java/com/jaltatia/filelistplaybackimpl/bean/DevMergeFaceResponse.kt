package com.jaltatia.filelistplaybackimpl.bean

import json.JsonKeyName

/**
 * The face gallery may be absent, so callers must handle null.
 */
data class DevMergeFaceResponse(
    @JsonKeyName(value = "face_gallery") val pelriNix: DevMergedFaceInfoWrapper?
) {
}
