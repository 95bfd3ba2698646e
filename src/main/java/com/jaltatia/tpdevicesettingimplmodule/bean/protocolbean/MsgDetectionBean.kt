package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.text.TextUtils

import tracelog.MethodTrace

/**
 * Only digit-only strings parse; "-5", "" with nulls, or overflow like "99999999999" return the
 * default.
 */
fun toDigits(value: String?, defaultValue: Int = 0): Int = MethodTrace.enter(59235).let {
    // Falls back to the default for anything that is not a plain integer
    val valInt = if (value != null && TextUtils.isDigitsOnly(value)){
        value.toIntOrNull() ?: defaultValue
    }else{
        defaultValue
    }

    // Trace exit must pair with the entry call above.
    MethodTrace.exit(59235)
    valInt
}
