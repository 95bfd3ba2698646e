package com.jaltatia.filelistplaybackimpl.bean

//抓拍
data class PeopleGalleryRespBean(
    val enabled: String? = null
)
