/*
 * Holds one time-lapse mission picture, an id and an optional timestamp, and passes it between
 * Android components as a Parcelable. writeToParcel and createFromParcel must keep the same order:
 * first the id string, then an int flag, then the long only when the flag is 1. cachedPath is
 * declared outside the constructor, so it is never parcelled and takes no part in equals, hashCode
 * or copy.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

/**
 * @Description:  延时摄影任务图片类
 */
data class TimeLapseMissionPicBean (
    @SerializedName("pic_id")
    val picId: String? = null,
    val timestamp: Long? = null
) : Parcelable {
    /**
     * 缓存的图片路径
     */
    var cachedPath = ""

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<TimeLapseMissionPicBean> {
            override fun createFromParcel(parcel: Parcel): TimeLapseMissionPicBean {
                MethodTrace.enter(40995)
                // The reads follow the order writeToParcel writes in. A flag of 0 gives a null
                // timestamp and reads nothing more, while any other flag reads the following long.
                val subject = TimeLapseMissionPicBean(parcel.readString(), if (parcel.readInt() == 0) null else parcel.readLong())
                MethodTrace.exit(40995)
                return subject
            }

            override fun newArray(size: Int): Array<TimeLapseMissionPicBean?> {
                MethodTrace.enter(40997)
                val subject = arrayOfNulls<TimeLapseMissionPicBean>(size)
                MethodTrace.exit(40997)
                return subject
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(41082)
        parcel.writeString(picId)
        if (timestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(timestamp)
        }
        MethodTrace.exit(41082)
    }
}
