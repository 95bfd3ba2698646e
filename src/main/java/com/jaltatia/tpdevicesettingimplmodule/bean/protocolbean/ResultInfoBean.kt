/*
 * Holds one nullable online flag, left null when no value is passed.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ResultInfoBean(
    val online: Boolean? = null
)
