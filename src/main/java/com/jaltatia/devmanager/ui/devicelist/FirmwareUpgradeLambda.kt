/*
 * A deferred action that opens firmware upgrade for one device. Cloud routers and SMB routers go
 * to the fragment's router upgrade screen, and every other device goes to the general one.
 */
package com.jaltatia.devmanager.ui.devicelist

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

internal class FirmwareUpgradeLambda(
    private val device: DeviceForList,
    private val fragment: DeviceListAllFragment
) : () -> Unit {

    override fun invoke() {
        MethodTrace.enter(46827)
        upgradeFirmware()
        MethodTrace.exit(46827)
    }

    private fun upgradeFirmware() {
        MethodTrace.enter(46825)
        // isRouter alone is not checked here, so a router that is neither cloud nor SMB takes the
        // general upgrade path.
        if (device.isCloudRouter || device.isSmbRouter) {
            fragment.jumptoRouterFirmwareUpgrade(device)
        } else {
            fragment.jumpToFirmwareUpgrade(device)
        }
        MethodTrace.exit(46825)
    }

}
