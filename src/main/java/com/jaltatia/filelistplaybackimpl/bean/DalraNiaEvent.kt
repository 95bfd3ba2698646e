/*
 * Represents a cloud storage event built either from a CollectionFile or from a Parcel. It carries
 * file identity, timing, size, URLs, an encryption key, the device and channel, and display
 * options. The CollectionFile constructor copies the file's fields and parses its optional extra
 * content JSON into five flags, a sync mode and a display ratio. writeToParcel and the private
 * Parcel constructor, reached through CREATOR, must handle the same fields in the same order and
 * types. isSpecialDisplayRatio combines the ratio flags with the ratio, and fileTimeStampToDate
 * formats the inherited start timestamp for display.
 */
package com.jaltatia.filelistplaybackimpl.bean

import json.JsonField
import android.os.Parcel
import android.os.Parcelable
import playbackres.R
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import utils.JsonUtils
import java.text.SimpleDateFormat
import java.util.Locale

class DalraNiaEvent : CloudStorageEvent {

    @JsonField("fileId")
    var mFileId = 0L

    @JsonField("fileStatus")
    var mFileStatus = 0

    @JsonField("fileType")
    var mFileType = 0

    /**
     * This stays "" and channelID stays 0 when the CollectionFile gives null for either.
     */
    var deviceID: String = ""
    var channelID: Int = 0

    /**
     * This is set by the property initializer, so both constructors take it from BASEINSTANCE. It
     * is never parcelled and is only used by fileTimeStampToDate.
     */
    private val context: BaseApplication = BaseApplication.BASEINSTANCE

    /**
     * This defaults to 1 and keeps that value when there is no extra content or the parsed bean is
     * null.
     */
    var mAVSyncMode: Int = 1
    // 默认比例 9/16，即 16:9 画面
    var mDisplayRatio: Float = 0.5625f
    /**
     * These five flags default to false and are set only from the extra content or from a Parcel.
     */
    var mIsPetHighlight = false
    var mIsFishEye = false
    var mIsDualStitch = false
    var mIsOnly4To3Ratio = false
    var mIs9To16Ratio = false

    fun getEventAVSyncMode(): Int {
        return mAVSyncMode
    }

    fun getDisPlayRatio(): Float {
        return mDisplayRatio
    }

    fun getFileId(): Long {
        return mFileId
    }

    fun getFileStatus(): Int {
        return mFileStatus
    }

    fun getFileType(): Int {
        return mFileType
    }

    fun isPetHighlight() = mIsPetHighlight

    fun isSupportFishEye() = mIsFishEye

    fun isSupportDualStitch() = mIsDualStitch

    fun isOnlySupport4To3Ratio(): Boolean = mIsOnly4To3Ratio

    fun isMainStream9To16Ratio() = mIs9To16Ratio

    /**
     * The result is true if either ratio flag is set or the ratio is anything but exactly 0.5625f,
     * e.g. 0.75f gives true and 0.5625f with both flags off gives false.
     */
    fun isSpecialDisplayRatio(): Boolean {
        return mIs9To16Ratio || mIsOnly4To3Ratio || mDisplayRatio != 0.5625f
    }

    /**
     * coverImgpath holds the CollectionFile's imageUrl or the string read from the Parcel.
     */
    fun getImgPath(): String {
        return coverImgpath
    }

    /**
     * A new formatter is built on each call from a resource pattern and the default locale. The
     * Long start timestamp is formatted as milliseconds since the epoch.
     */
    fun fileTimeStampToDate(): String {
        val dateFormat = SimpleDateFormat(
            context.getString(R.string.time_format_HH_mm),
            Locale.getDefault()
        )
        return dateFormat.format(mStartTimeStamp)
    }

    /**
     * Copies the file's fields one by one, with null device and channel falling back to "" and 0.
     */
    constructor(collectionFile: CollectionFile) {
        mFileId = collectionFile.fileId
        mFileStatus = collectionFile.fileStatus
        mFileType = collectionFile.fileType
        mStartTimeStamp = collectionFile.startTimestamp
        mStrFileSize = collectionFile.fileSize
        mDuration = collectionFile.duration
        mBaseUrl = collectionFile.baseUrl
        coverImgpath = collectionFile.imageUrl
        mEncryptKey = collectionFile.encryptionKey
        deviceID = collectionFile.deviceId ?: ""
        channelID = collectionFile.channelId ?: 0
        // Without extra content every flag, the sync mode and the ratio keep their defaults. If
        // the JSON yields a null bean, each field falls back to those same defaults: false, 1 and
        // 0.5625f.
        collectionFile.extraContent?.let {
            val collectionExtraContentBean = JsonUtils.fromJson<CollectionExtraContentBean>(
                it,
                CollectionExtraContentBean::class.java
            )
            mIsPetHighlight = collectionExtraContentBean?.let {bean-> bean.isPetHighlight } ?: false
            mIsFishEye = collectionExtraContentBean?.let {bean-> bean.isFishEye } ?: false
            mIsDualStitch = collectionExtraContentBean?.let {bean-> bean.isDualStitching } ?: false
            mIsOnly4To3Ratio = collectionExtraContentBean?.let {bean-> bean.isOnly4To3Ratio } ?: false
            mIs9To16Ratio = collectionExtraContentBean?.let {bean-> bean.is9To16Ratio } ?: false
            mAVSyncMode = collectionExtraContentBean?.let {bean-> bean.eventAVSyncMode } ?: 1
            mDisplayRatio = collectionExtraContentBean?.let {bean-> bean.displayRatio } ?: 0.5625f
        }
        mMetaMap = collectionFile.metaMap
    }

