/*
 * Pairs a screen orientation with a play-window flag; defaults are portrait and true.
 */
package com.jaltatia.devicedetailexportmodule.bean

import android.content.pm.ActivityInfo

data class PageOrientationInfo(
    val orientation: Int = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
    val needClosePlayWindow: Boolean = true
)
