/*
 * Wraps a nullable contact list; @JvmOverloads gives Java callers a no-argument constructor.
 */
package com.jaltatia.tpshareexportmodule.bean

data class ContactListResp @JvmOverloads constructor(
        val contactList: List<ContactInfo>? = null
)
