/*
 * Suggests a display aspect ratio and scale mode for rendered video. checkUpdateDisplayRatio can
 * reorient the video ratio to match a main ratio set through setMainRatio. It then snaps the ratio
 * to the nearest supported value and reports a change only when the current scale mode calls for
 * one. The last parameters are remembered so that repeated identical checks are skipped.
 */
package com.jaltatia.media.common

import com.jaltatia.util.TPTransformUtils
import kotlin.math.abs
import tracelog.MethodTrace

class TPRenderRatioAdvisor {

    /**
     * A value of zero or below leaves the incoming video ratio unchanged.
     */
    private var mainRatio: Float = 0f
    /**
     * Snapping candidates, ordered from narrow to wide.
     */
    private val supportRatios: ArrayList<Float> = arrayListOf(
        9f / 32f,
        3f / 8f,
        1f / 2f,
        9f / 16f,
        3f / 4f,
        1f,
        9f / 8f,
        4f / 3f,
        16f / 9f
    )

    init {
        MethodTrace.enter(53644)
        MethodTrace.exit(53644)
    }

    /**
     * Returns the ratio unchanged when it exactly equals a supported entry, and otherwise the
     * nearest one. For example, 0.7 is 0.05 from 3/4 and 0.1375 from 9/16, so it becomes 0.75. On
     * a tie the earlier entry wins, because only a strictly smaller gap replaces the current best.
     */
    private fun advisedRatio(ratio: Float): Float {
        MethodTrace.enter(53697)
        var result = ratio
        if (!supportRatios.contains(result)) {
            // 取与原比例差值最小的支持比例
            val index = supportRatios.iterator().run {
                // An empty list yields null, and the ratio is then left as it is.
                when {
                    hasNext() -> {
                        var minRatio = next()
                        var minRatioGap = abs(minRatio - result)
                        while (hasNext()){
                            val itRatio = next()
                            val itRatioGap = abs(itRatio - result)
                            if(minRatioGap.compareTo(itRatioGap) > 0){
                                minRatio = itRatio
                                minRatioGap = itRatioGap
                            }
                        }
                        minRatio
                    }
                    else -> null
                }
            }
            if (index != null) {
                result = index
            }
        }
        MethodTrace.exit(53697)
        return result
    }

    private var lastCheckParam: CheckRatioParam? = null

    fun checkUpdateDisplayRatio(ratioParam: CheckRatioParam): CheckRatioResult? {
        MethodTrace.enter(53663)
        // A call whose parameters equal the previous ones, or one with scale mode 2, returns null,
        // meaning there is nothing to update.
        if (ratioParam == lastCheckParam || ratioParam.curScaleMode == 2) {
            MethodTrace.exit(53663)
            return null
        }
        // The saved parameters keep the original videoRatio; the adjusted value is held locally.
        lastCheckParam = ratioParam
        val result = CheckRatioResult()

        var videoRatio = ratioParam.videoRatio
        // When mainRatio and the video ratio lie on opposite sides of 1, the reciprocal of
        // mainRatio is used. For example, mainRatio 16/9 with videoRatio 0.5 gives 9/16.
        if (mainRatio > 0) {
            videoRatio =
                if ((mainRatio - 1f) * (ratioParam.videoRatio - 1f) < 0) 1 / mainRatio else mainRatio
        }

        val advisedRatio = advisedRatio(videoRatio)
        // Scale modes other than 0 and 1 get an empty result with no advice.
        when (ratioParam.curScaleMode) {
            0 -> {//全屏铺满
                if ((videoRatio - 1f) * (ratioParam.screenRatio - 1f) < 0) {//若屏幕比和视频比一个为多，一个为少，必须改为缩略或平铺
                    result.advisedScaleMode = 1
                    if (!TPTransformUtils.equalsFloat(ratioParam.curDisplayRatio, advisedRatio)) {
                        result.advisedRatio = advisedRatio
                    }
                }
            }
            1 -> {//缩略
                if (!TPTransformUtils.equalsFloat(ratioParam.curDisplayRatio, advisedRatio)) {
                    result.advisedRatio = advisedRatio
                }
            }
        }

        MethodTrace.exit(53663)
        return result
    }

    fun setMainRatio(mainRatio: Float) {
        this.mainRatio = mainRatio
    }
}
