/*
 * Holds a call record as received and converts it into the exported CallRecordBean. The label and
 * icon are chosen from the peer's role and from whether the peer's user name matches the signed-in
 * account name. Every missing field is then replaced with a fixed default.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tpfilelistplaybackexport.bean.CallRecordBean
import com.jaltatia.tplibcomm.app.BaseApplication
import app.res.ids4.DrawableIds
import app.res.ids4.ServiceLocator
import app.res.StringRes
import tracelog.MethodTrace

data class CallRecordRespBean(
    val timestamp: String? = null,
    var resources: ArrayList<String>? = null,
    val cloudStorageStatus: Int? = null,
    val snapshotUrl: String? = null,
    val callStatus: String? = null,
    val callDuration: Int? = null,
    val peerNodeInfo: PeerNodeInfoResp? = null
) {
    /**
     * Role codes matched against peerNodeInfo.role; a null role or any other value leaves the
     * label empty and the icon at -1.
     */
    val ROLE_INITIATOR = 1
    val ROLE_RESPONSER = 2

    fun toCallRecordBean(): CallRecordBean {
        MethodTrace.begin(26037)
        val currentName = ServiceLocator.accountService.getAccountName()
        var timeName: String? = null
        var iconId: Int? = null

        if (peerNodeInfo != null) {
            if (peerNodeInfo.role != null && peerNodeInfo.role == ROLE_INITIATOR) {
                // The "self" string is used when the peer is the current account; otherwise the
                // peer's user name is formatted into the "other" string.
                timeName = if (peerNodeInfo.userName == currentName) {
                    BaseApplication.getInstance().getString(StringRes.callRecordInitiatorSelf)
                } else {
                    BaseApplication.getInstance().getString(StringRes.callRecordInitiatorOther, peerNodeInfo.userName)
                }
                iconId = DrawableIds.callRecordInitiator
            } else if(peerNodeInfo.role != null && peerNodeInfo.role == ROLE_RESPONSER) {
                timeName = if (peerNodeInfo.userName == currentName) {
                    BaseApplication.getInstance().getString(StringRes.callRecordResponderSelf)
                } else {
                    BaseApplication.getInstance().getString(StringRes.callRecordResponderOther, peerNodeInfo.userName)
                }
                iconId = DrawableIds.callRecordResponder
            }
        }

        // Only cloudStorageStatus 1 gives true; null, 0 or 2 all give false. Missing fields fall
        // back as follows: callStatus becomes "NONE", callDuration becomes -1, and snapshotUrl
        // becomes an empty string.
        val callRecordBean = CallRecordBean(
            timestamp?.toLong() ?: 0,
            snapshotUrl ?: "",
            if(cloudStorageStatus != null && cloudStorageStatus == 1) true else false,
            callStatus ?: "NONE",
            callDuration ?: -1,
            timeName ?: "",
            iconId ?: -1
        )
        MethodTrace.end(26037)
        return callRecordBean
    }
}
