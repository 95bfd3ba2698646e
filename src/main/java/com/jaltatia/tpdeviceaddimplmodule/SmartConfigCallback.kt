/*
 * Declares the listener for smart config results: a status code and a device bean that may be
 * null.
 */
package com.jaltatia.tpdeviceaddimplmodule

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif

interface SmartConfigCallback {
    fun callback(status: Int, deviceBeanFromOnvif: DeviceBeanFromOnvif?)
}
