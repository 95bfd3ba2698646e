/*
 * Wraps one immutable bizServiceId string; equality, hashCode and copy come from the data class.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudBizTokenReqBean(val bizServiceId : String)
