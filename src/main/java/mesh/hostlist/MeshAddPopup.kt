/*
 * Shows a full-screen action sheet for a discovered mesh device, with a title, a router count, a
 * device image and two options. Each option opens the router plugin and then closes the sheet. All
 * wiring happens in init. The main-router option passes the main router MAC list and the device
 * option does not. The cancel button and the mask around the menu only dismiss. The two overrides
 * hand the base popup its selection container and mask.
 */
package mesh.hostlist

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tpdeviceaddexportmodule.service.DeviceAddService
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow
import devicelist.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import plugin.launcher.LaunchOptions
import plugin.launcher.RnPluginLauncher
import tracelog.MethodTrace

class MeshAddPopup(
    private val activity: Activity,
    private val device: DeviceForList,
    private val mainHyfiRouterMacList: ArrayList<String>,
    scope: CoroutineScope
) : BaseActionSheetPopupWindow(
    LayoutInflater.from(activity).inflate(LayoutRes.meshDiscoverPopup, null),
    WindowManager.LayoutParams.MATCH_PARENT,
    WindowManager.LayoutParams.MATCH_PARENT,
    true
) {
    init {
        MethodTrace.enter(77277)
        // The title falls back from alias to model to SSID, each used only when the one before it
        // is empty; alias "" with model "X" shows "X". For the count below, two main router MACs
        // plus Wi-Fi entries with device MACs A, A and B give 2 + 2 = 4.
        contentView.findViewById<TextView>(IdRes.meshDiscoverTitle).text = device.alias.ifEmpty { device.model.ifEmpty { device.sSID } }
        // Main routers plus discovered Wi-Fi entries, counted once per device MAC
        contentView.findViewById<TextView>(IdRes.meshDiscoverCount).text =
            contentView.resources.getString(
                StringRes.meshDiscoverRouterCount,
                mainHyfiRouterMacList.size + device.meshDiscoverMainRouterWifiList.distinctBy { it.device.mac }.size
            )
        contentView.findViewById<View>(IdRes.meshDiscoverMainRouterOption).run {
            setOnClickListener {
                MethodTrace.enter(77292)
                RnPluginLauncher.openRouter(
                    activity,
                    LaunchOptions().apply {
                        setBaseInfo(device.listType == 0, device.mac, 11)
                        // The MAC list is attached only when it is non-empty; with an empty list
                        // the setter is not called.
                        if (mainHyfiRouterMacList.size > 0) {
                            setMainHyfiRouterMacList(mainHyfiRouterMacList)
                        }
                        setDevModel(device.deviceModel)
                        setSsid(device.sSID)
                    }
                )
                dismiss()
                MethodTrace.exit(77292)
            }
        }
        contentView.findViewById<TextView>(IdRes.meshDiscoverDeviceOption).run {

            setOnClickListener {
                MethodTrace.enter(77303)
                // Unlike the main-router option, this launch sends no main router MAC list and
                // passes a different third argument to setBaseInfo.
                RnPluginLauncher.openRouter(activity, LaunchOptions().apply {
                    setBaseInfo(
                        device.listType == 0,
                        device.mac,
                        10
                    )
                    setDevModel(device.deviceModel)
                    setSsid(device.sSID)
                })
                dismiss()
                MethodTrace.exit(77303)
            }
        }
        contentView.findViewById<View>(IdRes.meshDiscoverCancel).run {
            setOnClickListener {
                MethodTrace.enter(77308)
                dismiss()
                MethodTrace.exit(77308)
            }
        }
        contentView.findViewById<View>(IdRes.meshDiscoverMask).run {
            setOnClickListener {
                MethodTrace.enter(77312)
                dismiss()
                MethodTrace.exit(77312)
            }
        }
        // The scope is used only here, to load the device image by model into the sheet, with a
        // default drawable passed as well.
        ServiceLocator.getDeviceAddService().loadDeviceImg(scope, device.model, contentView.findViewById(IdRes.meshDiscoverTypeImage), DrawableRes.meshDiscoverTypeDefault)
        MethodTrace.exit(77277)
    }

    /**
     * Gives the base class the container holding the options as its menu view.
     */
    override fun getMenuView(): View {
        MethodTrace.enter(77281)
        val menuView: View = contentView.findViewById(IdRes.meshDiscoverSelectContainer)
        MethodTrace.exit(77281)
        return menuView
    }

    override fun getMaskView(): View {
        MethodTrace.enter(77283)
        val maskView = contentView.findViewById<View>(IdRes.meshDiscoverMask)
        MethodTrace.exit(77283)
        return maskView
    }
}
