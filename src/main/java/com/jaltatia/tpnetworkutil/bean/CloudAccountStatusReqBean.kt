/*
 * Same single-field shape as CheckRealNameStatusReqBean: one immutable cloudUserName string.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudAccountStatusReqBean(val cloudUserName : String)
