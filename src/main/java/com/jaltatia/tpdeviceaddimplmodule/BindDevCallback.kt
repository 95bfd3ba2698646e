/*
 * Single-method callback delivering an integer result, a nullable message and two more integers.
 */
package com.jaltatia.tpdeviceaddimplmodule

interface BindDevCallback {
    fun callback(result: Int, message: String?, tutkCaterory: Int, packageEntry: Int)
}
