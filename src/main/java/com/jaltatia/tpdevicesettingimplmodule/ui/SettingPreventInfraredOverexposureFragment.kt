/*
 * Shows and edits the infrared overexposure prevention setting of one lamp: an off/on choice plus
 * a seek bar of numeric levels. initData loads the device setting, the level labels and the lamp
 * type from the host intent, and initView builds the title bar, visibility and seek bar from the
 * stored lamp info. Every user action goes through LampSettingViewModel2.setLampScene for the
 * chosen lamp type. Three LiveData results, observed in startObserve, redraw the views or show the
 * work-next-time dialog.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppUtils
import app.devicesetting.viewmodel.DeviceSettingViewModel
import app.devicesetting.viewmodel.LampSettingViewModel2
import app.res.ArrayRes
import app.res.LampSettingHelper
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import ui.binding2.SettingPreventInfraredOverexposureBinding

/**
 * Registers itself as the click listener of the off and on options in initView, so onClick
 * receives both.
 */
class SettingPreventInfraredOverexposureFragment : BaseDeviceDetailSettingVMFragment<DeviceSettingViewModel, SettingPreventInfraredOverexposureBinding>(false),
    View.OnClickListener {

    companion object {

        private val TAG: String
        /**
         * Tag for the work-next-time dialog in the child fragment manager, built from the class
         * simple name plus a fixed suffix.
         */
        private val WORK_NEXT_TIME_DIALOG_TAG: String

        init {
            MethodTrace.enter(103008)
            TAG = SettingPreventInfraredOverexposureFragment::class.java.simpleName
            WORK_NEXT_TIME_DIALOG_TAG = TAG + "_work_next_time_dialog"
            MethodTrace.exit(103008)
        }
    }

    /**
     * Seek bar labels, one per level, in resource order. The list is empty until initData fills
     * it. updateSeekBarChecked finds the stored level by its string form in this list.
     */
    private var overexposureLevels: ArrayList<String>

    /**
     * Lamp whose settings this screen reads and writes; every setLampScene call and getLampInfo
     * lookup passes it.
     */
    private var lampType = 0

    init {
        MethodTrace.enter(102990)
        overexposureLevels = ArrayList()
        MethodTrace.exit(102990)
    }

    /**
     * Returns the fragment-scoped LampSettingViewModel2, which is why the casts of viewModel to
     * LampSettingViewModel2 elsewhere in this class hold.
     */
    override fun createViewModel(): DeviceSettingViewModel {
        MethodTrace.enter(103007)
        val createViewModel = newViewModel()
        MethodTrace.exit(103007)
        return createViewModel
    }

    override fun initData() {
        MethodTrace.enter(102994)
        (viewModel as LampSettingViewModel2).loadDeviceSetting()

        val stringArray = resources.getStringArray(ArrayRes.prevent_infrared_overexposure_level_list)
        // Copies the labels into a new ArrayList, so the field owns its own list instead of a view
        // of the array.
        overexposureLevels = ArrayList(stringArray.toList())

        // Each safe call falls through to the elvis default, so a missing activity, intent, bundle
        // or key all yield lamp type 0.
        lampType = settingActivity?.intent?.getBundleExtra("setting_device_bundle")
            ?.getInt("setting_night_vision_mode_lamp_type", 0) ?: 0
        MethodTrace.exit(102994)
    }

    fun initTitleBar() {
        MethodTrace.enter(102996)
        titleBar.apply {
            // The back arrow closes the whole host activity through onBackClicked.
            updateLeftImage { onBackClicked(it) }
            updateCenterText(getString(StringRes.setting_prevent_infrared_overexposure))
        }
        MethodTrace.exit(102996)
    }

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingPreventInfraredOverexposureBinding {
        MethodTrace.enter(103006)
        val binding = inflateBinding(inflater, container)
        MethodTrace.exit(103006)
        return binding
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SettingPreventInfraredOverexposureBinding {
        MethodTrace.enter(102991)
        val binding = SettingPreventInfraredOverexposureBinding.inflate(inflater, container, false)
        MethodTrace.exit(102991)
        return binding
    }

    override fun initView() {
        MethodTrace.enter(102995)

        // updateLampViews runs before initSeekBar, so the seek bar's visibility already matches
        // the stored on/off state when its labels and checked index are set.
        initTitleBar()
        updateLampViews()
        initSeekBar()

        TPViewUtils.setOnClickListenerTo(
            this,
            (binding as SettingPreventInfraredOverexposureBinding?)?.offOption,
            (binding as SettingPreventInfraredOverexposureBinding?)?.onOption
        )
        MethodTrace.exit(102995)
    }

    private fun initSeekBar() {
        MethodTrace.enter(102998)

        (binding as SettingPreventInfraredOverexposureBinding?)?.seekBar?.apply {
            initData(overexposureLevels)
            // Touching the seek bar hands both the index and the label text to onSeekBarResponse,
            // which uses only the text.
            setResponseOnTouch { index, text -> onSeekBarResponse(index, text) }
        }
        updateSeekBarChecked()

        MethodTrace.exit(102998)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(103000)
        TrackProxy.onViewClicked(v)
        when (v?.id) {
            // Off sends scene value 0 with no level. On sends 1 together with the level currently
            // stored for this lamp, so the previously saved level is sent again.
            ViewIds.off_option -> (viewModel as LampSettingViewModel2).setLampScene(lampType, 0)

            ViewIds.on_option -> (viewModel as LampSettingViewModel2).setLampScene(
                lampType, 1,
                LampSettingHelper.getLampInfoBean(deviceSettingCategory).getLampInfo(lampType).preventInfraredOverexposureLevel
            )
        }
        MethodTrace.exit(103000)
    }

    override fun startObserve() {
        MethodTrace.enter(102993)
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. The
        // first result refreshes visibility and seek bar, the second only the seek bar, and the
        // shadow state may show the dialog.
        super.startObserve()
        (viewModel as LampSettingViewModel2).getSetting1Result().observe(viewLifecycleOwner) { onLampTypeChanged(it) }
        (viewModel as LampSettingViewModel2).getSetting2Result().observe(viewLifecycleOwner) { onSeekBarRefresh(it) }
        (viewModel as LampSettingViewModel2).getShadowState().observe(viewLifecycleOwner) { showWorkNextTimeDialog(it) }
        MethodTrace.exit(102993)
    }

    private fun onSeekBarResponse(index: Int, text: String) {
        MethodTrace.enter(103005)
        // The label text, not the seek bar index, is parsed and sent as the level. Example:
        // touching the label "3" sends contrast 3 whatever its position.
        val progress = text.toIntSafe()
        // level 0 is ignored
        if (progress == 0) {
            MethodTrace.exit(103005)
            return
        }
        (viewModel as LampSettingViewModel2).setLampScene(lampType, contrast = progress)
        MethodTrace.exit(103005)
    }


    private fun updateLampViews() {
        MethodTrace.enter(102997)
        val lampInfoBean = LampSettingHelper.getLampInfoBean(deviceSettingCategory)
        // A stored value of 0 shows only the off hint, and 1 shows only the level layout and seek
        // bar. Any other value leaves visibility as it was.
        when (lampInfoBean.getLampInfo(lampType).preventInfraredOverexposure) {
            0 -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    (binding as SettingPreventInfraredOverexposureBinding?)?.offHint
                )
                TPViewUtils.setVisibility(
                    View.GONE,
                    (binding as SettingPreventInfraredOverexposureBinding?)?.levelLayout,
                    (binding as SettingPreventInfraredOverexposureBinding?)?.seekBar
                )
            }

            1 -> {
                TPViewUtils.setVisibility(
                    View.VISIBLE,
                    (binding as SettingPreventInfraredOverexposureBinding?)?.levelLayout,
                    (binding as SettingPreventInfraredOverexposureBinding?)?.seekBar
                )
                TPViewUtils.setVisibility(
                    View.GONE,
                    (binding as SettingPreventInfraredOverexposureBinding?)?.offHint
                )
            }
        }
        MethodTrace.exit(102997)
    }

    private fun onBackClicked(v: View) {
        MethodTrace.enter(103004)
        settingActivity?.finish()
        MethodTrace.exit(103004)
    }

    /**
     * Only a successful result refreshes the screen; on failure the views keep showing the earlier
     * state.
     */
    private fun onLampTypeChanged(isSucceed: Boolean) {
        MethodTrace.enter(103001)
        if (isSucceed) {
            updateLampViews()
            updateSeekBarChecked()
        }
        MethodTrace.exit(103001)
    }

    private fun onSeekBarRefresh(isSucceed: Boolean) {
        MethodTrace.enter(103002)
        if (isSucceed) {
            updateSeekBarChecked()
        }
        MethodTrace.exit(103002)
    }

    private fun showWorkNextTimeDialog(isVisible: Boolean) {
        MethodTrace.enter(103003)
        if (isVisible) {
            // Shown only when the shadow state reports true. A false value shows nothing and does
            // not close a dialog already shown.
            AppUtils.showWorkNextTimeDialog(childFragmentManager, WORK_NEXT_TIME_DIALOG_TAG, true)
        }
        MethodTrace.exit(103003)
    }

    private fun updateSeekBarChecked() {
        // indexOf yields -1 when no label matches the stored level, and that -1 is passed to
        // setChecked as it is. Example: labels "1","2","3" and stored level 2 give index 1.
        MethodTrace.enter(102999)
        (binding as SettingPreventInfraredOverexposureBinding?)?.seekBar?.setChecked(
            overexposureLevels.indexOf(
                LampSettingHelper.getLampInfoBean(deviceSettingCategory)
                    .getLampInfo(lampType).preventInfraredOverexposureLevel.toString()
            )
        )
        MethodTrace.exit(102999)
    }

    fun newViewModel(): LampSettingViewModel2 {
        MethodTrace.enter(102992)
        // ViewModelProvider(this) scopes the instance to this fragment, so it is not shared with
        // the host activity or its other fragments.
        val lampSettingViewModel = ViewModelProvider(this).get(LampSettingViewModel2::class.java)
        MethodTrace.exit(102992)
        return lampSettingViewModel
    }

    override fun isSettingEnabled(): Boolean = false
}
