package com.jaltatia.tpdevicesettingimplmodule.bean

/** Overall result of an NVR diagnosis run: the best until an item turns out optimizable or abnormal. */
enum class NVRDetectResult {
    DETECTING, PERFECT, EXCELLENT, OPTIMIZABLE, INTERRUPT
}
