/*
 * Pairs the video and picture quotas, and either of them may be null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class HardDiskManagerQuotaSpaceInfo(
    val video: HardDiskManagerQuotaInfo? = null,
    val picture: HardDiskManagerQuotaInfo? = null
)
