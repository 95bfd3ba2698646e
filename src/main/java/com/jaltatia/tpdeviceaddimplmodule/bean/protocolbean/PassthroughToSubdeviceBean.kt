/*
 * Pairs a subdevice mac with an untyped msg payload, both nullable.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class PassthroughToSubdeviceBean(val mac: String? = null, val msg: Any? = null)
