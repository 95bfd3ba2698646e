/*
 * Receives requestPermission results: the granted list, or the denied list and never flag.
 */
package com.jaltatia.phone.permission

interface PermissionListener {
    fun onPermissionGranted(list: List<String>)
    fun onPermissionDenied(list: List<String>, isAlwaysDenied: Boolean)
}
