/*
 * Unwraps the JSON "merged_face_info" object, which is null when absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.google.gson.annotations.SerializedName

data class DevMergedFaceInfoWrapper(@SerializedName(value = "merged_face_info") val mergedFaceInfo: MergedFaceInfo?) {
}
