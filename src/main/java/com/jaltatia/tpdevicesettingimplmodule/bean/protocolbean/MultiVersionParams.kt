/*
 * Combines app type, OS, version and cloud user name with the current configuration list.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import tracelog.MethodTrace

data class MultiVersionParams(val appType:String, val os:String, val version: Int,val cloudUserName:String,val currentConfigs:List<MultiVersionCurrentConfig>){
    /**
     * Construction only records MethodTrace entry and exit.
     */
    init {
        MethodTrace.enter(60620)
        MethodTrace.exit(60620)
    }
}
