package com.jaltatia.tpdevicesettingimplmodule.bean

/** Network quality of one NVR channel in the diagnosis list. */
enum class ChnNetworkLevel(val value: Int) {
    NORMAL(0), CONGESTION(1), DISCONNECT(2)
}
