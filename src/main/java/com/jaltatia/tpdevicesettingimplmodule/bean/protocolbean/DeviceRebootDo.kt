/*
 * Passes "do" to Method and carries one Reboot value named system.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class DeviceRebootDo(val system: Reboot) : Method("do")
