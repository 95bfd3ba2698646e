package com.jaltatia.tpdevicesettingimplmodule.bean

import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication

/**
 * State of one NVR diagnosis item, as the detect screen shows it; value is the item view's status
 * attribute (the STATUS_* codes of NVRDetectBean), defaultText the status word the item's title shows.
 */
enum class NVRDetectionStatus(val value: Int, private val textRes: Int) {
    NONE(STATUS_NONE, StringRes.nvr_detect_status_none),
    DETECTING(STATUS_DETECTING, StringRes.nvr_detect_status_detecting),
    NORMAL(STATUS_NORMAL, StringRes.nvr_detect_status_normal),
    OPTIMIZABLE(STATUS_OPTIMIZABLE, StringRes.nvr_detect_status_optimizable),
    ABNORMAL(STATUS_ABNORMAL, StringRes.nvr_detect_status_abnormal),
    UNDETERMINED(STATUS_UNDETERMINED, StringRes.nvr_detect_status_undetermined),
    INTERRUPT(STATUS_INTERRUPT, StringRes.nvr_detect_status_interrupt);

    val defaultText: String
        get() = BaseApplication.getInstance().getString(textRes)
}
