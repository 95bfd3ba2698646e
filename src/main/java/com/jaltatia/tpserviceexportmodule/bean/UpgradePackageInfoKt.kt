/*
 * Display suffixes for duration unit codes, used by getFormatDurationStr.
 */
@file:JvmName("UpgradePackageInfoKt")

package com.jaltatia.tpserviceexportmodule.bean

val UNIT_STR_MAP: HashMap<String, String> = hashMapOf<String, String>(
    "D" to "天",
    "M" to "个月",
    "Y" to "年"
)
