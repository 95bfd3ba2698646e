/*
 * Groups the cloud-storage events of one date by passing both to the exported base class. It adds
 * a check that scans that same list for download items still in progress.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tpfilelistplaybackexport.bean.CloudStorageRecordGroupInfoExport
import com.jaltatia.tplibcomm.bean.CloudStorageEvent

import java.util.ArrayList

import tracelog.MethodTrace

open class CloudStorageRecordGroupInfo(date: String, private val itemInfo: ArrayList<CloudStorageEvent>):
    CloudStorageRecordGroupInfoExport(date, itemInfo) {

    init {
        MethodTrace.enter(29254)
        MethodTrace.exit(29254)
    }

    // 状态 5 或 1 的下载项视为仍在下载中
    fun hasItemDownloading(): Boolean {
        MethodTrace.enter(29275)
        // Returns at the first match and closes the trace before each return, so enter and exit
        // stay paired on both paths. An empty list gives false.
        itemInfo.forEach {
            if (it is CloudStorageDownloadItem && (it.status == 5 || it.status == 1)) {
                MethodTrace.exit(29275)
                return true
            }
        }
        MethodTrace.exit(29275)
        return false
    }
}
