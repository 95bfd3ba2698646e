/*
 * Shows a bottom-anchored dialog listing battery doorbell models and, when one is tapped, records
 * that model in the shared LoadingStateHelper singleton before starting the matching add flow.
 * Arguments from newInstance are read in onCreate through initData, which builds the adapter that
 * initView later attaches in onViewCreated, so initData has to run first. Every model branch sets
 * a code, a device info string and the model name, then asks launchOnBoardingIfWifi whether to
 * divert to onboarding with the stored scan result. If it does not divert, the branch starts its
 * own screen.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import addtype.AddType as ScanDeviceAddType
import app.loadstate.LoadingStateHelper
import addcamera.DoorbellAddNavigator
import addcamera.DeviceModelAdapter
import androidx.lifecycle.lifecycleScope
import com.jaltatia.ipc.R

class DeviceAddBatteryDoorbellByTypeFragment : SafeStateDialogFragment(), DeviceModelAdapter.OnModelClickListener {
    /**
     * Each entry must match a branch in onModelClick exactly; an entry with no branch
     * does nothing when tapped.
     */
    private val deviceModels = arrayListOf(
        "TL-DB53A 1.0", "TL-DB53A 2.0",
        "TL-DB53E", "TL-DB52C",
        "TL-DB13C", "TL-DB13A", "TL-DB635A"
    )
    /**
     * Built in initData and attached in initView; null before onCreate.
     */
    private var adapter: DeviceModelAdapter? = null
    /**
     * Stays -1 when the argument is missing, and is passed on to setDeviceInfo and to every screen
     * this dialog launches.
     */
    private var listType: Int = -1
    /**
     * Only compared against WIFI; any other value, including the NONE default, takes the
     * model-specific path.
     */
    private var addType: Int = ScanDeviceAddType.NONE.value
    /**
     * Stays null unless setScanResult is called before a tap, in which case the WIFI path hands
     * null to onboarding.
     */
    private var scanResult: TPWifiScanResult? = null

    override fun onModelClick(deviceModel: String) {
        // A string that matches no branch falls through and nothing happens.
        when (deviceModel) {
            "TL-DB53A 1.0" -> {
                LoadingStateHelper.getInstance().setCode(7)
                LoadingStateHelper.getInstance()
                    .setDeviceInfo("TP10000000000000000C000", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
                // Returning here makes the WIFI onboarding replace the model's own launch, not run
                // alongside it; LoadingStateHelper is already filled either way.
                if (launchOnBoardingIfWifi()) return
                launchDeviceAdd()
            }
            "TL-DB53A 2.0", "TL-DB53E" -> {
                // Both models share the same code, device info and launch steps in startAddDevice.
                startAddDevice(deviceModel)
            }
            "TL-DB52C" -> {
                LoadingStateHelper.getInstance().setCode(11)
                LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000F000", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
                if (launchOnBoardingIfWifi()) return
                WifiConnectChangeActivity.startWithListType(activity, listType)
            }
            "TL-DB13C" -> {
                LoadingStateHelper.getInstance().setCode(11)
                LoadingStateHelper.getInstance()
                    .setDeviceInfo("TP200000000000000004M140", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
                if (launchOnBoardingIfWifi()) return
                // The let skips navigation when the fragment is no longer attached to an activity.
                activity?.let { DoorbellAddNavigator.startBluetoothOrSmartConfig(it, 0) }
            }
            "TL-DB13A" -> {
                LoadingStateHelper.getInstance().setCode(11)
                LoadingStateHelper.getInstance()
                    .setDeviceInfo("TP200000000000000004M240", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
                if (launchOnBoardingIfWifi()) return
                activity?.let { DoorbellAddNavigator.startBluetoothOrSmartConfig(it, 0) }
            }
            "TL-DB635A" -> {
                LoadingStateHelper.getInstance().setCode(11)
                LoadingStateHelper.getInstance()
                    .setDeviceInfo("TP200000000000000006M431", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
                if (launchOnBoardingIfWifi()) return
                launchDeviceAdd()
            }
        }
    }

    /**
     * Returns true only after it has started onboarding, so callers use the result to stop their
     * own launch.
     */
    fun launchOnBoardingIfWifi(): Boolean {
        if (addType == ScanDeviceAddType.WIFI.value) {
            OnBoardingActivity.launchWithWifiResult(activity, listType, addType, scanResult)
            return true
        }
        return false
    }

    /**
     * Must run before the user taps a model, because the WIFI branch reads the field at tap time.
     */
    fun setScanResult(wifiDevice: TPWifiScanResult) {
        this.scanResult = wifiDevice
    }

    fun launchDeviceAdd() {
        activity?.let { DoorbellAddNavigator.startOnboard(it, 0) }
    }

    /**
     * Mirrors the inline branches with code 10 and a single device info string for whichever model
     * is passed in.
     */
    fun startAddDevice(deviceModel: String) {
        LoadingStateHelper.getInstance().setCode(10)
        LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000E0I0", false, listType)
        LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
        if (launchOnBoardingIfWifi()) return
        launchDeviceAdd()
    }

    fun initData() {
        // The getInt default covers a missing key, and the elvis covers a null arguments bundle.
        listType = arguments?.getInt("extra_list_type", -1) ?: -1
        addType = arguments?.getInt("extra_sacn_device_add_type", ScanDeviceAddType.NONE.value) ?: ScanDeviceAddType.NONE.value
        // The adapter gets the full model list, so every entry in deviceModels appears as a row.
        adapter = DeviceModelAdapter(requireContext(), R.layout.item_device_model, lifecycleScope, 0).apply {
            setData(deviceModels)
        }.also {
            // Taps on rows come back to onModelClick on this fragment.
            it.setOnModelClickListener(this)
        }
    }

    fun initView() {
        val deviceModelRv: RecyclerView = requireView().findViewById(R.id.device_model_rv)
        deviceModelRv.setLayoutManager(LinearLayoutManager(requireContext()))
        deviceModelRv.adapter = adapter

        val helpTextTv: TextView = requireView().findViewById(R.id.help_text_tv)
        // The span opens the QR code add screen in a new task, carrying the same listType.
        val quickShootClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                DeviceAddByQrcodeActivity.startNewTask(activity, listType)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                // Only the underline is removed; the colour comes from the resource passed to
                // setClickString.
                textPaint.isUnderlineText = false
            }
        }
        helpTextTv.text = StringUtils.setClickString(quickShootClickableSpan,
            R.string.device_add_by_qrcode_tip, R.string.device_add_by_qrcode_click, helpTextTv.context,
            R.color.clickable_text_color, null)
        // Without LinkMovementMethod the TextView does not deliver touches to the ClickableSpan.
        helpTextTv.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
    }

    /**
     * The window animation and the no-title request are set on the plain Dialog before any content
     * is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity()).apply {
            window?.let { window ->
                window.attributes.windowAnimations = R.style.dialog_bottom_anim
            }
            // 隐藏标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_battery_doorbell_by_type, container, false)
    }

    /**
     * Gravity, size and background are applied to the window in onStart, each time the dialog
     * starts.
     */
    override fun onStart() {
        super.onStart()

        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            val windowParams = window.attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            // Clearing the decor padding lets MATCH_PARENT fill the full screen width.
            window.decorView.setPadding(0, 0, 0, 0)
            // Reassigning the attributes is what applies the changed width and height to the
            // window.
            window.attributes = windowParams
            // 设置背景色透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    companion object {
        val TAG = DeviceAddBatteryDoorbellByTypeFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(listType: Int, addType: Int): DeviceAddBatteryDoorbellByTypeFragment {
            return DeviceAddBatteryDoorbellByTypeFragment().apply {
                arguments = Bundle().apply {
                    putInt("extra_list_type", listType)
                    putInt("extra_sacn_device_add_type", addType)
                }
            }
        }
    }
}
