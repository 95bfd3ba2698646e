/*
 * Describes one video list entry with its counters, flags, timestamps and links, and can be passed
 * through an Android Parcel. writeToParcel writes thirteen fields in a fixed order, and
 * CREATOR.createFromParcel hands the Parcel to the secondary constructor, which reads them back in
 * that order. localThumbUps and recordIndex take no part in that exchange. equals and hashCode
 * cover the same thirteen fields, while toString prints all fifteen, and each body is framed by a
 * MethodTrace enter and exit pair.
 */
package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import tracelog.MethodTrace

/**
 * thumbUps, isThumbUp, isFavor, localThumbUps and recordIndex are var and can be changed in place.
 * The first three take part in equals and hashCode, so changing them changes both, while the last
 * two affect neither.
 */
data class VideoListItem(
    val id: Int = 1,
    val title: String = "",
    val videoUrl: String = "https://video.vendor.example/video/sample.mp4",
    val thumbnail: String = "",
    val views: Int = 0,
    var thumbUps: Int = 0,
    val comments: Int = 0,
    val videoTimeStamp: Long = 12316541,
    val updateTime: Long = 1728394653746,
    var isThumbUp: Boolean = false,
    val isHorizontal: Boolean = false,//是否横屏视频
    var isFavor: Boolean = false,
    val productUrl: String = "https://item.m.jd.com/product/4772588.html",
    var localThumbUps: Int = 0,
    var recordIndex: Int = 0,
) : Parcelable {
    init {
        MethodTrace.enter(40954)
        MethodTrace.exit(40954)
    }


    /**
     * Passes thirteen positional values to the primary constructor, so localThumbUps and
     * recordIndex take their defaults of 0 on every object read from a Parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: ""
    ) {
        MethodTrace.enter(41058)
        MethodTrace.exit(41058)
    }

    /**
     * The write order must match the secondary constructor's read order exactly: an Int, three
     * Strings, three Ints, two Longs, three flag bytes and a String. A field added to one side
     * alone shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(41087)
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(videoUrl)
        parcel.writeString(thumbnail)
        parcel.writeInt(views)
        parcel.writeInt(thumbUps)
        parcel.writeInt(comments)
        parcel.writeLong(videoTimeStamp)
        parcel.writeLong(updateTime)
        parcel.writeByte(if (isThumbUp) 1 else 0)
        parcel.writeByte(if (isHorizontal) 1 else 0)
        parcel.writeByte(if (isFavor) 1 else 0)
        parcel.writeString(productUrl)
        MethodTrace.exit(41087)
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }


    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(41116)
        if (this === other) {
            MethodTrace.exit(41116)
            return true
        }

        // Comparing runtime classes rejects null, since other?.javaClass is then null, and it
        // rejects any object whose class is not exactly VideoListItem.
        if (this.javaClass != other?.javaClass) {
            MethodTrace.exit(41116)
            return false
        }

        val item = other as? VideoListItem
        if (item != null) {
            // TextUtils.equals compares string contents and treats two nulls as equal.
            if (this.id != item.id
                || !TextUtils.equals(this.title, item.title)
                || !TextUtils.equals(this.videoUrl, item.videoUrl)
                || !TextUtils.equals(this.thumbnail, item.thumbnail)
                || this.views != item.views
                || this.thumbUps != item.thumbUps
                || this.comments != item.comments
                || this.videoTimeStamp != item.videoTimeStamp
                || this.updateTime != item.updateTime
                ||
                this.isThumbUp != item.isThumbUp ||
                this.isHorizontal != item.isHorizontal ||
                this.isFavor != item.isFavor
                || !TextUtils.equals(this.productUrl, item.productUrl)
            ) {
                MethodTrace.exit(41116)
                return false
            }
            MethodTrace.exit(41116)
            return true
        }
        MethodTrace.exit(41116)
        return false
    }

    override fun hashCode(): Int {
        MethodTrace.enter(41144)
        // Starts from id itself, which equals id.hashCode() for an Int. With id 3 and a title hash
        // of 10, the first two steps give 3 and then 31*3+10 = 103.
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + views.hashCode()
        result = 31 * result + thumbUps.hashCode()
        result = 31 * result + comments.hashCode()
        result = 31 * result + videoTimeStamp.hashCode()
        result = 31 * result + updateTime.hashCode()
        // Boolean.hashCode gives 1231 for true and 1237 for false, so each flag still changes the
        // result.
        result = 31 * result + isThumbUp.hashCode()
        result = 31 * result + isHorizontal.hashCode()
        result = 31 * result + isFavor.hashCode()
        result = 31 * result + productUrl.hashCode()
        MethodTrace.exit(41144)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(41242)
        val stringBuilder = StringBuilder()
        stringBuilder.append("VideoListItem(")
        stringBuilder.append("id=").append(id).append(", ")
        stringBuilder.append("title=").append(title).append(", ")
        stringBuilder.append("videoUrl=").append(videoUrl).append(", ")
        stringBuilder.append("thumbnail=").append(thumbnail).append(", ")
        stringBuilder.append("views=").append(views).append(", ")
        stringBuilder.append("thumbUps=").append(thumbUps).append(", ")
        stringBuilder.append("comments=").append(comments).append(", ")
        stringBuilder.append("videoTimeStamp=").append(videoTimeStamp).append(", ")
        stringBuilder.append("updateTime=").append(updateTime).append(", ")
        stringBuilder.append("isThumbUp=").append(isThumbUp).append(", ")
        stringBuilder.append("isHorizontal=").append(isHorizontal).append(", ")
        stringBuilder.append("isFavor=").append(isFavor).append(", ")
        stringBuilder.append("productUrl=").append(productUrl).append(", ")
        // These two fields are printed but are not compared in equals, so two equal items can
        // print differently.
        stringBuilder.append("localThumbUps=").append(localThumbUps).append(", ")
        stringBuilder.append("recordIndex=").append(recordIndex)
        stringBuilder.append(")")
        MethodTrace.exit(41242)
        return stringBuilder.toString()
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * to rebuild VideoListItem instances.
     */
    companion object CREATOR : Parcelable.Creator<VideoListItem> {
        init {
            MethodTrace.enter(41251)
            MethodTrace.exit(41251)
        }

        override fun createFromParcel(parcel: Parcel): VideoListItem {
            return VideoListItem(parcel)
        }

        override fun newArray(size: Int): Array<VideoListItem?> {
            return arrayOfNulls(size)
        }
    }
}
