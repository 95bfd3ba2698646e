/*
 * Holder for contact and registration fields, each nullable but defaulting to an empty string.
 */
package com.jaltatia.tpaccountimplmodule.bean

data class AccountInfoResponseBean(
    var mobile:String? = "",
    var email:String? = "",
    var regTimestamp:String? = "",
    var verifyMobile:String? = ""
)
