/*
 * Wraps one immutable email string; any value, including an empty one, is accepted.
 */
package com.jaltatia.tpnetworkutil.bean

data class CloudEmailBean(val email : String)
