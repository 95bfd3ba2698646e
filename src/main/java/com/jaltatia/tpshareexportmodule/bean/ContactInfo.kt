package com.jaltatia.tpshareexportmodule.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A share contact of a device as the cloud's contact requests send and return it; every field is
 * optional because each request fills only the ones it needs. The contact list's entries also carry
 * the request's status ("accepted" ...) and the contact's cloud user name. The contacts screens hand
 * the list on in their intents.
 */
@Parcelize
data class ContactInfo(
    val deviceId: String? = null,
    val channelId: String? = null,
    val contactRecordId: String? = null,
    val contactType: String? = null,
    val contactName: String? = null,
    val contactPhone: String? = null,
    val contactEmail: String? = null,
    val remark: String? = null,
    val isOpen: Boolean? = null,
    val key: String? = null,
    /** The device owner's account, which the add request answers with the new record's id. */
    val ownerUserName: String? = null,
    val status: String? = null,
    val cloudUserName: String? = null
) : Parcelable
