package com.jaltatia.tpshareimplmodule.core

import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpshareimplmodule.bean.ShareInfoDeviceBean
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Sends the shares of one-key share groups in group mode, one group after the other: a group's
 * request goes once the one before has answered. contactsName names whom the shares are for (the
 * one contact, or the multiple-contacts label) to the loading and result the subclass shows.
 */
abstract class ShareReqGroupAndNotSameTimeCallback(val contactsName: String) {
    abstract fun onLoading()

    abstract fun onDismiss()

    abstract fun onResult(result: List<Pair<Long, Int>>)

    /**
     * Sends the groups from the groupIndex-th on (shares whose shareGroupState is above 0, grouped by
     * group ID in their order). Each group's shares keep the request IDs its answer gives. The result
     * is one (device ID, error code) pair a group, its first share's device; null when no group is
     * left to send. onLoading and onDismiss bracket the requests. The pairs are returned to the
     * caller, which answers from them, and not also given to onResult.
     */
    suspend fun shareReqGroupAndNotSameTime(shareInfos: Array<ShareInfoDeviceBean>, groupIndex: Int): List<Pair<Long, Int>>? {
        val groups = shareInfos.filter { it.shareGroupInfo.shareGroupState > 0 }
            .groupBy { it.shareGroupInfo.groupID }.values.drop(groupIndex)
        if (groups.isEmpty()) {
            return null
        }
        onLoading()
        val result = ArrayList<Pair<Long, Int>>(groups.size)
        for (group in groups) {
            val response = suspendCancellableCoroutine { cont ->
                ShareManagerImpl.instance.shareReqAddDeviceShareV2(group.toTypedArray()) { cont.resume(it) }
            }
            val reqIDs = response?.result?.shareResultList.orEmpty().mapNotNull { it.shareId }
                .filter { it.isNotEmpty() }.joinToString(",")
            group.forEach { it.shareGroupInfo.shareReqIDs = reqIDs }
            result.add(Pair(group[0].shareDevice?.deviceID ?: 0L, response?.errorCode ?: TPNetworkContext.EC_NET_ERROR))
        }
        onDismiss()
        return result
    }
}
