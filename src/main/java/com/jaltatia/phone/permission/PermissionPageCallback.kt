/*
 * Reports the granted or denied result of a settings page opened for result.
 */
package com.jaltatia.phone.permission

interface PermissionPageCallback {
    fun onPermissionPageGranted()
    fun onPermissionPageDenied()
}
