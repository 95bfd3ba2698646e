/*
 * Adapts a one-flag callback to a (code, status bean, message) function: invoke delegates to
 * onStatusResult, which reports whether the highlight is open.
 */
package app.devicedetail

import com.jaltatia.tpdevicesettingexportmodule.bean.CheckSecurityBulletinStatusBean
import tracelog.MethodTrace

class SecurityBulletinCallback(private val callback: (Boolean) -> Unit) : (Int, CheckSecurityBulletinStatusBean?, String) -> Unit {

    override fun invoke(respCode: Int, respBean: CheckSecurityBulletinStatusBean?, errMessage: String) {
        MethodTrace.enter(12573)
        onStatusResult(respCode, respBean, errMessage)
        MethodTrace.exit(12573)
    }

    fun onStatusResult(respCode: Int, respBean: CheckSecurityBulletinStatusBean?, errMessage: String) {
        MethodTrace.enter(12570)
        // A null bean reports false, and neither the response code nor the error message is
        // consulted.
        callback(respBean?.isHighlightOpen ?: false)
        MethodTrace.exit(12570)
    }
}
