package com.jaltatia.tpdevicesettingimplmodule.bean

import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication

/** Overall result of an NVR diagnosis run: the best until an item turns out optimizable or abnormal; text is its headline. */
enum class NVRDetectResult(private val textRes: Int) {
    DETECTING(StringRes.nvr_detect_result_detecting),
    PERFECT(StringRes.nvr_detect_result_perfect),
    EXCELLENT(StringRes.nvr_detect_result_excellent),
    OPTIMIZABLE(StringRes.nvr_detect_result_optimizable),
    INTERRUPT(StringRes.nvr_detect_result_interrupt);

    val text: String
        get() = BaseApplication.getInstance().getString(textRes)
}
