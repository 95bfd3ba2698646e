/*
 * Pairs an error code with a status value in an immutable data class.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean

data class SoftApConnectStatus(val errorCode: Int, val status: Int) {
}
