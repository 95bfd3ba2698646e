/*
 * Holds two optional integers, both null by default; construction calls MethodTrace.enter then
 * exit with one id.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class AudioAlgorithmVersionBean(
    val algorithmVersion: Int? = null,
    val deepLearningModel: Int? = null
) {
    init {
        MethodTrace.enter(33247)
        MethodTrace.exit(33247)
    }
}