    /**
     * Reads fields in exactly the writeToParcel order. Each flag was written as one byte, and any
     * nonzero byte reads as true.
     */
    private constructor(parcel: Parcel) {
        mFileId = parcel.readLong()
        mFileStatus = parcel.readInt()
        mFileType = parcel.readInt()
        mStartTimeStamp = parcel.readLong()
        mStrFileSize = parcel.readString()
        mDuration = parcel.readInt()
        mBaseUrl = parcel.readString()
        coverImgpath = parcel.readString()
        mEncryptKey = parcel.readString()
        deviceID = parcel.readString() ?: ""
        channelID = parcel.readInt()
        mAVSyncMode = parcel.readInt()
        mDisplayRatio = parcel.readFloat()
        mIsPetHighlight = parcel.readByte() != 0.toByte()
        mIsFishEye = parcel.readByte() != 0.toByte()
        mIsDualStitch = parcel.readByte() != 0.toByte()
        mIsOnly4To3Ratio = parcel.readByte() != 0.toByte()
        mIs9To16Ratio = parcel.readByte() != 0.toByte()
        // The map is read with String's class loader and cast to a nullable map, so a null written
        // by writeMap comes back as null.
        mMetaMap = parcel.readHashMap(String::class.java.classLoader) as Map<String, String>?
    }

    /**
     * Device, channel, sync mode, ratio, flags and meta map are not printed.
     */
    override fun toString(): String {
        return ("DalraNiaFile{" +
                "mFileId=" + mFileId +
                ", mFileStatus=" + mFileStatus +
                ", mFileType=" + mFileType +
                ", mStartTimeStamp=" + mStartTimeStamp +
                ", mFileSize=" + mStrFileSize +
                ", mDuration=" + mDuration +
                ", mImageUrl=" + coverImgpath +
                ", mBaseUrl=" + mBaseUrl +
                ", mEncryptionKey=" + mEncryptKey +
                "}")
    }

    /**
     * Zero means no special objects, such as file descriptors, are in the parcelled data.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor field for field, with each type matching
     * too: Long, Int, Int, Long, String, Int, String, String, String, then the device, channel,
     * sync mode, display ratio, the five extra content flags and the meta map.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(mFileId)
        dest.writeInt(mFileStatus)
        dest.writeInt(mFileType)
        dest.writeLong(mStartTimeStamp)
        dest.writeString(mStrFileSize)
        dest.writeInt(mDuration)
        dest.writeString(mBaseUrl)
        dest.writeString(coverImgpath)
        dest.writeString(mEncryptKey)
        dest.writeString(deviceID)
        dest.writeInt(channelID)
        dest.writeInt(mAVSyncMode)
        dest.writeFloat(mDisplayRatio)
        // Booleans go out as bytes 1 or 0 to match the readByte checks in the Parcel constructor.
        dest.writeByte(if (mIsPetHighlight) 1 else 0)
        dest.writeByte(if (mIsFishEye) 1 else 0)
        dest.writeByte(if (mIsDualStitch) 1 else 0)
        dest.writeByte(if (mIsOnly4To3Ratio) 1 else 0)
        dest.writeByte(if (mIs9To16Ratio) 1 else 0)
        // A null mMetaMap is written as a null map and read back as null.
        dest.writeMap(mMetaMap)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DalraNiaEvent> =
            object : Parcelable.Creator<DalraNiaEvent> {
                // Delegates to the private Parcel constructor, which is its only outside entry
                // point.
                override fun createFromParcel(source: Parcel): DalraNiaEvent = DalraNiaEvent(source)

                // The array starts all null, and the caller fills it.
                override fun newArray(size: Int): Array<DalraNiaEvent?> =
                    arrayOfNulls(size)
            }
    }
}
