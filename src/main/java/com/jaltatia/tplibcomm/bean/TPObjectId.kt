/*
 * Pairs an event type with a mutable sub id list, parcelable through generated Parcelize code.
 */
package com.jaltatia.tplibcomm.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TPObjectId(val eventType: Int, var subIds: MutableList<Int>) : Parcelable
