/*
 * Holds a local song's name, path, duration and length and makes it Parcelable; the nested Creator
 * rebuilds it in the order writeToParcel writes.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @ClassName LocalSongBean
 * @Description 本地歌曲
 *
 */
class LocalSongBean (private var name: String, val path: String, val duration: Int, val length: Long) :
    Parcelable {

    fun getName(): String {
        return name
    }

    fun setName(name: String) {
        this.name = name
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Keep this order in step with createFromParcel (name, path, duration, length), or fields
        // are read back wrongly.
        dest.writeString(name)
        dest.writeString(path)
        dest.writeInt(duration)
        dest.writeLong(length)
    }

    class Creator : Parcelable.Creator<LocalSongBean> {

        override fun createFromParcel(source: Parcel): LocalSongBean {
            // The non-null assertions throw if the parcel holds a null string for name or path.
            return LocalSongBean(
                source.readString()!!, source.readString()!!,
                source.readInt(), source.readLong()
            )
        }

        override fun newArray(size: Int): Array<LocalSongBean?> {
            return arrayOfNulls<LocalSongBean>(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * unparcelling.
         */
        @JvmField
        val CREATOR:Parcelable.Creator<LocalSongBean>
        init {
            CREATOR = Creator()
        }
    }

}
