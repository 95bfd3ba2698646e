/*
 * Rename request that passes "do" to Method and carries the wrapped device info in "chm".
 */
package com.jaltatia.devmanager.ui.bean

class ReqSetNetworkSpeakerName(
    val chm: ReqSetNetworkSpeakerNameWrapper? = null
) : Method("do")
