/*
 * Lets React Native JavaScript report its exceptions into the native crash pipeline. A JS call to
 * recordException hands the name, message and stack to recordJSException, which stamps the crash
 * time, saves them to a crash file, records an analytics event naming that file and then shows a
 * short toast on the UI thread.
 */
package com.jaltatia.superapp.rnpackage

import android.content.res.Resources
import android.view.Gravity
import android.widget.Toast
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.jaltatia.ipc.R
import com.jaltatia.tpcrashreport.TPCrashReport
import com.jaltatia.tpdatastatistics.DataRecordUtils
import crashinfo.CrashReportInfo
import crashfile.CrashFileUtils
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.TimeZone

/**
 * Crash信息上报
 */
class CrashModule(mContext: ReactApplicationContext) : ReactContextBaseJavaModule(mContext) {

    /**
     * JavaScript reaches this module through NativeModules under this name.
     */
    override fun getName(): String {
        return "TRNCrashModule"
    }

    private fun recordJSException(name: String, message: String, stack: String) {
        // The crash time on the shared TPCrashReport is set before the file is saved, using a
        // GMT+8 calendar.
        TPCrashReport.crashTime = GregorianCalendar(TimeZone.getTimeZone("GMT+8"))
        val dataRecordInfo = HashMap<String, String>(1)
        dataRecordInfo["exty"] = "js crash"
        val crashInfo = CrashReportInfo()
        crashInfo.addInfo("js_crash", name + "\n message: \n" + message + "\n statck: \n" + stack)
        val file = CrashFileUtils.saveCrashFile(reactApplicationContext, crashInfo, "js_crash", ".JSCrash")
        // If saving yields null, the event is still recorded, with an empty path.
        DataRecordUtils.INSTANCE.recordEvent(
            "Expection.JS",
            file?.path ?: "",
            dataRecordInfo
        )
        DataRecordUtils.INSTANCE.flush()
        UiThreadUtil.runOnUiThread {
            val xOffset = 0;
            // Bottom offset of 80 dp converted to pixels: density 2.75 gives 220.5, truncated to
            // 220.
            val yOfset = (80 * Resources.getSystem().displayMetrics.density + 0.5).toInt()
            val toast = Toast.makeText(
                reactApplicationContext,
                reactApplicationContext
                    .getString(R.string.mine_help_react_native_crash),
                Toast.LENGTH_SHORT
            )
            toast.setGravity(Gravity.BOTTOM, xOffset, yOfset)
            toast.show()
        }
    }

    @ReactMethod
    fun recordException(name: String, message: String, stack: String) {
        recordJSException(name, message, stack)
    }
}
