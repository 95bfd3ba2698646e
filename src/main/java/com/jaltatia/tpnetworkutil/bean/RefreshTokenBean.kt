/*
 * Holds four nullable strings as one immutable value, compared field by field through data-class
 * equality.
 */
package com.jaltatia.tpnetworkutil.bean

data class RefreshTokenBean (val cloudUserName: String?, val appType: String?, val terminalUUID: String?, val refreshToken: String?)
