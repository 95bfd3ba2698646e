/*
 * Holds one call record (timestamp, path, cloud-storage flag, status, duration, and info text plus
 * resource id) and lets Android pass it between components as a Parcelable. writeToParcel flattens
 * the fields in declaration order. The nested Creator, exposed through CREATOR, rebuilds a bean by
 * reading the fields back in that same order.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import android.os.Parcel
import android.os.Parcelable
import tracelog.MethodTrace

data class CallRecordBean(
    var timeStamp: Long,
    var path: String,
    var isSupportCloudStorage: Boolean,
    var callStatus: String,
    var callDuration: Int,
    var callInfoStr: String,
    var callInfoResID: Int
) : Parcelable {
    init {
        MethodTrace.enter(37721)
        MethodTrace.exit(37721)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here is the wire format: createBean reads the same seven values in exactly this
     * sequence, so adding or reordering a field means changing both methods together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        MethodTrace.enter(37923)
        parcel.writeLong(timeStamp)
        parcel.writeString(path)
        // Parcel stores the Boolean as 1 or 0, and createBean treats any nonzero int as true.
        parcel.writeInt(if (isSupportCloudStorage) 1 else 0)
        parcel.writeString(callStatus)
        parcel.writeInt(callDuration)
        parcel.writeString(callInfoStr)
        parcel.writeInt(callInfoResID)
        MethodTrace.exit(37923)
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which is how Android's Parcelable machinery
         * looks up the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CallRecordBean> = Creator()
    }

    class Creator : Parcelable.Creator<CallRecordBean> {
        override fun createFromParcel(parcel: Parcel): CallRecordBean {
            MethodTrace.enter(37686)
            val bean = createBean(parcel)
            MethodTrace.exit(37686)
            return bean
        }

        override fun newArray(size: Int): Array<CallRecordBean?> {
            MethodTrace.enter(37680)
            val beans = arrayOfNulls<CallRecordBean>(size)
            MethodTrace.exit(37680)
            return beans
        }

        private fun createBean(parcel: Parcel): CallRecordBean {
            MethodTrace.enter(37675)
            val bean = CallRecordBean(
                parcel.readLong(), parcel.readString()!!, parcel.readInt() != 0, parcel.readString()!!, parcel.readInt(),
                parcel.readString()!!, parcel.readInt()
            )
            MethodTrace.exit(37675)
            return bean
        }
    }
}
