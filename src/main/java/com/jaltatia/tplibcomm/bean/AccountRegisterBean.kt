/*
 * Carries five optional text fields, each null unless supplied.
 */
package com.jaltatia.tplibcomm.bean

data class AccountRegisterBean(
        val uPhone: String? = null,
        val uName: String? = null,
        val uCompany: String? = null,
        val uAddress: String? = null,
        val uType: String? = null
)
