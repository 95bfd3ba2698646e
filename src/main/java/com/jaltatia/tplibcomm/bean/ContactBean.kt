/*
 * Value holding a contact's name (empty by default) plus nullable lists and fields, so a null list
 * stays distinct from an empty one.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class ContactBean (val name: String = "",
                        val mobileList:ArrayList<String>? = null,
                        val workMobileList:ArrayList<String>? = null,
                        val emailList:ArrayList<String>? = null,
                        val companyList:ArrayList<String>? = null,
                        val address: String? = null,
                        val photoResId: Int? = null
) {
    /**
     * Runs on every construction, copy() included, calling MethodTrace enter then exit with the
     * same id.
     */
    init {
        MethodTrace.enter(49078)
        MethodTrace.exit(49078)
    }
}
