package com.jaltatia.tpdevicesettingimplmodule.bean

/** Progress of a diagnosis row's action. */
enum class BtnActionStatus {
    NONE, DOING, SUCCESS, FAIL
}
