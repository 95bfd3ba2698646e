package com.jaltatia.tpdevicesettingimplmodule.bean

/** State of one NVR diagnosis item, as the detect screen shows it; value is the item view's status attribute. */
enum class NVRDetectionStatus(val value: Int) {
    NONE(0), DETECTING(1), NORMAL(2), OPTIMIZABLE(3), ABNORMAL(4), UNDETERMINED(5), INTERRUPT(6)
}
