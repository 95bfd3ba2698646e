/*
 * View type codes for list rows; TYPE_INVALID matches FileListItemBean's default viewType of -1.
 */
@file:JvmName("FileListItemBeanKt")

package com.jaltatia.tplibcomm.bean

const val TYPE_INVALID = -1

const val TYPE_TITLE = 0

const val TYPE_ITEMVIEW = 1

const val TYPE_FOOTVIEW = 2
