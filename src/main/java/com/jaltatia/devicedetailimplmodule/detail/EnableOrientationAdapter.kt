package com.jaltatia.devicedetailimplmodule.detail

/**
 * Implements (Boolean) -> Unit so the activity's orientation toggle can be passed anywhere a plain
 * boolean callback is expected.
 */
class EnableOrientationAdapter(private val activity: DeviceDetailActivity) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        setOrientationEnabled(p1)
    }


    fun setOrientationEnabled(enabled: Boolean) {
        activity.applyOrientationLock(enabled)
    }
}
