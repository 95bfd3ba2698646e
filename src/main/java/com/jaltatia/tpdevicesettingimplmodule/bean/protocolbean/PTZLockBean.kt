package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

/**
 * Sent with the "do" method; the ptz map keys become JSON object names, and null sends none.
 */
data class PTZLockBean(

        val ptz: Map<String, CommonLockPTZBean>? = null

) : Method("do")
