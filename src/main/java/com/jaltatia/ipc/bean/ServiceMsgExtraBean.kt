/*
 * Carries an optional ring duration and contact record id as a Serializable value.
 */
package com.jaltatia.ipc.bean

import java.io.Serializable

data class ServiceMsgExtraBean(
    var ringDuration: Int? = null,
    var contactRecordId: String? = null
):Serializable
