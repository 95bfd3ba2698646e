/*
 * Holds a nullable list of tag info objects and a nullable maximum tag count.
 */
package com.jaltatia.filelistplaybackimpl.bean

import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo

import java.util.ArrayList

data class TagListBean(
    val tagList: ArrayList<DalraNiaTagInfo>?,
    val maxTagNumber: Int?
)
