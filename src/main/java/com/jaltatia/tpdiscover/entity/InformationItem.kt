/*
 * Holds one information card and flattens it into a Parcel. writeToParcel writes id, title, type,
 * url, views, thumbUps, comments, the thumbnail count and then each thumbnail, and the Parcel
 * constructor reads them back in that order. Fields that are not written (localThumbUps,
 * uploadTime, previewMode, isthumbUp, isFavor) come back as their defaults: 0, 0, 1, false and
 * false.
 */
package com.jaltatia.tpdiscover.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * info信息卡片实体类
 */
data class InformationItem (
        val id: Int = 0,
        val title: String = "",
        val type: String = "",
        val informationUrl: String = "",
        // 缩略图列表
        val thumbnails: ArrayList<String> = arrayListOf(""),
        val views: Int = 0,
        var thumbUps: Int = 0,
        // 本地点赞数
        var localThumbUps: Int = 0,
        val comments: Int = 0,
        val uploadTime: Long = 0,
        // 图片显示模式
        val previewMode: Int = 1,
        var isthumbUp: Boolean = false,
        var isFavor: Boolean = false
): Parcelable {
    /**
     * Also holds the previewMode values; the default previewMode of 1 equals SINGLE_PIC_MODE.
     */
    companion object CREATOR : Parcelable.Creator<InformationItem> {
        const val SINGLE_PIC_MODE = 1
        const val TRIPLE_PIC_MODE = 2
        const val VIDEO_MODE = 3

        override fun createFromParcel(parcel: Parcel?): InformationItem {
            return InformationItem(parcel)
        }

        override fun newArray(size: Int): Array<InformationItem?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Set once from thumbnails.size at construction, so a default item has a count of 1 for its
     * single empty string.
     */
    private var thumbSize: Int = 0
    init {
        thumbSize = thumbnails.size
    }
    /**
     * The placeholder thumbnails list and the literal 0 for localThumbUps fill constructor slots
     * that have no matching value at that point in the Parcel stream.
     */
    constructor(parcel: Parcel?) : this(
            parcel?.readInt()?: 0,
            parcel?.readString()?:"",
            parcel?.readString()?:"",
            parcel?.readString()?:"",
            arrayListOf(""),
            parcel?.readInt()?:0,
            parcel?.readInt()?:0,
            0,
            parcel?.readInt()?:0) {
        thumbnails.clear()
        // The count written after comments decides how many strings are read; for example, a count
        // of 3 reads three thumbnails into the emptied list.
        thumbSize = parcel?.readInt()?:0
        var i = 0
        while(i < thumbSize) {
            thumbnails.add(parcel?.readString()?:"")
            i++
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (parcel != null) {
                parcel.writeInt(id)
                parcel.writeString(title)
                parcel.writeString(type)
                parcel.writeString(informationUrl)
                parcel.writeInt(views)
                parcel.writeInt(thumbUps)
                parcel.writeInt(comments)
                parcel.writeInt(thumbSize)
                for(item : String in thumbnails) {
                    parcel.writeString(item)
                }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

}
