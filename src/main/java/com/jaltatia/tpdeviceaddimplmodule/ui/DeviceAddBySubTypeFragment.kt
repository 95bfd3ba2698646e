/*
 * Shows a bottom-sheet list of doorbell or extender models and, when one is tapped, records the
 * chosen device in the shared LoadingStateHelper state and opens the next add step. Factory.create
 * writes three ints into the arguments Bundle, and initData reads them back in onCreate to build
 * the adapter; initView then attaches that adapter to the RecyclerView in onViewCreated. Taps come
 * back through onModelClick, which picks the doorbell path or the extender path from
 * deviceAddDeviceType. On the doorbell path, launchWifiOnboarding is checked first: for the WIFI
 * add type it opens onboarding with the stored wifiDevice, and the normal navigation is skipped.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Dialog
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.phone.network.TPWifiScanResult
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdeviceaddimplmodule.ui.querystatus.DeviceAddByQrcodeActivity
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import app.track2.TrackProxy
import app.res.ColorRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import app.resources.StyleRes
import app.loadstate.LoadingStateHelper
import app.ui.binding5.ConstraintListBinding
import addcamera.DeviceModelAdapter
import addcamera.DoorbellAddNavigator
import addtype.AddType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

class DeviceAddBySubTypeFragment : SafeStateDialogFragment(), DeviceModelAdapter.OnModelClickListener {
    /**
     * Each entry must match a branch in handleModelSelection exactly; an entry with no branch
     * falls to the empty else, and tapping it does nothing.
     */
    private val doorbellModels = listOf(
        "TL-DB53A 1.0", "TL-DB53A 2.0", "TL-DB53E", "TL-DB52C",
        "TL-DB13C", "TL-DB13A", "TL-DB635A", "TL-DB687A-DOUBLE-STREAM", "TL-DB55C-DOUBLE-STREAM",
        "TL-DB54H"
    )

    /**
     * Shown only when deviceAddDeviceType is 1; startSmartConfig gives "TL-DP2C" its own type code
     * and gives every other entry, including "TL-DP2", the other one.
     */
    private val extenderModels = listOf("TL-DP2", "TL-DP2C")

    /**
     * Non-null only between onCreateView and onDestroyView, which is why every use goes through a
     * safe call.
     */
    private var binding: ConstraintListBinding? = null
    /**
     * Built in onCreate, so it outlives a view recreation while binding does not.
     */
    private var adapter: DeviceModelAdapter? = null

    private var listType = -1 // 列表类型
    private var scanDeviceAddType = AddType.NONE.value // 配网类型
    /**
     * With the default -1, initData still shows the doorbell list, but onModelClick has no branch
     * for -1, so taps are ignored.
     */
    private var deviceAddDeviceType = -1 // 1:扩展设备 0:门铃
    /**
     * Only launchWifiOnboarding reads this. It stays null unless setWifiDevice was called, and it
     * is not kept in the arguments, so it is lost when the fragment is recreated.
     */
    private var wifiDevice: TPWifiScanResult? = null
    private var mainScope: CoroutineScope? = null
    /**
     * Creates a MainScope on the first call and returns that same instance afterwards; once
     * onDestroy cancels and clears it, the next call creates a new scope.
     */
    fun getMainScope(): CoroutineScope {
        MethodTrace.begin(42647)
        val mainScope = this.mainScope
        if (mainScope != null) {
            MethodTrace.end(42647)
            return mainScope
        } else {
            val createMainScope = MainScope()
            this.mainScope = createMainScope
            MethodTrace.end(42647)
            return createMainScope
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(42651)
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so the adapter and its data are ready when initView
        // attaches them.
        initData()
        MethodTrace.end(42651)
    }

    override fun onStart() {
        MethodTrace.begin(42676)
        super.onStart()
        // Makes the dialog a full-width bottom sheet that is as tall as its content, with no decor
        // padding and a transparent window background, so only the layout's own background shows.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            decorView.setPadding(0,0,0,0)
            // The edited params take effect on the window only once they are assigned back here.
            attributes = layoutParams
            setBackgroundDrawable(ColorDrawable(0x00000000))
        }
        MethodTrace.end(42676)
    }

    override fun onDestroy() {
        MethodTrace.begin(42684)
        super.onDestroy()
        // Cancelling stops any coroutines the adapter started in this scope; clearing the field
        // lets getMainScope build a new scope if it is called again.
        mainScope?.let { it.cancel() }
        mainScope = null
        MethodTrace.end(42684)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MethodTrace.begin(42712)
        // attachToRoot is false because the dialog fragment adds the returned root to its dialog
        // itself.
        binding = ConstraintListBinding.inflate(inflater, container, false)
        val root = binding?.root
        MethodTrace.end(42712)
        return root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        MethodTrace.begin(42703)
        // A plain Dialog with the bottom slide animation and no title bar; the title feature is
        // requested here, before the fragment sets the dialog's content view.
        val dialog =  Dialog(requireActivity()).apply {
            window?.attributes?.windowAnimations = StyleRes.bottom_dialog_animation
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        MethodTrace.end(42703)
        return dialog
    }

    override fun onDestroyView() {
        MethodTrace.begin(42692)
        super.onDestroyView()
        // Dropped so that the fragment holds no references to a destroyed view hierarchy.
        binding = null
        MethodTrace.end(42692)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(42719)
        super.onViewCreated(view, savedInstanceState)
        initView()
        MethodTrace.end(42719)
    }

    override fun onModelClick(deviceModel: String) {
        MethodTrace.begin(42791)
        // 0 takes the doorbell path and 1 the extender path; any other value does nothing.
        when(deviceAddDeviceType) {
            0 -> handleModelSelection(deviceModel)
            1 -> startSmartConfig(deviceModel)
        }
        MethodTrace.end(42791)
    }

    /**
     * Common doorbell step for code 11: stores the type code and model name, then either opens
     * WIFI onboarding or calls startOnboard with deviceInfoDelType (0 by default; the
     * "TL-DB687A-DOUBLE-STREAM" branch passes 9).
     */
    private fun startDeviceAdd(deviceType: String, deviceModel: String, deviceInfoDelType: Int = 0) {
        MethodTrace.begin(42889)
        LoadingStateHelper.getInstance().setCode(11)
        LoadingStateHelper.getInstance().setDeviceInfo(deviceType, false, listType)
        LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
        if (!launchWifiOnboarding()) {
            navigateToNext(deviceInfoDelType)
        }
        MethodTrace.end(42889)
    }

    /**
     * Returns true only when scanDeviceAddType equals AddType.WIFI.value, after opening
     * OnBoardingActivity with listType, the add type and wifiDevice; callers treat false as the
     * signal to run their own navigation.
     */
    private fun launchWifiOnboarding(): Boolean {
        MethodTrace.begin(42919)
        val launched: Boolean
        if (scanDeviceAddType == AddType.WIFI.value) {
            OnBoardingActivity.launchWithWifiResult(
                activity,
                listType,
                scanDeviceAddType,
                this.wifiDevice
            )
            launched = true
        } else {
            launched = false
        }
        MethodTrace.end(42919)
        return launched
    }

    /**
     * Each branch writes a state code, a device type code and the model name into
     * LoadingStateHelper before navigating, so the next screen finds them there. The codes differ
     * by model: 7 for "TL-DB53A 1.0", 10 for the generic branch, and 11 for the rest.
     */
    private fun handleModelSelection(deviceModel: String) {
        MethodTrace.begin(42864)
        when (deviceModel) {
            "TL-DB53A 1.0" -> {
                LoadingStateHelper.getInstance().setCode(7)
                LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000C000", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
                if (launchWifiOnboarding()) {
                    // Every early return closes the trace opened on entry before leaving.
                    MethodTrace.end(42864)
                    return
                }
                navigateToNext()
            }

            "TL-DB53A 2.0",
                "TL-DB53E" -> {
                // Both models share one type code and code 10 through startGenericDoorbellAdd.
                startGenericDoorbellAdd(deviceModel)
            }

            "TL-DB52C" -> {
                startDeviceAdd("TP10000000000000000F000", deviceModel)
            }

            "TL-DB687A-DOUBLE-STREAM" -> {
                startDeviceAdd("TP20000000000000000AM831", deviceModel, 9)
            }

            "TL-DB635A" -> {
                startDeviceAdd("TP200000000000000006M431", deviceModel)
            }

            "TL-DB55C-DOUBLE-STREAM" -> {

                // Same steps as startDeviceAdd with the default type 0, written out inline.
                LoadingStateHelper.getInstance().setCode(11)
                LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000001M5K0", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel

                if (!launchWifiOnboarding()) {
                    navigateToNext()
                }
            }

            "TL-DB54H" -> {

                LoadingStateHelper.getInstance().setCode(11)
                LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000001M940", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel

                if (!launchWifiOnboarding()) {
                    navigateToNext()
                }
            }

            "TL-DB13C" -> {
                LoadingStateHelper.getInstance().setCode(11)
                LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000004M140", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel

                if (launchWifiOnboarding()) {
                    MethodTrace.end(42864)
                    return
                }
                // Unlike the other doorbells, these models go to the Bluetooth or smart-config
                // step with 0 instead of startOnboard; nothing happens if the fragment is
                // detached.
                activity?.let { DoorbellAddNavigator.startBluetoothOrSmartConfig(it, 0) }
            }

            "TL-DB13A" -> {
                LoadingStateHelper.getInstance().setCode(11)
                LoadingStateHelper.getInstance().setDeviceInfo("TP200000000000000004M240", false, listType)
                LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
                if (launchWifiOnboarding()) {
                    MethodTrace.end(42864)
                    return
                }
                activity?.let { DoorbellAddNavigator.startBluetoothOrSmartConfig(it, 0) }
            }
            else -> {}
        }
        MethodTrace.end(42864)

    }

    /**
     * Extender path: always uses code 3 and always opens AddDeviceBySmartConfigActivity, with no
     * WIFI onboarding check.
     */
    private fun startSmartConfig(deviceModel: String) {
        MethodTrace.begin(42873)
        LoadingStateHelper.getInstance().setCode(3)
        LoadingStateHelper.getInstance().setDeviceInfo(
            if (deviceModel == "TL-DP2C") "TP200000000000000001N141" else "TP200000000000000001N041",
            false,
            listType
        )
        LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
        AddDeviceBySmartConfigActivity.startWithListType(activity, listType)
        MethodTrace.end(42873)
    }

    /**
     * Must be called before a model is tapped, or WIFI onboarding receives null.
     */
    fun setWifiDevice(device: TPWifiScanResult) {
        MethodTrace.begin(42912)
        wifiDevice = device
        MethodTrace.end(42912)
    }


    private fun navigateToNext(type: Int = 0) {
        MethodTrace.begin(42904)
        // When the fragment is no longer attached, activity is null and no navigation takes place.
        activity?.let { DoorbellAddNavigator.startOnboard(it, type) }
        MethodTrace.end(42904)
    }

    private fun startGenericDoorbellAdd(deviceModel: String) {
        MethodTrace.begin(42880)
        LoadingStateHelper.getInstance().setCode(10)
        LoadingStateHelper.getInstance().setDeviceInfo("TP10000000000000000E0I0", false, listType)
        LoadingStateHelper.getInstance().deviceInfo.modelName = deviceModel
        if (launchWifiOnboarding()) {
            MethodTrace.end(42880)
            return
        }
        navigateToNext()
        MethodTrace.end(42880)
    }

    private fun initData() {
        MethodTrace.begin(42758)
        // The defaults (-1, AddType.NONE.value, -1) apply when arguments or a key are missing;
        // these keys must match the ones Factory.create writes.
        listType = arguments?.getInt("extra_list_type", -1) ?:
                -1
        scanDeviceAddType = arguments?.getInt("extra_sacn_device_add_type", AddType.NONE.value) ?:
                AddType.NONE.value
        deviceAddDeviceType = arguments?.getInt("extra_device_add_devcie_type", -1) ?:
                -1

        adapter = DeviceModelAdapter(
            requireContext(),
            LayoutRes.item_device_model,
            getMainScope(),
            deviceAddDeviceType)

        // Only the value 1 selects the extenders; 0, -1 or any other value shows the doorbells.
        if (deviceAddDeviceType == 1) {
            adapter?.setData(extenderModels)
        } else {
            adapter?.setData(doorbellModels)
        }
        // Registering the fragment as listener routes every tap to onModelClick.
        adapter?.setOnModelClickListener(this)
        MethodTrace.end(42758)
    }

    private fun initView() {
        MethodTrace.begin(42787)
        if (deviceAddDeviceType == 1) {
            // The footer text is replaced only for extenders; otherwise the layout's own text
            // stays.
            TPViewUtils.setText(binding?.footerText, getString(StringRes.sub_type_extender_title))
        }

        binding?.listView?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@DeviceAddBySubTypeFragment.adapter
        }
        val clickText = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.begin(42595)
                // Opens QR-code adding as a new task, passing the same listType.
                DeviceAddByQrcodeActivity.startNewTask(this@DeviceAddBySubTypeFragment.activity, listType)
                MethodTrace.end(42595)
            }
            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.begin(42601)
                // Only the underline is removed; the highlight colour comes from setClickString.
                ds.isUnderlineText = false
                MethodTrace.end(42601)
            }
        }

        binding?.headerText?.let {
            it.text =
                StringUtils.setClickString(clickText, StringRes.sub_type_qrcode_click, StringRes.sub_type_qrcode_tip, it.context,
                    ColorRes.text_highlight, null
                )
            // Without LinkMovementMethod, the ClickableSpan in the header would not receive taps.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
        MethodTrace.end(42787)
    }

    companion object {
        private val TAG = DeviceAddBySubTypeFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(listType: Int, scanDeviceAddType: Int, deviceAddDeviceType: Int): DeviceAddBySubTypeFragment {
            MethodTrace.begin(42924)
            // Delegates to FACTORY, which puts all three values into the arguments so they survive
            // recreation.
            val instance = DeviceAddBySubTypeFragment.FACTORY.create(listType, scanDeviceAddType, deviceAddDeviceType)
            MethodTrace.end(42924)
            return instance
        }

        private val FACTORY: Factory
        /**
         * Runs once, when the companion is first initialized.
         */
        init {
            MethodTrace.begin(42931)
            FACTORY = Factory()
            MethodTrace.end(42931)
        }

    }

    /**
     * Writes the values under the same keys that initData reads.
     */
    private class Factory {
        fun create(
            listType: Int,
            scanDeviceAddType: Int,
            deviceAddDeviceType: Int
        ): DeviceAddBySubTypeFragment {
            MethodTrace.begin(42575)
            val instance = DeviceAddBySubTypeFragment()
            val args = Bundle()
            args.putInt("extra_list_type", listType)
            args.putInt("extra_sacn_device_add_type", scanDeviceAddType)
            args.putInt("extra_device_add_devcie_type", deviceAddDeviceType)
            instance.arguments = args
            MethodTrace.end(42575)
            return instance
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.begin(42941)
        // Tracking is notified before the superclass handles the change; onResume and onPause
        // follow the same order.
        TrackProxy.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.end(42941)
    }

    override fun onResume() {
        MethodTrace.begin(42935)
        TrackProxy.onFragmentShown(this)
        super.onResume()
        MethodTrace.end(42935)
    }

    override fun onPause() {
        MethodTrace.begin(42937)
        TrackProxy.onFragmentHidden(this)
        super.onPause()
        MethodTrace.end(42937)
    }

}
