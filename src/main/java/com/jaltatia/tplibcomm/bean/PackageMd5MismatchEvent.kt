/*
 * Event carrying one boolean check result, which defaults to true when omitted.
 */
package com.jaltatia.tplibcomm.bean

data class PackageMd5MismatchEvent(val checkResult: Boolean = true)
