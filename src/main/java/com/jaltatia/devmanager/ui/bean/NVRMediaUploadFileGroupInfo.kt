/*
 * Represents one expandable group in a list view: its children are the file entries held in
 * fileList, and listStatus labels the group. Equality and hashCode use only listStatus, so groups
 * are identified by status, whatever files they hold.
 */
package com.jaltatia.devmanager.ui.bean

import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface
import tracelog.MethodTrace

data class NVRMediaUploadFileGroupInfo(
    var listStatus: NVRMediaUploadListStatus = NVRMediaUploadListStatus.FAILED,
    val fileList: MutableList<NVRMediaUploadFileInfo> = mutableListOf()
): ListNodeInterface.GroupNode{
    override fun isExpandable(): Boolean = true
    override fun getChildCount(): Int {
            MethodTrace.enter(28985)
            val size = fileList.size
            MethodTrace.exit(28985)
            return size
        }

    /**
     * Out-of-range positions, negative ones included, give null instead of throwing.
     */
    fun getFileOrNull(pos: Int): NVRMediaUploadFileInfo?{
        MethodTrace.enter(28983)
        val fileInfo = fileList.getOrNull(pos)
        MethodTrace.exit(28983)
        return fileInfo
    }

    /**
     * The copy gets a new list, so adding or removing files there leaves this group's list alone,
     * but both lists point at the same file info objects.
     */
    fun copy(): NVRMediaUploadFileGroupInfo {
        MethodTrace.enter(28991)
        val groupInfo = NVRMediaUploadFileGroupInfo(listStatus, fileList.toMutableList())
        MethodTrace.exit(28991)
        return groupInfo
    }

    override fun hashCode(): Int {
        MethodTrace.enter(29003)
        val hashCode = listStatus.hashCode()
        MethodTrace.exit(29003)
        return hashCode
    }

    /**
     * Files are ignored here, which matches hashCode: two groups with the same status and
     * different files are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other === this || (other is NVRMediaUploadFileGroupInfo && listStatus == other.listStatus)
    }

}
