/*
 * Carries video, screen and current display ratios together with the current scale mode.
 */
package com.jaltatia.media.common

data class CheckRatioParam(var videoRatio: Float, val screenRatio: Float, val curDisplayRatio: Float, val curScaleMode: Int)
