/*
 * Shows a full-screen action sheet offering two ways to add a device. Each way opens the plugin
 * router and then closes the sheet. The constructor inflates the layout and hands it to the base
 * class, and the init block wires the four clickable views. The cancel button and the mask behind
 * the menu only dismiss. The base class gets the mask and the menu container through the two
 * overrides, so both views must exist in the inflated layout.
 */
package addcamera

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.deviceadd.IdRes
import app.deviceadd.LayoutIds
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow
import plugin.launcher.LaunchOptions
import plugin.launcher.RnPluginLauncher
import tracelog.MethodTrace

/**
 * 添加方式弹窗
 */
class AddWayPopupWindow(
    private val activity: Activity,
    private val mode :Int) :
    BaseActionSheetPopupWindow(LayoutInflater.from(activity).inflate(LayoutIds.addWayPopupLayout, null), WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT) {
    init {
        MethodTrace.begin(61591)
        getContentView().run {
            findViewById<TextView>(IdRes.addWaySmartConfigTv).setOnClickListener {
                onSmartConfigClick(it)
            }
            findViewById<TextView>(IdRes.addWayBluetoothTv).setOnClickListener {
                onBluetoothClick(it)
            }
            findViewById<TextView>(IdRes.addWayCancelTv).setOnClickListener {
                onCancelClick(it)
            }
            getContentView().findViewById<View>(IdRes.addWayMaskView).setOnClickListener {
                onMaskClick(it)
            }
        }
        MethodTrace.end(61591)
    }

    private fun onSmartConfigClick(v: View) {
        MethodTrace.begin(61601)
        val launchOptions = LaunchOptions()
        // The smart config path always passes false as the first flag, whatever mode the sheet was
        // built with.
        launchOptions.setBaseInfo(false, "", 1)
        RnPluginLauncher.openRouter(activity, launchOptions)
        dismiss()
        MethodTrace.end(61601)
    }

    private fun onBluetoothClick(v: View) {
        MethodTrace.begin(61616)
        val launchOptions = LaunchOptions()
        // Unlike the smart config path, the first flag here follows the constructor's mode: it is
        // true only when mode is 0.
        launchOptions.setBaseInfo(mode == 0, "", 8)
        RnPluginLauncher.openRouter(activity, launchOptions)
        dismiss()
        MethodTrace.end(61616)
    }

    private fun onCancelClick(v: View) {
        MethodTrace.begin(61618)
        dismiss()
        MethodTrace.end(61618)
    }

    private fun onMaskClick(v: View) {
        MethodTrace.begin(61620)
        dismiss()
        MethodTrace.end(61620)
    }

    /**
     * Looks the view up again on each call rather than keeping a reference.
     */
    override fun getMaskView(): View? {
        MethodTrace.begin(61596)
        val you = getContentView().findViewById<View>(IdRes.addWayMaskView)
        MethodTrace.end(61596)
        return you
    }

    override fun getMenuView(): View {
        MethodTrace.begin(61593)
        val you = getContentView().findViewById<View>(IdRes.addWaySelectContainer)
        MethodTrace.end(61593)
        return you
    }

}
