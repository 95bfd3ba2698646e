/*
 * Page of notification records plus a next timestamp; defaults are zero and an empty list, though
 * both stay nullable.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class PhoneNotificationRecordResBean(
    val nextTimestamp: Long? = 0,
    val recordList: ArrayList<PhoneNotificationRecordBean>? = arrayListOf()
)
