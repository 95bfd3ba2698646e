/*
 * Wraps PermissionHelper so callers can request permissions, check them, list denied ones and open
 * settings pages from a Fragment, an Activity or a Context. Request results become
 * PermissionListener calls, and settings-page results become PermissionPageCallback calls.
 * Fragment helpers resolve the fragment's context and fall back to false or an empty list when it
 * has none. Every function pairs MethodTrace.enter and exit with the same ID, early returns
 * included.
 */
package com.jaltatia.phone.permission

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import androidx.fragment.app.Fragment
import permissionkit.PermissionCallback
import permissionkit.PermissionHelper
import permissionkit.PermissionPageResultCallback
import tracelog.MethodTrace

/**
 * The listener hears of grants only when the library reports all requested permissions granted; a
 * partial grant produces no call from onGranted.
 */
fun requestPermission(fragment: Fragment, callback: PermissionListener, vararg permissions: String) {
    MethodTrace.enter(1898)
    PermissionHelper.withFragment(fragment).addPermissions(permissions).request(object : PermissionCallback {
        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            MethodTrace.enter(1846)
            if (all) {
                callback.onPermissionGranted(permissions)
            }
            MethodTrace.exit(1846)
        }
        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
            MethodTrace.enter(1849)
            // Rechecks the received list with the app-op-aware hasPermissions; if every one
            // passes, the listener hears granted instead of denied.
            if (hasPermissions(fragment, *permissions.toTypedArray())) {
                callback.onPermissionGranted(permissions)
            } else {
                callback.onPermissionDenied(permissions, never)
            }
            MethodTrace.exit(1849)
        }
    })
    MethodTrace.exit(1898)
}

fun hasPermissions(fragment: Fragment, vararg permissions: String): Boolean {
    MethodTrace.enter(1924)
    // A fragment with no context, such as a detached one, yields false rather than throwing.
    val ret = fragment.context?.let { hasPermissions(it, *permissions) } ?: false
    MethodTrace.exit(1924)
    return ret
}

fun getDenied(fragment: Fragment, vararg permissions: String):  MutableList<String> {
    MethodTrace.enter(1938)
    // No context gives an empty list, which callers cannot tell apart from nothing being denied.
    val ret =  fragment.context?.let { getDenied(it, *permissions) } ?: mutableListOf()
    MethodTrace.exit(1938)
    return ret
}

fun startPermissionActivity(fragment: Fragment, vararg permissions: String) {
    MethodTrace.enter(1963)
    PermissionHelper.openSettingsFromFragment(fragment, permissions)
    MethodTrace.exit(1963)
}

/**
 * Forwards the settings page result one-to-one to the PermissionPageCallback.
 */
fun startPermissionActivity(fragment: Fragment, callback: PermissionPageCallback, vararg permissions: String) {
    MethodTrace.enter(1967)
    PermissionHelper.openSettingsFromFragmentForResult(fragment, permissions, object : PermissionPageResultCallback {
        override fun onGranted() {
            MethodTrace.enter(1870)
            callback.onPermissionPageGranted()
            MethodTrace.exit(1870)
        }

        override fun onDenied() {
            MethodTrace.enter(1871)
            callback.onPermissionPageDenied()
            MethodTrace.exit(1871)
        }
    })
    MethodTrace.exit(1967)
}

fun startPermissionActivity(activity: Activity, vararg permissions: String) {
    MethodTrace.enter(1949)
    PermissionHelper.openSettingsFromActivity(activity, *permissions)
    MethodTrace.exit(1949)
}

/**
 * Same as the Fragment form above, but started from an Activity.
 */
fun startPermissionActivity(activity: Activity, callback: PermissionPageCallback, vararg permissions: String) {
    MethodTrace.enter(1954)
    PermissionHelper.openSettingsFromActivityForResult(activity, permissions, object : PermissionPageResultCallback {
        override fun onGranted() {
            MethodTrace.enter(1854)
            callback.onPermissionPageGranted()
            MethodTrace.exit(1854)
        }

        override fun onDenied() {
            MethodTrace.enter(1855)
            callback.onPermissionPageDenied()
            MethodTrace.exit(1855)
        }
    })
    MethodTrace.exit(1954)
}

fun isAlwaysDeniedPermissions(activity: Activity, vararg permissions: String):  Boolean{
    MethodTrace.enter(1942)
    val ret = PermissionHelper.isPermanentlyDenied(activity, *permissions)
    MethodTrace.exit(1942)
    return ret
}

/**
 * Same flow as the Fragment version, except the listener gets a new mutable copy of each list.
 */
fun requestPermission(context: Context, callback: PermissionListener, vararg permissions: String) {
    MethodTrace.enter(1890)
    PermissionHelper.withContext(context).addPermissions(permissions).request(object : PermissionCallback {
        override fun onGranted(permissions: List<String>, all: Boolean) {
            MethodTrace.enter(1832)
            if (all) {
                callback.onPermissionGranted(permissions.toMutableList())
            }
            MethodTrace.exit(1832)
        }
        override fun onDenied(permissions: List<String>, never: Boolean) {

            MethodTrace.enter(1836)
            if (hasPermissions(context, *permissions.toTypedArray())) {
                callback.onPermissionGranted(permissions.toMutableList())
            } else {
                callback.onPermissionDenied(permissions.toMutableList(), never)
            }
            MethodTrace.exit(1836)
        }
    })
    MethodTrace.exit(1890)
}

/**
 * Passes only if every permission has its runtime grant and, where the permission maps to an app
 * op, that op is MODE_ALLOWED for this process's UID and package. An empty list passes. If the
 * AppOpsManager is unavailable, the ?. call yields null, which never equals MODE_ALLOWED, so any
 * permission with an op fails.
 */
fun hasPermissions(context: Context, vararg permissions: String): Boolean {
    MethodTrace.enter(1920)
    val manager = context.getSystemService(Context.APP_OPS_SERVICE) as? AppOpsManager
    for (permission in permissions) {
        if (!PermissionHelper.isGranted(context, permission)) {
            MethodTrace.exit(1920)
            return false
        }
        val op: String? = AppOpsManager.permissionToOp(permission)
        // Permissions without an app op only need the runtime grant
        if (op.isNullOrEmpty()) {
            continue
        }
        // checkOpNoThrow returns a mode instead of throwing; MODE_IGNORED, MODE_ERRORED and
        // MODE_DEFAULT all count as not granted here.
        if (manager?.checkOpNoThrow(op, Process.myUid(), context.packageName) != AppOpsManager.MODE_ALLOWED) {
            MethodTrace.exit(1920)
            return false
        }
    }
    MethodTrace.exit(1920)
    return true
}

fun startPermissionActivity(context: Context, vararg permissions: String) {
    MethodTrace.enter(1945)
    PermissionHelper.openSettings(context, *permissions)
    MethodTrace.exit(1945)
}

fun getDenied(context: Context, vararg permissions: String):  MutableList<String> {
    MethodTrace.enter(1931)
    val ret: MutableList<String> = PermissionHelper.findDenied(context, permissions)
    MethodTrace.exit(1931)
    return ret
}

/**
 * Delegates to the library's special-permission test; hasPermissions does not consult it.
 */
fun isSpecial(permission: String): Boolean {
    MethodTrace.enter(1940)
    val ret = PermissionHelper.isSpecialPermission(permission)
    MethodTrace.exit(1940)
    return ret
}
