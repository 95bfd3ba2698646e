/*
 * Drives the UI around a robot control request. onRequest shows a loading indicator, and onFinish
 * hides it before branching on the error code. Code 0 opens the robot map for the device. Code
 * -40401 asks the robot service to show its dialog with a ReAuthRobotLambda. Any other code shows
 * the network error message as a toast.
 */
package com.jaltatia.devmanager.ui.devicelist

import androidx.fragment.app.FragmentActivity
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tprobotexportmodule.RobotControlCallback
import devicelist.ServiceLocator
import tracelog.MethodTrace

internal class RobotControlFinishCallback(
    private val fragment: DeviceListAllFragment,
    private val device: DeviceForList,
    private val activity: FragmentActivity
) : RobotControlCallback {

    override fun onRequest() {
        MethodTrace.enter(47333)
        fragment.showLoading("")
        MethodTrace.exit(47333)
    }

    override fun onFinish(errorCode: Int) {
        MethodTrace.enter(47350)
        // Dismissing first clears the indicator before any screen, dialog or toast from the
        // branches below appears.
        fragment.dismissLoading()
        when (errorCode) {
            0 -> {
                fragment.toRobotMapActivity(device)
            }
            -40401 -> {
                ServiceLocator.getRobotService()
                    .showRobotDialog(activity, fragment.childFragmentManager, ReAuthRobotLambda(fragment, device))
            }
            else -> {
                fragment.showToast(TPNetworkContext.getErrorMessage(errorCode))
            }
        }
        MethodTrace.exit(47350)
    }

}
