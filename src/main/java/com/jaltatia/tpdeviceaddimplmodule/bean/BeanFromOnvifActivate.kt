/*
 * Wraps a discovered ONVIF device with a selection flag and an activate value so that lists of
 * these wrappers can be sorted.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif

data class BeanFromOnvifActivate(var deviceBeanFromOnvif: DeviceBeanFromOnvif, var selectedStatus: Boolean, var activate: Int): Comparable<BeanFromOnvifActivate> {
    /**
     * Only the broadcast addresses derived from the two ip fields decide the order; selectedStatus
     * and activate have no effect on it.
     */
    override fun compareTo(other: BeanFromOnvifActivate): Int {
        // Both broadcast addresses are computed through this bean's own device
        val res = this.deviceBeanFromOnvif.getIPBroadcastAddress(this.deviceBeanFromOnvif.ip).compareTo(this.deviceBeanFromOnvif.getIPBroadcastAddress(other.deviceBeanFromOnvif.ip))
        return res
    }
}
