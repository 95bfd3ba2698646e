/*
 * Supplies the method field that request beans such as Hyfi inherit.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

/**
 * Because method lives here and not in subclass constructors, data-class equals and toString
 * ignore it.
 */
open class Method(
    val method: String,
)
