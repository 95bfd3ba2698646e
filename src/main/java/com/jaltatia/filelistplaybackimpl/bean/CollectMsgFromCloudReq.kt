package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.CollectMsgSnapshotInfo
import com.jaltatia.tplibcomm.bean.CollectMsgVideoFileInfo

import tracelog.MethodTrace

/**
 * Only deviceId is non-null among the strings; channelNum, file infos and extraContent may be
 * null.
 */
data class CollectMsgFromCloudReq(
    val deviceId: String,
    val channelNum: String?,
    val msgIndex: Long,
    val msgTimestamp: Long,
    val fileType: Int,
    val videoFileInfo: CollectMsgVideoFileInfo?,
    val snapshotFileInfo: CollectMsgSnapshotInfo?,
    val extraContent: String?
){
    /**
     * MethodTrace.enter and MethodTrace.exit bracket construction with the same id, 29759; keep both
     * calls paired with that id so traces stay matched.
     */
    init {
        MethodTrace.enter(29759)
        MethodTrace.exit(29759)
    }
}
