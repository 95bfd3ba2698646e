/*
 * Clears the fragment's discovering flag when the reported local device load step is
 * LOCAL_DEV_DISCOVER_FINISH. Every other step leaves the flag unchanged.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.value.LocalDevLoadStep
import tracelog.MethodTrace

internal class DiscoverFinishListener(private val fragment: DeviceListAllFragment) : (Int) -> Unit {

    override fun invoke(step: Int) {
        MethodTrace.enter(46471)
        onDiscoverChanged(step)
        MethodTrace.exit(46471)
    }

    private fun onDiscoverChanged(step: Int) {
        MethodTrace.enter(46467)
        // Steps arrive as Int ordinals, so reordering the enum's constants changes which number
        // matches here.
        if (step == LocalDevLoadStep.LOCAL_DEV_DISCOVER_FINISH.ordinal) {
            fragment.discovering = false
        }
        MethodTrace.exit(46467)
    }
}
