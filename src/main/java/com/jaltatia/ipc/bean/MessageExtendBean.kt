/*
 * Holds the optional extra details of a message (disk, face, visitor, sensor, alarm and more) as a
 * Serializable bean whose fields all come from constructor parameters with defaults. Construction
 * is traced: the first init block enters trace 24913 and the last one exits it, and since Kotlin
 * runs initializers in declaration order, every property initializer falls inside that span. Some
 * mutable properties wrap their setter in trace enter/exit calls, while the rest are plain var or
 * val. getDisk turns diskType and diskNum into a display label, and isLocalMessage classifies
 * msgSource.
 */
package com.jaltatia.ipc.bean

import java.io.Serializable
import tracelog.MethodTrace

/**
 * Codes matched by generateDiskName against diskType; any other value, including the default -1,
 * yields an empty label.
 */
private const val DISK_TYPE_SATA = 1
private const val DISK_TYPE_USB = 2
private const val DISK_TYPE_ESATA = 3
private const val DISK_TYPE_SDCARD = 4

/**
 * Text appended for the matching codes above, in the same order.
 */
private const val DISK_TYPE_SATA_STR = "SATA"
private const val DISK_TYPE_USB_STR = "USB"
private const val DISK_TYPE_ESATA_STR = "eSATA"
private const val DISK_TYPE_SDCARD_STR = "SDCard"

/**
 * Every parameter has a default, so a bean can be built with no arguments at all.
 */
class MessageExtendBean(
    diskType: Int = -1,
    diskNum: String = "",
    spkName: String = "",
    faceCategory: Int = -1,
    faceComment: String = "",
    visitorCategory: Int = -1,
    visitorComment: MutableList<String> = mutableListOf(),
    msgTitle: String = "",
    msgComment: String = "",
    guideType: Int = 1,
    chineseName: MutableList<String> = mutableListOf(),
    chineseTitle: MutableList<String> = mutableListOf(),
    eventStatus: Int = 0,
    upgradeVersion: String = "",
    chargeType: Int = 0,
    cardId: String = "",
    tplinkId: String = "",
    note: String = "",
    endReason: String = "",
    voiceText: String = "",
    eventDeviceName: String = "",
    siteType: String = "",
    userName: String = "",
    usageTime: Int = 0,
    aiDescription: String = "",
    sensorName: String = "",
    sensorNumber: Int = 0,
    alarmType: String = "",
    alarmValue: String = "",
    triggeredRuleList: List<String> = emptyList(),
    msgSource: Int = 2,
    miniatureTimestamp: Long = 0L
) : Serializable {

    // Quoted label such as "USB-1"; empty for an unknown disk type
    private fun generateDiskName(): String {
        MethodTrace.enter(25073)
        val diskName = buildString {
            append('"')
            // Example: diskType 2 and diskNum "1" produce "\"USB-1\"", with the quote characters
            // included in the result.
            when (diskType) {
                DISK_TYPE_SATA -> {
                    append(DISK_TYPE_SATA_STR)
                }
                DISK_TYPE_USB -> {
                    append(DISK_TYPE_USB_STR)
                }
                DISK_TYPE_ESATA -> {
                    append(DISK_TYPE_ESATA_STR)
                }
                DISK_TYPE_SDCARD -> {
                    append(DISK_TYPE_SDCARD_STR)
                }
                else -> {
                    // buildString is inline, so this return leaves generateDiskName itself; the
                    // exit trace has to be logged here because the one after the builder is
                    // skipped.
                    MethodTrace.exit(25073)
                    return ""
                }
            }
            // Reached only for a known type; diskNum is not checked, so an empty diskNum with type
            // 1 gives "\"SATA-\"".
            append('-')
            append(diskNum)
            append('"')
        }
        MethodTrace.exit(25073)
        return diskName
    }

    fun getDisk(): String {
        MethodTrace.enter(25063)
        val disk = generateDiskName()
        MethodTrace.exit(25063)
        return disk
    }

    /**
     * Opens the construction trace that the init block after the last property closes; both blocks
     * must keep their places around the property declarations.
     */
    init {
        MethodTrace.enter(24913)
    }

    var diskType = diskType

    /**
     * This setter and the others like it only add trace calls around the assignment; no value is
     * checked or changed.
     */
    var diskNum = diskNum
        set(value) {
            MethodTrace.enter(24971)
            field = value
            MethodTrace.exit(24971)
        }

    var spkName = spkName
        set(value) {
            MethodTrace.enter(24980)
            field = value
            MethodTrace.exit(24980)
        }

    var faceCategory = faceCategory

    var faceComment = faceComment
        set(value) {
            MethodTrace.enter(24993)
            field = value
            MethodTrace.exit(24993)
        }

    var visitorCategory = visitorCategory

    var visitorComment = visitorComment
        set(value) {
            MethodTrace.enter(25003)
            field = value
            MethodTrace.exit(25003)
        }

    val msgTitle = msgTitle

    val msgComment = msgComment

    val guideType = guideType

    /**
     * Holds the list reference that was passed in, so changes the caller makes to that list
     * afterwards show up here.
     */
    val chineseName = chineseName

    val chineseTitle = chineseTitle

    val eventStatus = eventStatus

    val upgradeVersion = upgradeVersion

    val chargeType = chargeType

    val cardId = cardId

    val tplinkId = tplinkId

    val note = note

    val endReason = endReason

    val voiceText = voiceText

    val eventDeviceName = eventDeviceName

    val siteType = siteType

    val userName = userName

    val usageTime = usageTime

    val aiDescription = aiDescription

    var sensorName = sensorName
        set(value) {
            MethodTrace.enter(25036)
            field = value
            MethodTrace.exit(25036)
        }

    var sensorNumber = sensorNumber

    var alarmType = alarmType
        set(value) {
            MethodTrace.enter(25047)
            field = value
            MethodTrace.exit(25047)
        }

    var alarmValue = alarmValue
        set(value) {
            MethodTrace.enter(25052)
            field = value
            MethodTrace.exit(25052)
        }

    var triggeredRuleList = triggeredRuleList
        set(value) {
            MethodTrace.enter(25059)
            field = value
            MethodTrace.exit(25059)
        }

    val msgSource = msgSource

    val miniatureTimestamp = miniatureTimestamp

    /**
     * Closes the trace opened by the first init block, after all property initializers have run.
     */
    init {
        MethodTrace.exit(24913)
    }

    /**
     * Only msgSource 1 counts as local; the default 2 and any other value do not.
     */
    fun isLocalMessage() = msgSource == 1
}
