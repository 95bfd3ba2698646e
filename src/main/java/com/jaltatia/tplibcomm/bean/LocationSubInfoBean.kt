/*
 * Pairs an integer code with a name, both mutable with defaults.
 */
package com.jaltatia.tplibcomm.bean

data class LocationSubInfoBean(var code :Int = 0, var name: String = "")
