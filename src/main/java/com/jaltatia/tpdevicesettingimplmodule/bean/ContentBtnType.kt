package com.jaltatia.tpdevicesettingimplmodule.bean

/** The action button a diagnosis row offers for its channel. */
enum class ContentBtnType {
    NONE, ENCRYPT_IPC, REVALIDATE_IPC, RE_ADD_IPC, SET_UP_OSD, VIEW_HELP
}
