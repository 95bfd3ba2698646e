/*
 * Holds one nullable key string, the same shape as KeyBean.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class KeyInfo(

    val key: String? = null,

)
