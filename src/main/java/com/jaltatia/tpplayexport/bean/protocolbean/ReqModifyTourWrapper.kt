/*
 * Pairs a tour spot change with a channel; id defaults to "1".
 */
package com.jaltatia.tpplayexport.bean.protocolbean

data class ReqModifyTourWrapper(val spot: ReqModifyTourSpot?, val channel: String?, val id: String = "1")
