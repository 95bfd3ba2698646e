/*
 * Takes JavaScript exceptions reported from React Native, writes their details to a crash file,
 * records a statistics event that points at that file, and shows a short toast near the bottom of
 * the screen. JS reaches the work only through recordException, under the name getName returns.
 * recordJSException then runs in a fixed order: set the report date, build the text, save the
 * file, record the event, call f, and post the toast.
 */
package com.jaltatia.tppluginmanager.rnpackage

import android.content.res.Resources
import android.view.Gravity
import android.widget.Toast

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.jaltatia.crash.TPCrashReport
import com.jaltatia.crash.tpfileoperate.TPIOUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils

import java.util.GregorianCalendar
import java.util.TimeZone

import ye.e_2

class CrashModule(
    mContext: ReactApplicationContext
) : ReactContextBaseJavaModule(mContext){

    /**
     * JavaScript finds this module by the returned string, so renaming it breaks every JS caller.
     */
    override fun getName(): String {
        return "TRNCrashModule"
    }

    /**
     * Exposed to JS over the bridge, with all three exception parts passed as plain strings.
     */
    @ReactMethod
    fun recordException(name: String, message: String, stack: String) {
        recordJSException(name, message, stack)
    }

    private fun recordJSException(name: String, message: String, stack: String) {
        // Sets the shared TPCrashReport.reportDate to the current time in a fixed GMT+8 zone
        // before the crash file is saved.
        TPCrashReport.reportDate = GregorianCalendar(TimeZone.getTimeZone("GMT+8"))
        // Capacity 1, because the map only ever holds the exty entry.
        val params = HashMap<String, String>(1)
        params["exty"] = "js crash"
        val infoBuilder = StringBuilder()
        infoBuilder.append("JSException.name is ").append(name)
            .append(", JSException.message is ").append(message)
            .append(", JSException.stack is ").append(stack)
        val file = TPIOUtils.saveRNCrashInfo(reactApplicationContext,
            infoBuilder.toString(), "js_crash", ".JSCrash")
        val dataRecordUtils = DataRecordUtils.a
        // If saving returned no file, the event is still recorded, with an empty path.
        dataRecordUtils.B("Expection.JS", file?.path ?: "", params)
        dataRecordUtils.f()
        // React methods are not called on the UI thread, so the toast is posted there.
        UiThreadUtil.runOnUiThread {
            // 80dp above the bottom edge
            val offsetY = (Resources.getSystem().displayMetrics.density * 80 + 0.5).toInt()
            val toast = Toast.makeText(reactApplicationContext,
                reactApplicationContext.getString(e_2.c), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.BOTTOM, 0, offsetY)
            toast.show()
        }
    }
}
