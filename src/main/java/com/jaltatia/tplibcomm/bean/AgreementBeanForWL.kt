package com.jaltatia.tplibcomm.bean

/**
 * @descrip 远程获取协议、政策时，接收后台返回的数据结构
 */
data class AgreementBeanForWL(
        val userAgreementForWL: AgreementEntryBean? = null, //user agreement
        val privacyAgreementForWL: AgreementEntryBean? = null // privacy agreement
)
