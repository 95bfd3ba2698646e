/*
 * Mutable holder for an extra-long storage switch and its type code, which start as false and -1.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

data class ExtraLongStorageInfo (
    var isExtraLongStorageEnabled: Boolean = false,
    var extraLongStorageType: Int = -1
)
