/*
 * Wraps a list of device ID strings as one batch query request body.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class BatchQueryCardInfoReqBean(val deviceIdList: ArrayList<String>)
