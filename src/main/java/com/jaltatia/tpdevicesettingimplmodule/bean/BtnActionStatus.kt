package com.jaltatia.tpdevicesettingimplmodule.bean

import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication

/** Progress of a diagnosis row's action; text is what its button shows meanwhile (none for NONE). */
enum class BtnActionStatus(private val textRes: Int) {
    NONE(0),
    DOING(StringRes.nvr_detect_optimizing),
    SUCCESS(StringRes.nvr_detect_optimize_success),
    FAIL(StringRes.nvr_detect_optimize_fail);

    val text: String
        get() = if (textRes == 0) "" else BaseApplication.getInstance().getString(textRes)
}
