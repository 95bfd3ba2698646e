package com.jaltatia.tplibcomm.bean

/**
 * @descrip 协议数据
 */
data class AgreementBean(
        val userAgreement: AgreementEntryBean? = null, // user agreement
        val privacyAgreement: AgreementEntryBean? = null // privacy agreement
)
