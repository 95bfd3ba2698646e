/*
 * Optional beta flags; setNetworkBetaConfig sends each null as false, in declared order.
 */
package com.jaltatia.tppipemanager.bean

data class NetworkBetaConfigBean(
    val preRelayForbid: Boolean? = null,
    val stunForbid: Boolean? = null,
    val pipeLogAllowed: Boolean? = null,
    val stunLogAllowed: Boolean? = null,
    val relayLogAllowed: Boolean? = null,
    val ioLogAllowed: Boolean? = null
)
