/*
 * A channel can take message push only when it is active and supports push, and its related device
 * is not deposited from others. A missing related device counts as not deposited.
 */
package app.devicelist.util

import com.jaltatia.devicelistmanagerexport.bean.ChannelForList
import tracelog.MethodTrace

fun ChannelForList.isChannelPushable(): Boolean {
    MethodTrace.enter(77739)
    val pushable = this.relatedDevice?.isDepositFromOthers != true && this.isActive() && this.isSupportMessagePush
    MethodTrace.exit(77739)
    return pushable
}
