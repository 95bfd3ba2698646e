/*
 * Holds a list of SystemFileUrlBean entries, empty when built with no argument.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class ResSystemFileUrlBean(val fileList:ArrayList<SystemFileUrlBean> = ArrayList())
