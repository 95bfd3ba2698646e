/*
 * Holds one cloud notification service package for an account and converts it into a
 * CloudStorageServiceInfo. The service state comes from isPaid and serviceRemainTime. A
 * CloudPushInfoBean's reminder switches can refine that state, and it is then mapped to an integer
 * code for the storage object. All three toCloudStorageServiceInfo overloads lead into the one
 * that takes a CloudNotificationState, and getRemainDay reuses that conversion.
 */
package com.jaltatia.tpserviceexportmodule.bean

import tracelog.MethodTrace

const val ORIGIN_FROM_SMART_CLOUD_SEND = "intelligentStoPresent"

data class CloudNotificationServiceInfo(
    val serviceEndTimestamp: Long,
    val serviceRemainTime: Long,
    val isPaid: Boolean,
    val usingPkgNum: Int,
    val productId: Int,
    val productName: String,
    val totalReminders: Int,
    val leftReminders: Int,
    val relatedServiceList: List<String>,
    val pkgId: Long,
    val pkgStartTimestamp: Long,
    val pkgEndTimestamp: Long,
    val totalServiceTime: Long,
    val origin: String
) {
    
    /**
     * The codes are: USING gives 1, any of the three paused states gives 2, UNPAID gives 5, and
     * every other state, such as EXPIRED, gives 3.
     */
    private fun getTransferServiceState(state: CloudNotificationState): Int {
        MethodTrace.enter(32031)
        return when (state) {
            CloudNotificationState.USING -> {
                1
            }
            CloudNotificationState.ALL_PAUSED, CloudNotificationState.PHONE_PAUSED, CloudNotificationState.MESSAGE_PAUSED -> {
                2
            }
            CloudNotificationState.UNPAID -> {
                5
            }
            else -> {
                3
            }
        }.apply { 
            MethodTrace.exit(32031)
        }
    }

    init {
        MethodTrace.enter(31944)
        MethodTrace.exit(31944)
    }

    /**
     * Builds a whole CloudStorageServiceInfo from the plain service state only to read its
     * remainDay, so each call pays for a full conversion.
     */
    fun getRemainDay(): Long {
        MethodTrace.enter(32073)
        return this.toCloudStorageServiceInfo().remainDay.apply {
            MethodTrace.exit(32073)
        }
    }

    /**
     * Payment is checked first. An unpaid package is UNPAID whatever its remaining time. A paid
     * package with serviceRemainTime 0 is EXPIRED, and one with 1 or more is USING.
     */
    fun getServiceState(): CloudNotificationState {
        return when {
            this.isPaid && this.serviceRemainTime <= 0 -> {
                CloudNotificationState.EXPIRED
            }
            this.isPaid && this.serviceRemainTime > 0 -> {
                CloudNotificationState.USING
            }
            else -> {
                CloudNotificationState.UNPAID
            }
        }
    }

    /**
     * The switches only refine an active service. For example, phone on and SMS off gives
     * MESSAGE_PAUSED, which names the channel that is off.
     */
    fun getTransferServiceStateByReminderInfo(info: CloudPushInfoBean) : CloudNotificationState {
        MethodTrace.enter(32016)
        return if (this.getServiceState() == CloudNotificationState.USING) {
            when {
                !info.isPhoneRemindOn && !info.isShortMsgPushOn -> CloudNotificationState.ALL_PAUSED
                info.isPhoneRemindOn && !info.isShortMsgPushOn -> CloudNotificationState.MESSAGE_PAUSED
                !info.isPhoneRemindOn && info.isShortMsgPushOn -> CloudNotificationState.PHONE_PAUSED
                else -> CloudNotificationState.USING
            }
        } else {
            // An expired or unpaid state passes through unchanged, so the reminder switches cannot
            // hide it.
            this.getServiceState()
        }.apply {
            MethodTrace.exit(32016)
        }
    }

    fun hasAIAssistantService(): Boolean {
        MethodTrace.enter(31997)
        return this.relatedServiceList.contains("aiAssistant").apply {
            MethodTrace.exit(31997)
        }
    }

    fun isOriginFromSmartCloudSend(): Boolean {
        MethodTrace.enter(32074)
        // Uses the same literal as ORIGIN_FROM_SMART_CLOUD_SEND, and the match is exact and
        // case-sensitive.
        return (this.origin == "intelligentStoPresent").apply {
            MethodTrace.exit(32074)
        }
    }

    fun toCloudStorageServiceInfo() : CloudStorageServiceInfo {
        MethodTrace.enter(32037)
        return this.toCloudStorageServiceInfo(this.getServiceState()).apply {
            MethodTrace.exit(32037)
        }
    }

    fun toCloudStorageServiceInfo(info: CloudPushInfoBean) : CloudStorageServiceInfo {
        MethodTrace.enter(32042)
        return toCloudStorageServiceInfo(this.getTransferServiceStateByReminderInfo(info)).apply {
            MethodTrace.exit(32042)
        }
    }

    fun toCloudStorageServiceInfo(serviceState: CloudNotificationState) : CloudStorageServiceInfo {
        MethodTrace.enter(32069)
        // The arguments are positional, so their order must follow the CloudStorageServiceInfo
        // constructor. Apart from this package's own values, the remaining arguments are fixed
        // literals.
        val cloudInfo = CloudStorageServiceInfo(
            this.pkgId.toString(),
            this.usingPkgNum, -1, "", -1,
            this.pkgStartTimestamp, this.pkgEndTimestamp, 1,
            getTransferServiceState(serviceState), true, productId, productName,
            serviceRemainTime, serviceEndTimestamp, true,
            -1, -1, 16, false, isPaid, -1,
            this.totalServiceTime
        )
        cloudInfo.setHasAIAssistantService(hasAIAssistantService())

        // The state is read back from cloudInfo. When it equals the paused code 2, the two
        // reminder flags are set to show which channel is paused; for example, PHONE_PAUSED
        // disables phone reminders and keeps message reminders enabled.
        if (cloudInfo.state == 2) {
            when (serviceState) {
                CloudNotificationState.MESSAGE_PAUSED -> {
                    cloudInfo.isPhoneReminderEnable = true
                    cloudInfo.isMessageReminderEnable = false
                }
                CloudNotificationState.ALL_PAUSED -> {
                    cloudInfo.isPhoneReminderEnable = false
                    cloudInfo.isMessageReminderEnable = false
                }
                CloudNotificationState.PHONE_PAUSED -> {
                    cloudInfo.isPhoneReminderEnable = false
                    cloudInfo.isMessageReminderEnable = true
                }
                else -> {}
            }
        }
        return cloudInfo.apply {
            MethodTrace.exit(32069)
        }
    }
}
