/*
 * Tracks the upload of one media file: bytes sent, error text, status and a check flag. Helper
 * methods turn those fields into a percentage and status checks. equals and hashCode cover all
 * five fields. The Parcelable code writes the fields in constructor order, and the creator reads
 * them back in that same order.
 */
package com.jaltatia.devmanager.ui.bean

import android.os.Parcel
import android.os.Parcelable
import com.jaltatia.filemanager.MultiMediaBean
import com.jaltatia.tplibcomm.app.BaseApplication
import app.resources.ResourceIds
import tracelog.MethodTrace

data class NVRMediaUploadFileInfo(
    val media: MultiMediaBean? = null,
    var uploadedSize: Long = 0,
    var errorName: String = "",
    var status: NVRMediaUploadFileStatus = NVRMediaUploadFileStatus.WAITING,
    var isChecked: Boolean = false
): Parcelable{
    /**
     * Truncated integer percent of media.size. For example, 512 of 2048 bytes gives 51200 / 2048 =
     * 25. With no media or a zero size the result is 0, which avoids a division by zero.
     */
    fun calPercent(): Int{
        MethodTrace.enter(29089)
        val percent = if (media != null && media.size != 0L){
            ((uploadedSize * 100)/media.size).toInt()
        }else 0
        MethodTrace.exit(29089)
        return percent
    }

    /**
     * A missing source file is recognized only by a FAILED status whose errorName equals the
     * localized file-not-exist string. Failures recorded with any other text return false.
     */
    fun isFileNotExist(): Boolean{
        MethodTrace.enter(29114)
        val fileNotExist = status == NVRMediaUploadFileStatus.FAILED
                && errorName == BaseApplication.getInstance().getString(ResourceIds.fileNotExist)
        MethodTrace.exit(29114)
        return fileNotExist
    }

    /**
     * Only entries not yet started or already failed can be deleted. UPLOADING and UPLOADED return
     * false.
     */
    fun canBeDeleted(): Boolean{
        return status == NVRMediaUploadFileStatus.WAITING
                || status == NVRMediaUploadFileStatus.FAILED
    }

    /**
     * Failure counts as finished, so this is true for both final states.
     */
    fun isUploadFinished(): Boolean{
        return status == NVRMediaUploadFileStatus.UPLOADED
                || status == NVRMediaUploadFileStatus.FAILED
    }

    /**
     * Combines the same five fields equals compares, using multiplier 31. A null media contributes
     * 0.
     */
    override fun hashCode(): Int {
        MethodTrace.enter(29160)
        var result = media?.hashCode() ?: 0
        result = 31 * result + uploadedSize.hashCode()
        result = 31 * result + errorName.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + if (isChecked) 1 else 0
        MethodTrace.exit(29160)
        return result
    }

    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(29173)
        if (this === other) {
            MethodTrace.exit(29173)
            return true
        }
        if (other !is NVRMediaUploadFileInfo) {
            MethodTrace.exit(29173)
            return false
        }

        if (media != other.media) {
            MethodTrace.exit(29173)
            return false
        }
        if (uploadedSize != other.uploadedSize) {
            MethodTrace.exit(29173)
            return false
        }
        if (errorName != other.errorName) {
            MethodTrace.exit(29173)
            return false
        }
        if (status != other.status) {
            MethodTrace.exit(29173)
            return false
        }
        if (isChecked != other.isChecked) {
            MethodTrace.exit(29173)
            return false
        }

        MethodTrace.exit(29173)
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * status is written by enum name and isChecked as 1 or 0. The order must match the reads in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        MethodTrace.enter(29179)
        dest.writeParcelable(media, flags)
        dest.writeLong(uploadedSize)
        dest.writeString(errorName)
        dest.writeString(status.name)
        dest.writeInt(if (isChecked) 1 else 0)
        MethodTrace.exit(29179)
    }

    companion object CREATOR: Parcelable.Creator<NVRMediaUploadFileInfo>{
        override fun createFromParcel(parcel: Parcel): NVRMediaUploadFileInfo {
            MethodTrace.enter(29040)
            MethodTrace.enter(29037)
            // Arguments are evaluated left to right, so fields are read in the order writeToParcel
            // wrote them. A null errorName or status string throws. valueOf throws if the stored
            // name matches no current constant.
            val mediaInfo = NVRMediaUploadFileInfo(
                parcel.readParcelable(NVRMediaUploadFileInfo::class.java.classLoader),
                parcel.readLong(),
                parcel.readString()!!,
                NVRMediaUploadFileStatus.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )
            MethodTrace.exit(29037)
            MethodTrace.exit(29040)
            return mediaInfo
        }

        /**
         * The array is filled with nulls for the Parcelable framework to populate.
         */
        override fun newArray(size: Int): Array<NVRMediaUploadFileInfo?> {
            MethodTrace.enter(29039)
            val array = arrayOfNulls<NVRMediaUploadFileInfo?>(size)
            MethodTrace.exit(29039)
            return array
        }

    }
}
