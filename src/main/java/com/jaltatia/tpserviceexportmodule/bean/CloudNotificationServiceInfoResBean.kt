/*
 * Holds a cloud notification package as parsed from JSON, with every field nullable.
 * toCloudNotificationServiceInfo turns it into a CloudNotificationServiceInfo, passing a non-null
 * default for each absent value.
 */
package com.jaltatia.tpserviceexportmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace
import java.util.ArrayList

/**
 * Gson accepts either JSON key for the package timestamps: pkgStartTimestamp or startTimestamp,
 * and pkgEndTimestamp or endTimestamp.
 */
data class CloudNotificationServiceInfoResBean(
    val serviceEndTimestamp: Long?,
    val serviceRemainTime: Long?,
    val state: String?,
    val isPaid: Boolean?,
    val usingPkgNum: Int?,
    val productId: Int?,
    val productName: String?,
    val totalReminders: Int?,
    val leftReminders: Int?,
    val relatedServiceList: List<String>?,
    val pkgId: Long?,
    @SerializedName(alternate = ["startTimestamp"], value = "pkgStartTimestamp")
    val pkgStartTimestamp: Long?,
    @SerializedName(alternate = ["endTimestamp"], value = "pkgEndTimestamp")
    val pkgEndTimestamp: Long?,
    val totalServiceTime: Long?,
    val origin: String?

) {
    fun toCloudNotificationServiceInfo(): CloudNotificationServiceInfo {
        MethodTrace.enter(32382)
        // Missing numbers become -1, missing strings become empty and a missing list becomes a new
        // empty list. For example, a null leftReminders yields -1 and a null isPaid yields false,
        // so -1 can mean the response lacked the value.
        val xResult = CloudNotificationServiceInfo(
            serviceEndTimestamp ?: -1,
            serviceRemainTime ?: -1,
            isPaid ?: false,
            usingPkgNum ?: -1,
            productId ?: -1,
            productName ?: "",
            totalReminders ?: -1,
            leftReminders ?: -1,
            relatedServiceList ?: ArrayList(),
            pkgId ?: -1,
            pkgStartTimestamp ?: -1,
            pkgEndTimestamp ?: -1,
            totalServiceTime ?: -1,
            origin ?: ""

        )
        MethodTrace.exit(32382)
        return xResult
    }
}
