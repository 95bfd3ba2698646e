package com.jaltatia.media.common

/**
 * 视频比例和屏幕比例的检查结果
 * @property advisedRatio Float? 建议的curDisplayRatio值
 * @property advisedScaleMode Int? 建议的curScaleMode值
 */
data class CheckRatioResult(var advisedRatio: Float? = null, var advisedScaleMode: Int? = null)
