/*
 * Page options are nullable integers, and removeProductIds has no default and must be given.
 */
package com.jaltatia.tplibcomm.bean

data class CloudShopPageConfig(
    val supportAI: Int? = null,
    val supportAgreement : Int? = null,
    val supportAnnualSubscription: Int? = null,
    val removeProductIds: List<String>?
)
