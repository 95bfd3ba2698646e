/*
 * Holds a single required mobile number string as its only field.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudMobileBean(
    val mobile: String
)
