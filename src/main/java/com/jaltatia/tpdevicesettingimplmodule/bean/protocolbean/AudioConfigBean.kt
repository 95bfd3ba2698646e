/*
 * Holds one optional MicrophoneConfig, null by default; construction calls MethodTrace.enter then
 * exit.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class AudioConfigBean(
     val microphone: MicrophoneConfig? = null,
     ){
    init {
        MethodTrace.enter(33523)
        MethodTrace.exit(33523)
    }
 }
