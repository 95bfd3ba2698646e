/*
 * Holds one user-defined audio file's id and optional name, and converts it into a
 * UserDefineAudioBean.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tpdevicesettingimplmodule.bean.UserDefineAudioBean

import tracelog.MethodTrace

data class UsrDefAudioFileBean(
    val id: Int,
    val name: String? = null
) {
    fun toUserDefineAudioBean(): UserDefineAudioBean {
        MethodTrace.enter(78201)
        // A null name stays null; only a non-null name goes through decodeToUTF8 before the model
        // is built.
        val userDefAudioBean =
            UserDefineAudioBean(id, name?.decodeToUTF8())
        MethodTrace.exit(78201)
        return userDefAudioBean
    }
}
