/*
 * Holds SystemFileListByPageBean entries in a list that starts empty rather than null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

import java.util.ArrayList

data class ResSystemFileListByPageBean(
    val fileList: ArrayList<SystemFileListByPageBean> = ArrayList()
)
