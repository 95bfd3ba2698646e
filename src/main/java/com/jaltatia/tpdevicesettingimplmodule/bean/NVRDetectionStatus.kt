package com.jaltatia.tpdevicesettingimplmodule.bean

/** State of one NVR diagnosis item, as the detect screen shows it. */
enum class NVRDetectionStatus {
    NONE, DETECTING, NORMAL, OPTIMIZABLE, ABNORMAL, UNDETERMINED, INTERRUPT
}
