package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

/**
 * Sub-type codes stored in DalraNiaTypeBean.subType; one type can carry several of them.
 */
const val CLOUD_SPACE_SOURCE_SUB_TYPE_CLOUD_STORAGE = 1
const val CLOUD_SPACE_SOURCE_SUB_TYPE_PET_HIGHLIGHT = 2
const val CLOUD_SPACE_SOURCE_SUB_TYPE_LOCAL_VIDEO = 3
const val CLOUD_SPACE_SOURCE_SUB_TYPE_LOCAL_PICTURE = 4
const val CLOUD_SPACE_SOURCE_SUB_TYPE_SD_RECORD = 5
const val CLOUD_SPACE_SOURCE_SUB_TYPE_SECURITY_BULLETIN = 6
const val CLOUD_SPACE_SOURCE_SUB_TYPE_TIME_MINIATURE = 7
const val CLOUD_SPACE_SOURCE_SUB_TYPE_HD_RECORD = 8
const val CLOUD_SPACE_SOURCE_SUB_TYPE_MESSAGE = 9

/**
 * Empty type is the default of DalraNiaTypeBean and means no source type was chosen.
 */
const val CLOUD_SPACE_SOURCE_TYPE_INVALID = ""
const val CLOUD_SPACE_SOURCE_TYPE_SD = "videoFromSD"
const val CLOUD_SPACE_SOURCE_TYPE_HD = "videoFromHD"
const val CLOUD_SPACE_SOURCE_TYPE_CLOUD = "videoFromCloud"
const val CLOUD_SPACE_SOURCE_TYPE_MESSAGE = "msgFromCloud"

/**
 * One filter entry; select is mutable so the selection can be toggled without rebuilding the list.
 */
data class DalraNiaFilterBean(val typeBean: DalraNiaTypeBean, var select: Boolean = false) {
    init {
        MethodTrace.enter(28597)
        MethodTrace.exit(28597)
    }

}
