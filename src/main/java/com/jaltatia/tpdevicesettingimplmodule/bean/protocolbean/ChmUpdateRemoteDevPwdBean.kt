/*
 * Holds nullable id, username and password strings, with no serialized-name annotations.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ChmUpdateRemoteDevPwdBean(
    val id: String? = null,
    val username: String? = null,
    val password: String? = null
)
