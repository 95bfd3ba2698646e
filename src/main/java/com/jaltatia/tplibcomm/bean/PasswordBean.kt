/*
 * Holds one optional password string, null by default; equality compares that value.
 */
package com.jaltatia.tplibcomm.bean

data class PasswordBean(val uPassword:String?=null)
