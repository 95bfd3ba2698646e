/*
 * Carries one picture's download record and makes it Parcelable by hand: writeToParcel writes the
 * four fields in declaration order, the nested Creator reads them back in that same order, and the
 * companion exposes a Creator instance as CREATOR.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

//Picture download information
data class PicDownloadBean (
    val picID : Int = 0 , //Picture ID
    var picMD5 : String = "",  //File md5
    var picStatus : Int = 0 , //Picture download status
    var picPath : String = ""
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The int, string, int, string order must match the reads in createFromParcel, or fields come
     * back shifted or mistyped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(22124)
        parcel.writeInt(picID)
        parcel.writeString(picMD5)
        parcel.writeInt(picStatus)
        parcel.writeString(picPath)
        MethodTrace.exit(22124)
    }

    class Creator : Parcelable.Creator<PicDownloadBean> {
        override fun createFromParcel(parcel: Parcel): PicDownloadBean {
            MethodTrace.enter(22011)
            val picDownloadBean = PicDownloadBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
            MethodTrace.exit(22011)
            return picDownloadBean
        }

        override fun newArray(size: Int): Array<PicDownloadBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PicDownloadBean>

        init {
            MethodTrace.enter(22130)
            CREATOR = Creator()
            MethodTrace.exit(22130)
        }
    }

}
