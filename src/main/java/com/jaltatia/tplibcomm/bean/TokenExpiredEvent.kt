/*
 * Carries only an integer error code, so equal codes give equal events.
 */
package com.jaltatia.tplibcomm.bean

data class TokenExpiredEvent(val errorCode: Int)
