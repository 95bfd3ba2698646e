/*
 * Holds a flat, immutable snapshot of a cloud storage service record, built from a
 * CloudStorageServiceInfo by the companion factory. The factory reads each source value once and
 * copies it into the constructor. On the way, nullable strings become empty strings, the state is
 * turned into a string by CloudStorageServiceInfo.getRequestString, and a few values are renamed.
 * Because it is a data class, equality and copy() cover all constructor fields.
 */
package com.jaltatia.superapp.bridge.service

import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.UpgradePackageInfo

/**
 * Every parameter has a default, so an instance can be created with no arguments. Most numeric
 * defaults are zero, but channelID defaults to -1, and upgradePackageInfo is the only nullable
 * field.
 */
data class CloudServiceInfo4Web(
    val serviceID: String = "",
    val availablePackageNum: Int = 0,
    val serviceDuration: Int = 0,
    val serviceDurationUnit: String = "",
    val fileDuration: Int = 0,
    val startTimestamp: Long = 0,
    val endTimestamp: Long = 0,
    val origin: Int = 0,
    val state: String = "",
    val current: Boolean = false,
    val productID: Int = 0,
    val productName: String = "",
    val remainTime: Long = 0,
    val serviceEndTimestamp: Long = 0,
    val hasGetInfo: Boolean = false,
    val shareUserNum: Int = 0,
    val watchUserNum: Int = 0,
    val serviceType: Int = 0,
    val deviceNum: Int = 0,
    val usedDays: Int = 0,
    val remainDays: Long = 0,
    val orderId: String = "",
    val aiState: Int = 0,
    val productPropertyList: List<String> = emptyList(),
    val upgradePackageInfo: UpgradePackageInfo? = null,
    val isProbation: Boolean = false,
    val capacity: Long = 0,
    val totalServiceTime: Long = 0,
    val phoneCallTotalDegree: Int = 0,
    val phoneCallResidueDegree: Int = 0,
    val cloudDeviceID: String = "",
    val channelID: Int = -1,
    val isSupportLifeTimeService: Boolean = false,
    val hasAIAssistantService: Boolean = false,
    val isPhoneReminderEnable: Boolean = false,
    val isMessageReminderEnable: Boolean = false,
    val isUsedInMyCloudStorage: Boolean = false,
    val isTimeMiniatureEnable: Boolean = false,
    val isSelected: Boolean = false,
    val isOthers: Boolean = false
) {
    companion object {
        /**
         * Gives a non-null result for any non-null source. For example, a source whose serviceID
         * and productName are null yields "" for both, while its numeric and boolean values pass
         * through unchanged. productPropertyList is always set to an empty list, whatever the
         * source holds.
         */
        fun fromCloudStorageServiceInfo(cloudStorageServiceInfo: CloudStorageServiceInfo): CloudServiceInfo4Web {
            // Inside with, names on the right of each argument resolve to the source object's
            // members. hasGetInfo(), hasProbation() and hasAIAssistantService() are called as
            // methods rather than read as properties.
            return with(cloudStorageServiceInfo) {
                // The source's startTimeStamp, endTimeStamp, serviceEndTimeStamp, mealUsedDays and
                // remainDay are stored under the names startTimestamp, endTimestamp,
                // serviceEndTimestamp, usedDays and remainDays.
                CloudServiceInfo4Web(
                    serviceID = serviceID ?: "",
                    availablePackageNum = availablePackageNum,
                    serviceDuration = serviceDuration,
                    serviceDurationUnit = serviceDurationUnit ?: "",
                    fileDuration = fileDuration,
                    startTimestamp = startTimeStamp,
                    endTimestamp = endTimeStamp,
                    origin = origin,
                    state = CloudStorageServiceInfo.getRequestString(state),
                    current = isCurrent,
                    productID = productID,
                    productName = productName ?: "",
                    remainTime = remainTime,
                    serviceEndTimestamp = serviceEndTimeStamp,
                    hasGetInfo = hasGetInfo(),
                    shareUserNum = shareUserNum,
                    watchUserNum = watchUserNum,
                    serviceType = serviceType,
                    deviceNum = deviceNum,
                    usedDays = mealUsedDays,
                    remainDays = remainDay,
                    orderId = orderId ?: "",
                    aiState = aiState,
                    productPropertyList = emptyList(),
                    upgradePackageInfo = upgradePackageInfo,
                    isProbation = hasProbation(),
                    capacity = capacity,
                    totalServiceTime = totalServiceTime,
                    phoneCallTotalDegree = phoneCallTotalDegree,
                    phoneCallResidueDegree = phoneCallResidueDegree,
                    cloudDeviceID = cloudDeviceID ?: "",
                    channelID = channelID,
                    isSupportLifeTimeService = isSupportLifeTimeService,
                    hasAIAssistantService = hasAIAssistantService(),
                    isPhoneReminderEnable = isPhoneReminderEnable,
                    isMessageReminderEnable = isMessageReminderEnable,
                    isUsedInMyCloudStorage = isUsedInMyCloudStorage,
                    isTimeMiniatureEnable = isTimeMiniatureEnable,
                    isSelected = isSelected,
                    isOthers = isOthers
                )
            }
        }
    }
}
