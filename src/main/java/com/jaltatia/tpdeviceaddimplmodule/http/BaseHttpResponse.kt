/*
 * Holds a nullable typed result alongside an error code and message, defaulting to null, 0 and
 * empty.
 */
package com.jaltatia.tpdeviceaddimplmodule.http

class BaseHttpResponse<T> {
    var result: T? = null
    var errorCode: Int = 0
    var message: String = ""
}
