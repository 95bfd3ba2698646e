/*
 * Wraps a single non-null uuid string, and equality and hashing follow that string.
 */
package com.jaltatia.tplibcomm.bean

data class UuidBean(val uuid: String)
