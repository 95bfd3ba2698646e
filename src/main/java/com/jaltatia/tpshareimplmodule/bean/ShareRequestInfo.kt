package com.jaltatia.tpshareimplmodule.bean

/**
 * How a share request is sent: shareReqType 0 is a plain share, 102 the add-or-replace-owner share
 * of one contact.
 */
data class ShareRequestInfo(var shareReqType: Int = 0)
