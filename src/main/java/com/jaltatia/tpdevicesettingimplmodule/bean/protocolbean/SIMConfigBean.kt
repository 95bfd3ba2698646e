/*
 * Reads SIM slot flags held as strings and derives in-use and inserted checks from them.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils
import com.jaltatia.text.string.toIntSafe
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SIMConfigBean(
    val type: String?,
    @SerializedName("slot_insert")
    val slotInsert: String?,
    val inuse: String?,
    val standby: String?
) {
    constructor() : this(null, null, null, null){
        MethodTrace.enter(72794)
        MethodTrace.exit(72794)
    }

    fun isCardInUse() : Boolean{
        MethodTrace.enter(72808)
        // A null inuse gives false before toIntSafe runs; otherwise only a result of 1 counts.
        val result = inuse != null && inuse.toIntSafe() == 1
        MethodTrace.exit(72808)
        return result
    }

    fun isCardInsert() : Boolean{
        MethodTrace.enter(72811)
        // A builtin type counts as inserted whatever slotInsert holds, and TextUtils.equals gives
        // false for a null type.
        val result = TextUtils.equals("builtin",type) || (slotInsert != null && slotInsert.toIntSafe() == 1)
        MethodTrace.exit(72811)
        return result
    }
}
