/*
 * Holds one optional name string, serialized under its own property name.
 */
package com.jaltatia.devmanager.ui.bean

data class ReqGetNetworkSpeakerMsgPushBean(
    val name: String? = null
)
