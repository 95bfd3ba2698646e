/*
 * Turns a ServiceStatus into display text by finding the FeatureServiceItemConfig entry with the
 * same type and reading its string resources.
 */
package app.service.status

import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

internal fun resolveStatusName(status: ServiceStatus): String? {
    MethodTrace.enter(73900)
    // The first entry with a matching type wins; no match returns null.
    val type = FeatureServiceItemConfig.values().find{ it.type == status.type  }
    val statusName = type?.let {
        BaseApplication.BASEINSTANCE.getString(it.nameResId)
    }
    MethodTrace.exit(73900)
    return statusName
}


internal fun buildStatusDescription(status: ServiceStatus): String{
    MethodTrace.enter(73924)
    val application = BaseApplication.BASEINSTANCE
    // An explicit statusStr wins. Otherwise a nonzero todayNum picks the today resource, given the
    // count only when todayDescWithNum is set, and else totalNum fills the total resource.
    // Example: null statusStr, todayNum 0 and totalNum 5 format the total resource with 5. With no
    // matching config the result is an empty string.
    val statusStr = status.statusStr ?: FeatureServiceItemConfig.values().find { it.type == status.type }?.let {
        if (status.hasTodayNum()) {
            if (it.todayDescWithNum) {
                application.getString(it.todayDescResId, status.todayNum)
            }else
                application.getString(it.todayDescResId)

        }else {
            application.getString(it.totalDescResId, status.totalNum)
        }
    }.orEmpty()
    MethodTrace.exit(73924)
    return statusStr
}
