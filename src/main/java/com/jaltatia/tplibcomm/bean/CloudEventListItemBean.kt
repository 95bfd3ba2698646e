/*
 * Holds one cloud-storage event for a list, passes it between Android components as a Parcelable,
 * and converts it to and from CloudStorageEvent. writeToParcel and Creator.createFromParcel must
 * use the same field order, and the detect-type set travels as a count followed by each enum name.
 * isConsecutive is never parceled, so it is false after a round trip. Both conversions map HUMAN,
 * CAR and MOTION to the type codes 21, 22 and 2, and map PET to a separate boolean flag.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable

import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants.DetectType

import java.util.HashSet

import tracelog.MethodTrace

/**
 * Desc cloud compat event
 */
class CloudEventListItemBean(
    override var startTime: Long = 0,
    override var endTime: Long = 0,
    override var coverImagePath: String = "",
    override var supportTypes: HashSet<DetectType> = HashSet(),
    override var isSelected: Boolean = false,
    override var isCollected: Boolean = false,
    override var index: Int = 0,
    val videoTimeStamp: Long = 0,
    val strFileSize: String = "",
    val duration: Int = 0,
    val baseUrl: String = "",
    val encryptKey: String = "",
    val aiGenerateMsg: String = "",
) : EventListItemBean(
    startTime,
    endTime,
    coverImagePath,
    supportTypes,
    isSelected,
    isCollected,
    index
) {

    /**
     * Booleans are written as 1 or 0, and supportTypes as its size followed by each constant's
     * name. For example, {HUMAN, PET} writes 2 and then both names, in the HashSet's unspecified
     * order. Renaming an enum constant breaks reading of parcels written earlier.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(46118)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
        parcel.writeString(coverImagePath)
        parcel.writeInt(supportTypes.size)
        supportTypes.forEach {
            parcel.writeString(it.name)
        }
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isCollected) 1 else 0)
        parcel.writeInt(index)
        parcel.writeLong(videoTimeStamp)
        parcel.writeString(strFileSize)
        parcel.writeInt(duration)
        parcel.writeString(baseUrl)
        parcel.writeString(encryptKey)
        parcel.writeString(aiGenerateMsg)
        MethodTrace.exit(46118)
    }

    // Not written to the parcel
    var isConsecutive: Boolean = false

    /**
     * endTime, videoTimeStamp and isSelected are not passed to the event. Each detect type that
     * has a code adds that code to eventTypeList, while PET sets a flag instead. For example,
     * {MOTION, PET} adds 2 and sets mIsPetDetected to true.
     */
    fun transformToCloudStorageEvent() : CloudStorageEvent {
        MethodTrace.enter(46093)
        val event = CloudStorageEvent(startTime,
            coverImagePath, strFileSize, duration, baseUrl, encryptKey, aiGenerateMsg,
            isCollected, index, isConsecutive)
        if (supportTypes.contains(DetectType.HUMAN)) {
            event.eventTypeList.add(21)
        }
        if (supportTypes.contains(DetectType.CAR)) {
            event.eventTypeList.add(22)
        }
        if (supportTypes.contains(DetectType.MOTION)) {
            event.eventTypeList.add(2)
        }
        if (supportTypes.contains(DetectType.PET)) {
            event.mIsPetDetected = true
        }
        MethodTrace.exit(46093)
        return event
    }

    class Creator : Parcelable.Creator<CloudEventListItemBean> {
        /**
         * Reads in exactly the order writeToParcel writes. A null string fails at !!, and an
         * unknown type name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): CloudEventListItemBean {
            MethodTrace.enter(45924)
            val startTime = parcel.readLong()
            val endTime = parcel.readLong()
            val coverImagePath = parcel.readString()!!
            val supportListSize = parcel.readInt()
            val supportTypes = HashSet<DetectType>(supportListSize).apply {
                repeat(supportListSize) {
                    this.add(DetectType.valueOf(parcel.readString()!!))
                }
            }
            val isSelected = parcel.readInt() != 0
            val isCollected = parcel.readInt() != 0
            val index = parcel.readInt()
            val videoTimeStamp = parcel.readLong()
            val strFileSize = parcel.readString()!!
            val duration = parcel.readInt()
            val baseUrl = parcel.readString()!!
            val encryptKey = parcel.readString()!!
            val aiGenerateMsg = parcel.readString()!!
            val bean = CloudEventListItemBean(
                startTime, endTime, coverImagePath, supportTypes,
                isSelected, isCollected,
                index, videoTimeStamp, strFileSize, duration, baseUrl, encryptKey, aiGenerateMsg
            )
            MethodTrace.exit(45924)
            return bean
        }

        override fun newArray(size: Int): Array<CloudEventListItemBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CloudEventListItemBean>

        init {
            MethodTrace.enter(46128)
            CREATOR = Creator()
            MethodTrace.exit(46128)
        }
    }
}

/**
 * This reverses transformToCloudStorageEvent, but isSelected is always false, index is always 0
 * and isConsecutive keeps its default. Codes other than 21, 22 and 2 are dropped, so eventTypeList
 * [21, 2, 5] becomes {HUMAN, MOTION}. A null strFileSize becomes "".
 */
fun CloudStorageEvent.toCloudEventListItemBean() : CloudEventListItemBean {
    MethodTrace.enter(46151)

    val supportTypes = HashSet<DetectType>().apply {
        if (this@toCloudEventListItemBean.eventTypeList.contains(21)) {
            this.add(DetectType.HUMAN)
        }
        if (this@toCloudEventListItemBean.eventTypeList.contains(22)) {
            this.add(DetectType.CAR)
        }
        if (this@toCloudEventListItemBean.eventTypeList.contains(2)) {
            this.add(DetectType.MOTION)
        }
        if (this@toCloudEventListItemBean.mIsPetDetected) {
            this.add(DetectType.PET)
        }
    }

    val bean = CloudEventListItemBean(
        this.startTimeStamp, this.endTimeStamp, this.coverImgpath,
        supportTypes, false, this.eventCollectState, 0,
        this.videoTimeStamp, this.strFileSize ?: "", this.duration, this.baseUrl, this.encryptKey,
        this.aiGenerateMsg
    )
    MethodTrace.exit(46151)
    return bean
}
