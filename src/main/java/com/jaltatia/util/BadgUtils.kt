package com.jaltatia.util

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * The launcher icon's badge count. Launchers take it in different ways: MIUI from the
 * notification's extraNotification, Huawei's launcher through its badge provider, the others
 * from the BADGE_COUNT_UPDATE broadcast.
 */
object BadgUtils {

    /** The package of the launcher the phone uses (the HOME activity), or null. */
    @JvmStatic
    fun getLauncherPackageName(context: Context): String? {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        val info = context.packageManager.resolveActivity(intent, 0) ?: return null
        return info.activityInfo?.packageName
    }

    /** "xiaomi", "huawei" or "other", by the launcher's package name. */
    @JvmStatic
    fun getLauncherType(launcherPackageName: String): String = when {
        launcherPackageName.contains("miui") -> "xiaomi"
        launcherPackageName.contains("huawei") -> "huawei"
        else -> "other"
    }

    @JvmStatic
    fun setIconBadgeNum(context: Context, count: Int?, notification: Notification?) {
        val num = maxOf(0, count ?: 0)
        val launcher = getLauncherPackageName(context) ?: return
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val className = launch?.component?.className ?: return
        try {
            when (getLauncherType(launcher)) {
                "xiaomi" -> notification?.let {
                    val extra = it.javaClass.getDeclaredField("extraNotification").get(it)
                    extra?.javaClass?.getDeclaredMethod("setMessageCount", Int::class.javaPrimitiveType)
                        ?.invoke(extra, num)
                }
                "huawei" -> context.contentResolver.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null,
                    Bundle().apply {
                        putString("package", context.packageName)
                        putString("class", className)
                        putInt("badgenumber", num)
                    })
                else -> context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE").apply {
                    putExtra("badge_count", num)
                    putExtra("badge_count_package_name", context.packageName)
                    putExtra("badge_count_class_name", className)
                })
            }
        } catch (e: Exception) {
            // A launcher without the badge interface keeps its icon as it is.
        }
    }
}
