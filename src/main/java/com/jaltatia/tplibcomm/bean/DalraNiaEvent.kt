/*
 * Holds one file record: its id, status, type, timing, size, URLs, cover image path, encryption
 * key and several display flags. It can be built empty, from a Parcel, or from a CollectionFile.
 * The CollectionFile path replaces null values with 0, an empty string or an empty list, and
 * parses the JSON in extraContent into CollectionExtraContentBean to fill the flags that the is…
 * getters expose. writeToParcel and the Parcel constructor carry only nine of the fields, in one
 * fixed order, so the other fields return to their defaults after a parcel round trip.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcel
import android.os.Parcelable
import app.devicehelper.UiHelper
import app.resources5.ResourceIds2
import com.jaltatia.tplibcomm.app.BaseApplication
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace
import java.text.SimpleDateFormat
import java.util.Locale

class DalraNiaEvent : CloudStorageEvent {
    /**
     * Gson reads and writes this property under the JSON key fileId, not under the property name.
     */
    @SerializedName("fileId")
    var mFileId: Long = 0

    @SerializedName("fileStatus")
    var mFileStatus: Int = 0

    @SerializedName("fileType")
    var mFileType: Int = 0

    /**
     * fileCollectedTimeStampToDate reads this as milliseconds since the epoch, so the default of 0
     * formats as the epoch's date.
     */
    var collectedTimestamp: Long = 0

    /**
     * The custom setter only wraps the assignment in trace calls and does no validation; the tags
     * setter below works the same way.
     */
    var deviceID: String = ""
        set(value) {
            MethodTrace.enter(46327)
            field = value
            MethodTrace.exit(46327)
        }

    var tags: ArrayList<Long> = ArrayList()
        set(value) {
            MethodTrace.enter(46358)
            field = value
            MethodTrace.exit(46358)
        }

    var channelID: Int = 0

    var mIsAesCover: Boolean = false

    var mIsPetHighlight: Boolean = false

    /**
     * The CollectionFile constructor falls back to the same value 1 when the extra content is
     * missing or has no sync mode.
     */
    var mAVSyncMode: Int = 1

    var mIsFishEye: Boolean = false

    var mIsDualStitch: Boolean = false

    var mIsOnly4To3Ratio: Boolean = false

    var mIs9To16Ratio: Boolean = false

    /**
     * isSpecialDisplayRatio compares this exactly with !=, so even a tiny float difference from
     * the default counts.
     */
    var mDisplayRatio = 0.5625f

    var collectionType: Int = 0

    var text: String? = null

    var mIsSupportCorridor: Boolean = false

    /**
     * Taken from BaseApplication.instance each time an instance is constructed, and used only to
     * load the date-format string resource.
     */
    private val context: BaseApplication = BaseApplication.instance

    var isLocalPetHighlight: Boolean = false

    fun getImgPath(): String {
        MethodTrace.enter(46465)
        val imgPath = coverImgpath
        MethodTrace.exit(46465)
        return imgPath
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

    fun getDisPlayRatio(): Float {
        return mDisplayRatio
    }

    fun getEventAVSyncMode(): Int {
        return mAVSyncMode
    }

    /**
     * Creates a new SimpleDateFormat on each call, with a pattern from a string resource and the
     * default locale; DateFormat.format treats the Long as milliseconds since the epoch.
     */
    fun fileCollectedTimeStampToDate(): String {
        MethodTrace.enter(46489)
        val date = SimpleDateFormat(context.getString(ResourceIds2.common_date_format_mm_dd), Locale.getDefault()).format(
            collectedTimestamp
        )
        MethodTrace.exit(46489)
        return date
    }

    // Any display ratio other than the default 9:16 also counts as special
    fun isSpecialDisplayRatio(): Boolean {
        // With every field at its default this returns false; setting only mIsOnly4To3Ratio, or a
        // ratio of 0.75, makes it true.
        return mIs9To16Ratio || mIsOnly4To3Ratio || mDisplayRatio != 0.5625f
    }

    fun isAesCover(): Boolean {
        // A pet highlight alone is enough: with mIsAesCover false and mIsPetHighlight true this
        // returns true.
        return mIsAesCover || mIsPetHighlight
    }

    fun isSupportFishEye(): Boolean {
        return mIsFishEye
    }

    fun isSupportDualStitch(): Boolean {
        return mIsDualStitch
    }

    fun isOnlySupport4To3Ratio(): Boolean {
        return mIsOnly4To3Ratio
    }

    fun isStream9To16Ratio(): Boolean {
        return mIs9To16Ratio
    }

    fun isSupportCorridor(): Boolean {
        return mIsSupportCorridor
    }

    constructor() : super() {
        MethodTrace.enter(46410)
        MethodTrace.exit(46410)
    }

    constructor(collectionFile: CollectionFile) : super() {
        MethodTrace.enter(46458)
        // Each null value in the CollectionFile falls back to 0, an empty string or an empty list,
        // so none of these assignments stores null.
        mFileId = collectionFile.fileId ?: 0L
        mFileStatus = collectionFile.fileStatus ?: 0
        mFileType = collectionFile.fileType ?: 0
        mStartTimeStamp = collectionFile.startTimestamp ?: 0L
        mStrFileSize = collectionFile.fileSize ?: ""
        mDuration = collectionFile.duration ?: 0
        mBaseUrl = collectionFile.baseUrl ?: ""
        coverImgpath = collectionFile.imageUrl ?: ""
        mEncryptKey = collectionFile.encryptionKey ?: ""
        collectedTimestamp = collectionFile.collectedTime ?: 0L
        tags = collectionFile.tags ?: arrayListOf()
        deviceID = collectionFile.deviceId ?: ""
        channelID = collectionFile.channelId ?: 0
        // If extraContent is null, this block is skipped and every flag keeps its declared
        // default. If it parses to a null bean, every flag becomes false, the sync mode 1 and the
        // collection type 0.
        collectionFile.extraContent?.let {
            val collectionExtraContentBean =
                UiHelper.fromJson(it, CollectionExtraContentBean::class.java)
            // Either source flag sets mIsAesCover: isAesCover false with isPetHighlight true gives
            // true.
            mIsAesCover =
                (collectionExtraContentBean != null && collectionExtraContentBean.isAesCover) ||
                        (collectionExtraContentBean != null && collectionExtraContentBean.isPetHighlight)
            mIsPetHighlight =
                (collectionExtraContentBean != null && collectionExtraContentBean.isPetHighlight)
            mIsFishEye = (collectionExtraContentBean != null && collectionExtraContentBean.isFishEye)
            mIsDualStitch =
                (collectionExtraContentBean != null && collectionExtraContentBean.isDualStitching)
            mIsOnly4To3Ratio =
                (collectionExtraContentBean != null && collectionExtraContentBean.isOnly4To3Ratio)
            mIs9To16Ratio =
                (collectionExtraContentBean != null && collectionExtraContentBean.is9To16Ratio)
            mAVSyncMode =
                collectionExtraContentBean?.eventAVSyncMode ?: 1
            mDisplayRatio = collectionExtraContentBean?.displayRatio ?: 0.5625f
            collectionType = collectionExtraContentBean?.collectionType
                ?: 0
            text = collectionExtraContentBean?.text
            mIsSupportCorridor =
                (collectionExtraContentBean != null && collectionExtraContentBean.isSupportCorridor)
            isLocalPetHighlight = collectionExtraContentBean?.isLocalPetHighlight ?: false
        }
        mMetaMap = collectionFile.metaMap
        MethodTrace.exit(46458)
    }

    /**
     * Reads the nine values in exactly the order writeToParcel writes them, so changing one order
     * without the other misaligns every later read. Fields that are not in the parcel, such as
     * tags, deviceID, channelID and the flags, keep their defaults.
     */
    private constructor(parcel: Parcel) : super() {
        MethodTrace.enter(46522)
        mFileId = parcel.readLong()
        mFileStatus = parcel.readInt()
        mFileType = parcel.readInt()
        mStartTimeStamp = parcel.readLong()
        mStrFileSize = parcel.readString()
        mDuration = parcel.readInt()
        mBaseUrl = parcel.readString()
        coverImgpath = parcel.readString()
        mEncryptKey = parcel.readString()
        MethodTrace.exit(46522)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(46505)
        parcel.writeLong(mFileId)
        parcel.writeInt(mFileStatus)
        parcel.writeInt(mFileType)
        parcel.writeLong(mStartTimeStamp)
        parcel.writeString(mStrFileSize)
        parcel.writeInt(mDuration)
        parcel.writeString(mBaseUrl)
        parcel.writeString(coverImgpath)
        parcel.writeString(mEncryptKey)
        MethodTrace.exit(46505)
    }

    /**
     * Some labels differ from the property names: mFileSize shows mStrFileSize, mImageUrl shows
     * coverImgpath and mEncryptionKey shows mEncryptKey. Flags and tags are left out.
     */
    override fun toString(): String {
        MethodTrace.enter(46542)
        val str = "DalraNiaFile{" +
                "mFileId=" + mFileId +
                ", mFileStatus=" + mFileStatus +
                ", mFileType=" + mFileType +
                ", mStartTimeStamp=" + mStartTimeStamp +
                ", mFileSize=" + mStrFileSize +
                ", mDuration=" + mDuration +
                ", mImageUrl=" + coverImgpath +
                ", mBaseUrl=" + mBaseUrl +
                ", mEncryptionKey=" + mEncryptKey +
                '}'
        MethodTrace.exit(46542)
        return str
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DalraNiaEvent>

        init {
            MethodTrace.enter(46548)
            CREATOR = object : Parcelable.Creator<DalraNiaEvent> {
                override fun createFromParcel(parcel: Parcel): DalraNiaEvent {
                    return DalraNiaEvent(parcel)
                }

                override fun newArray(size: Int): Array<DalraNiaEvent?> {
                    return arrayOfNulls(size)
                }
            }
            MethodTrace.exit(46548)
        }
    }
}
