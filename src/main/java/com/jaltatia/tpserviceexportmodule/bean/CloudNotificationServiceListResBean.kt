/*
 * Wraps a package list response: a count plus nullable CloudNotificationServiceInfoResBean
 * entries.
 */
package com.jaltatia.tpserviceexportmodule.bean

import java.util.ArrayList

data class  CloudNotificationServiceListResBean(
    val total: Int?,
    val pkgList: ArrayList<CloudNotificationServiceInfoResBean>?
)
