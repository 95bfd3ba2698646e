/*
 * Unset fields default to isPresent null, isShowAgreement true and deviceNum zero.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class CloudAIBatchPostInfoBean(
    val isPresent:Boolean?=null,
    val isShowAgreement:Boolean = true,
    val deviceNum:Int = 0
)
