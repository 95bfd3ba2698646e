/*
 * Exposes checkMessage to Java as MessageGuard; it returns its input unchanged.
 */
@file:JvmName("MessageGuard")

package app.devicelist

fun checkMessage(msg: String) : String{
    return msg
}
