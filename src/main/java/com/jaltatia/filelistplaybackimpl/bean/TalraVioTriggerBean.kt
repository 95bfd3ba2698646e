package com.jaltatia.filelistplaybackimpl.bean

//抓拍开关
data class TalraVioTriggerBean(
    val enabled: String? = null
)
