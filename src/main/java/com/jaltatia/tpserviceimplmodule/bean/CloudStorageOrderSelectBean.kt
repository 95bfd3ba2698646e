/*
 * Pairs an ONVIF device's order bean with whether it is currently selected for purchase. Equality,
 * hashing and text form cover both fields. Each method opens a MethodTrace span under its own id
 * and closes it before every return.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import tracelog.MethodTrace

/**
 * 用于表示云存储下单时对ONVIF设备的选购状态
 */
data class CloudStorageOrderSelectBean(
    var deviceBeanFromOnvif: CloudStorageOrderBean,
    var selectedStatus: Boolean
) {

    override fun equals(other: Any?): Boolean {
        MethodTrace.begin(13498)
        if (this === other) {
            MethodTrace.end(13498)
            return true
        }
        if (other !is CloudStorageOrderSelectBean) {
            MethodTrace.end(13498)
            return false
        }

        // The device is compared first, so the selection flag only decides the result when the
        // devices already match.
        if (deviceBeanFromOnvif != other.deviceBeanFromOnvif) {
            MethodTrace.end(13498)
            return false
        }
        if (selectedStatus != other.selectedStatus) {
            MethodTrace.end(13498)
            return false
        }

        MethodTrace.end(13498)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.begin(13492)
        var result = deviceBeanFromOnvif.hashCode()
        // Combines the two fields with a 31 multiplier. For example, a device hash of 10 gives 310
        // when unselected and 311 when selected.
        result = 31 * result + (if (selectedStatus) 1 else 0)
        MethodTrace.end(13492)
        return result
    }

    override fun toString(): String {
        MethodTrace.begin(13484)
        val string =
            "CloudStorageOrderSelectBean(deviceBeanFromOnvif=$deviceBeanFromOnvif, selectedStatus=$selectedStatus)"
        MethodTrace.end(13484)
        return string
    }


}
