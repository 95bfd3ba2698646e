/*
 * Immutable preview data: file URL, height-to-width ratio, display ratio text and feature flags;
 * stitching defaults false.
 */
package com.jaltatia.tplibcomm.bean

data class CapturePreviewInfo(val fileUrl: String, val playerHeightWidthRatio: Float, val screenDisplayRatioStr: String,
                              val isSupportPrivacyCover: Boolean, val isSpecialRatio: Boolean, val isMultiSensorSyncStitch: Boolean = false)
