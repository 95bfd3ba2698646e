package com.jaltatia.filelistplaybackimpl.bean

//是否在授权的分享时间段内
const val STATUS_IN_PERIOD = 1
//非在授权的分享时间段内
const val STATUS_NOT_IN_PERIOD = 0
