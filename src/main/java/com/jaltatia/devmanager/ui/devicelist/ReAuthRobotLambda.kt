/*
 * A deferred action that shows the fragment's robot re-authorization dialog for one device.
 * RobotControlFinishCallback hands it to the robot service when control fails with -40401.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

internal class ReAuthRobotLambda(
    private val fragment: DeviceListAllFragment,
    private val device: DeviceForList
) : () -> Unit {
    override fun invoke() {
        MethodTrace.enter(47310)
        showReAuthDialog()
        MethodTrace.exit(47310)
    }

    private fun showReAuthDialog() {
        MethodTrace.enter(47308)
        fragment.showReAuthRobotDialog(device)
        MethodTrace.exit(47308)
    }
}
