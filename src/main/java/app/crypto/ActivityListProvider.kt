/*
 * Returns the BaseApplication singleton's activity stack, exposed to Java under the class name
 * ActivityListProvider set by the JvmName annotation.
 */
@file:JvmName("ActivityListProvider")

package app.crypto

import android.app.Activity
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

fun getActivityList(): List<Activity> {
    MethodTrace.enter(76836)
    val activityList: List<Activity> = BaseApplication.getInstance().activityStack
    MethodTrace.exit(76836)
    return activityList
}
