/*
 * Names the two codes stored in MusicInfoBean.type, and fixes the Java class name.
 */
@file:JvmName("MusicInfoBeanKt")

package com.jaltatia.tpdevicesettingexportmodule.bean

const val MUSIC_TYPE_LOCAL :Int = 0
const val MUSIC_TYPE_WEBSITE :Int = 1
