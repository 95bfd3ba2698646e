/*
 * Numbers the three collection tabs 0, 1 and 2, by device list, by device detail and by time, and
 * gives each a matching string constant.
 */
package com.jaltatia.filelistplaybackimpl.bean

const val TAB_COLLECTION_BY_DEVICE_LIST = 0
const val TAB_COLLECTION_BY_DEVICE_DETAIL = 1
const val TAB_COLLECTION_BY_TIME = 2

const val TAB_COLLECTION_BY_DEVICE_LIST_FRAGMENT = "collection_by_device_list"
const val TAB_COLLECTION_BY_DEVICE_DETAIL_FRAGMENT = "collection_by_device_detail"
const val TAB_COLLECTION_BY_TIME_FRAGMENT = "collection_by_time"
