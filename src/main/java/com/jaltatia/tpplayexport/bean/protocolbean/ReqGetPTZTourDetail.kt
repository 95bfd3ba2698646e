package com.jaltatia.tpplayexport.bean.protocolbean

import tracelog.MethodTrace

/**
 * 请求巡航详情数据的Bean
 * Object For Request Tour Detail
 */
data class ReqGetPTZTourDetail(
    val tour: ReqName,
    val method: String = "get"
) {
   /**
    * Enter and exit pair only traces construction; the tour name must be supplied by the caller.
    */
   init {
       MethodTrace.enter(44011)
       MethodTrace.exit(44011)
   }
}
