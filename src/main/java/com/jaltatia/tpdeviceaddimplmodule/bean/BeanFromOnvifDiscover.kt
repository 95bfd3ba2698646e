/*
 * Pairs a discovered ONVIF device with a selection flag that can change, while the device
 * reference stays fixed.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif

data class BeanFromOnvifDiscover(val deviceBeanFromOnvif: DeviceBeanFromOnvif, var selectedStatus: Boolean)
