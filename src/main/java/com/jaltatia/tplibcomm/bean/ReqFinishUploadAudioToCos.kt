/*
 * Carries a uuid with a list of ids to cancel; construction is traced.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class ReqFinishUploadAudioToCos(
    val uuid: String, // 唯一id
    val cancelList: ArrayList<String> // 取消列表
) {
    init {
        MethodTrace.enter(60698)
        MethodTrace.exit(60698)
    }
}
