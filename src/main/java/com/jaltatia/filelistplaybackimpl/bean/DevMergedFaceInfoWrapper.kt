package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Holds the merged face info, which may be null.
 */
data class DevMergedFaceInfoWrapper(@JsonKeyName(value = "merged_face_info") val mergedFaceInfo: MergedFaceInfo?) {
}
