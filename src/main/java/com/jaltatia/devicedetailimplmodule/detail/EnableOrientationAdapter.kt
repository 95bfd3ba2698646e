/*
 * Lets the activity's orientation lock be passed as a plain (Boolean) -> Unit callback; invoke and
 * setOrientationEnabled both forward the flag unchanged.
 */
package com.jaltatia.devicedetailimplmodule.detail

class EnableOrientationAdapter(private val activity: DeviceDetailActivity) :
    (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        setOrientationEnabled(enabled)
    }


    fun setOrientationEnabled(enabled: Boolean) {
        activity.applyOrientationLock(enabled)
    }
}
