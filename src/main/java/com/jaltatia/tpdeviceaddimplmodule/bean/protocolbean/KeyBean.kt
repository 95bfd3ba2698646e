/*
 * Holds one optional key string, null by default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class KeyBean(

    val key: String? = null,

)
