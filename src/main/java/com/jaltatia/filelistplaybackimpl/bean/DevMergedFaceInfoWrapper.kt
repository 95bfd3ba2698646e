package com.jaltatia.filelistplaybackimpl.bean

import json.JsonKeyName

/**
 * Holds the merged face info, which may be null.
 */
data class DevMergedFaceInfoWrapper(@JsonKeyName(value = "merged_face_info") val mergedFaceInfo: MergedFaceInfo?) {
}
