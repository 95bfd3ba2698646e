/*
 * Holds an optional id list; @JvmOverloads gives Java callers a no-argument constructor.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import java.util.ArrayList

data class DeleteUsrDefAudio @JvmOverloads constructor(
    val id: ArrayList<String>? = null
)
