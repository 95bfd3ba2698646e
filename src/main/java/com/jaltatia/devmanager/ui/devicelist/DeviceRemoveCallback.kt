/*
 * Finishes a device removal started from DeviceListAllFragment. onFinish hides the loading
 * indicator and then branches on the error code. Code 0 removes the device's group, keyed by its
 * MAC, through the device list service. Code -40401 shows nothing, and any other code shows the
 * network error message as a toast. onLoading does nothing.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.callback3.SimpleCallback
import app.resources.ResourceIds
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicelist.ServiceLocator
import tracelog.MethodTrace

internal class DeviceRemoveCallback(
    private val fragment: DeviceListAllFragment,
    private val device: DeviceForList
) : SimpleCallback {

    override fun onLoading() {
    }

    override fun onFinish(errorCode: Int) {
        MethodTrace.enter(45859)
        fragment.dismissLoading()
        when (errorCode) {
            0 -> {
                // SMB routers and plain routers get an extra notice toast before the group
                // removal; other devices go straight to it.
                if (device.isSmbRouter || device.isRouter) {
                    fragment.showToast(fragment.getString(ResourceIds.router_remove_notice))
                }
                ServiceLocator.getDeviceListService()
                    .removeDeviceGroups(listOf(device.mac).toCollection(ArrayList()), 0)
            }
            -40401 -> {}
            else -> fragment.showToast(TPNetworkContext.getErrorMessage(errorCode))
        }

        MethodTrace.exit(45859)
    }
}
