/*
 * Request that passes "do" to Method and holds an optional wrapper, serialized as "chm", its own
 * property name.
 */
package com.jaltatia.devmanager.ui.bean

data class ReqGetNetworkSpeakerInfo(
    val chm: ReqGetNetworkSpeakerInfoWrapper? = null
) : Method("do")
