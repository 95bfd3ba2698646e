/*
 * Holds the outcome of binding a router, identified by MAC address.
 */
package app.devicelist2

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean

data class BindRouterResultInfo(val err: Int, val mac: String, val bindAccountType: DeviceBindAccountTypeBean? = null) {
}
