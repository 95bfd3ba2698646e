/*
 * Runs a robot steering settings screen whose child container switches between a steering pad and
 * a map control view. It reacts to view-model LiveData with dialogs, action sheets and activity
 * launches. initData loads the basic state, the device and the mode into the view model. initView
 * then builds the title, the policy link and the tab clicks, and refreshMode forces the current
 * mode. setMode restyles the two tabs and calls switchFragment, which replaces the child fragment
 * tagged TAG plus the mode number and carries the first two map matrix values across in mapOffset.
 * Back handling and the exit and stop dialogs send the user to the map home activity.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.graphics.Typeface
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.tprobotexportmodule.bean.RobotBasicStateBean
import com.jaltatia.tprobotimplmodule.ui.RobotMapControlFragment
import com.jaltatia.tprobotimplmodule.ui.RobotMapHomeActivity
import com.jaltatia.tprobotimplmodule.ui.RobotPasswordValidateActivity
import com.jaltatia.tprobotimplmodule.ui.RobotPreviewPrivacyPolicyActivity
import com.jaltatia.tprobotimplmodule.ui.RobotSteerFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow
import com.jaltatia.uifoundation.view.TitleBar
import app.ui.binding2.DetailPanelBinding
import app.robot.RobotDialogHelper
import app.robot.clean.PreviewGuidePopup
import app.resid.ColorIds
import app.resid.ResourceIds
import app.res.ViewIds
import app.robot.barrier.RobotSettingSteerViewModel

/**
 * The fields mode, mapOffset and shareFromOthers are shared by view setup, mode switching and the
 * child fragment lookups.
 */
class RobotSettingSteerFragment : RobotSettingBaseVMFragment<DetailPanelBinding, RobotSettingSteerViewModel>(false) {
    // Map position handed over between the steering view and the map control view
    val mapOffset: FloatArray
    /**
     * Holds the current tab, 0 or 1. setMode assigns it before touching any view, so it changes
     * even when the binding is null.
     */
    var mode = 0
    /**
     * Copied from the device in initData and read in initTitleBar. When true, the group view is
     * hidden and neither the policy link nor the button listener is set, so it only takes effect
     * if initData has run before initTitleBar.
     */
    var shareFromOthers = false

    init {
        tracelog.MethodTrace.enter(75168)
        // Starts at two zeros, so the first map view opened in mode 1 gets offset 0,0 unless
        // leaving mode 1 has already saved a matrix.
        mapOffset = floatArrayOf(0.0f, 0.0f)
        tracelog.MethodTrace.exit(75168)
    }

    val mapControlFragment: RobotMapControlFragment?
        get() {
            tracelog.MethodTrace.enter(75177)
            // The tag TAG + "1" matches the tag switchFragment gives the mode 1 child. A fragment
            // under that tag of another type yields null.
            val found = childFragmentManager.findFragmentByTag(TAG + "1")
            val fragment = if (found is RobotMapControlFragment) found else null
            tracelog.MethodTrace.exit(75177)
            return fragment
        }

    override fun createViewModel(): RobotSettingSteerViewModel {
        tracelog.MethodTrace.enter(75190)
        // Scoped to this fragment, so the view model lives as long as this fragment and is not
        // shared with the activity.
        val model = ViewModelProvider(this).get(RobotSettingSteerViewModel::class.java)
        tracelog.MethodTrace.exit(75190)
        return model
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): DetailPanelBinding {
        tracelog.MethodTrace.enter(75363)
        val inflated = inflateBinding(inflater, container)
        tracelog.MethodTrace.exit(75363)
        return inflated
    }

    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): DetailPanelBinding {
        tracelog.MethodTrace.enter(75189)
        val binding = DetailPanelBinding.inflateWithGroup(inflater, container, false)
        tracelog.MethodTrace.exit(75189)
        return binding
    }

    val steerFragment: RobotSteerFragment?
        get() {
            tracelog.MethodTrace.enter(75174)
            // The tag TAG + "0" matches the tag switchFragment gives the steering child.
            val f = childFragmentManager.findFragmentByTag(TAG + "0")
            val fragment = if (f is RobotSteerFragment) f else null
            tracelog.MethodTrace.exit(75174)
            return fragment
        }

    override fun startObserve() {
        tracelog.MethodTrace.enter(75333)
        super.startObserve()
        // Both observers use the view lifecycle owner, so they are removed when the view is
        // destroyed. A null result, or any code other than 0, 1 and 2, does nothing.
        viewModel.getResultLive().observe(getViewLifecycleOwner(), Observer<Int?> { result ->
            tracelog.MethodTrace.enter(75358)
            // Result code 0 shows the resume dialog, 1 shows the stop sheet, and 2 starts steer
            // cleaning with no prompt.
            if (result != null && result == 0) {
                showResumeDialog()
            } else if (result != null && result == 1) {
                showStopSheet()
            } else if (result != null && result == 2) {
                viewModel.startSteerCleaning()
            }
            tracelog.MethodTrace.exit(75358)
        })
        viewModel.getStatusLive().observe(getViewLifecycleOwner(), Observer<Int?> { result ->
            tracelog.MethodTrace.enter(75362)
            // Status code 0 opens the robot video, 1 launches password validation with 1 as the
            // last argument when an activity is attached, and 2 shows the locked dialog.
            if (result != null && result == 0) {
                startPasswordValidation()
            } else if (result != null && result == 1) {
                val activity: RobotSettingBaseActivity? = settingActivity
                if (activity != null) {
                    RobotPasswordValidateActivity.start(activity, viewModel.deviceId, viewModel.channelId, viewModel.devType, 1)
                }
            } else if (result != null && result == 2) {
                showSimpleDialog()
            }
            tracelog.MethodTrace.exit(75362)
        })
        tracelog.MethodTrace.exit(75333)
    }

    override fun onBasicStateChanged(devID: String) {
        tracelog.MethodTrace.enter(75184)
        // Updates for other devices are ignored. The title is read after loadBasicState, so it
        // shows the reloaded state.
        if (devID == viewModel.deviceId) {
            viewModel.loadBasicState(devID)
            val titleBar: TitleBar? = titleBar
            if (titleBar != null) {
                titleBar.updateCenterText(viewModel.getBasicState().basicStateText)
            }
        }
        tracelog.MethodTrace.exit(75184)
    }

    override fun onMultiFloorsChanged(devID: String) {
        tracelog.MethodTrace.enter(75187)
        val viewModel: RobotSettingSteerViewModel = viewModel
        // The mode is reloaded whatever the device id. If steering was active, it is reported as
        // an error and marked inactive.
        viewModel.loadCurrentMode()
        if (viewModel.isSteerActive()) {
            viewModel.showModeError()
            viewModel.setSteerActive(false)
        }
        tracelog.MethodTrace.exit(75187)
    }

    override fun shouldUseTitleBar(): Boolean {
        return false
    }

    override fun initData() {
        tracelog.MethodTrace.enter(75193)
        // Order matters: shareFromOthers reads viewModel.device only after refreshDevice has run.
        viewModel.loadBasicState(viewModel.deviceId)
        viewModel.refreshDevice()
        viewModel.loadCurrentMode()
        shareFromOthers = viewModel.device.isShareFromOthers
        tracelog.MethodTrace.exit(75193)
    }

    fun initTitleBar() {
        tracelog.MethodTrace.enter(75206)
        val titleBar: TitleBar? = titleBar
        if (titleBar != null) {
            titleBar.updateCenterText(viewModel.getBasicState().basicStateText, ContextCompat.getColor(titleBar.getContext(), ColorIds.colorTitle))
        }
        val binding: DetailPanelBinding? = this.binding
        if (binding != null) {
            if (shareFromOthers) {
                // 8 is View.GONE, which hides the whole group for devices shared from others.
                binding.groupView.setVisibility(8)
            } else {
                // The span opens the policy action sheet. updateDrawState does not call super, so
                // this span applies neither the default link colour nor an underline.
                val handler: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        tracelog.MethodTrace.enter(75118)
                        this@RobotSettingSteerFragment.showPolicyActionSheet()
                        tracelog.MethodTrace.exit(75118)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        tracelog.MethodTrace.enter(75121)
                        ds.setUnderlineText(false)
                        tracelog.MethodTrace.exit(75121)
                    }
                }
                val subtitleText: TextView = binding.subtitleText
                subtitleText.setText(StringUtils.setClickString(handler, getString(ResourceIds.previewPolicyText), getString(ResourceIds.previewPolicyClickText), subtitleText.getContext(), ColorIds.colorLink, null))
                // LinkMovementMethod is needed for the ClickableSpan inside the text to receive
                // taps.
                subtitleText.setMovementMethod(LinkMovementMethod.getInstance())
                binding.buttonText.setOnClickListener(View.OnClickListener { ignored: View? ->
                    tracelog.MethodTrace.enter(75335)
                    viewModel.showModeError()
                    tracelog.MethodTrace.exit(75335)
                })
            }
        }
        tracelog.MethodTrace.exit(75206)
    }

    override fun initView() {
        tracelog.MethodTrace.enter(75195)
        // The title and listeners are set up first. refreshMode then forces setMode, so the tab
        // styling and the child fragment match mode even when mode has not changed.
        initTitleBar()
        initClickListeners()
        refreshMode()
        tracelog.MethodTrace.exit(75195)
    }

    override fun onBackPressed(): Boolean {
        tracelog.MethodTrace.enter(75277)
        // For main states other than 3, 4 and 8, this returns true and opens map home, and state 6
        // first turns the mop off. State 8 shows the exit dialog and returns false. States 3 and 4
        // return isOnCharge: on charge the user goes straight to map home; otherwise the stop
        // dialog is shown and false is returned.
        val state: Int = viewModel.getBasicState().mainState
        var handled: Boolean
        if (state != 3 && state != 4) {
            if (state != 6) {
                if (state != 8) {
                    handled = true
                } else {
                    showExitDialog()
                    handled = false
                }
            } else {
                viewModel.setMopEnabled(false)
                handled = true
            }
        } else {
            if (!viewModel.getBasicState().isOnCharge) {
                showStopDialog()
            }
            handled = viewModel.getBasicState().isOnCharge
        }
        if (handled) {
            openMapHome()
        }
        tracelog.MethodTrace.exit(75277)
        return handled
    }

    fun initClickListeners() {
        tracelog.MethodTrace.enter(75209)
        val binding: DetailPanelBinding? = this.binding
        if (binding != null) {
            // The footnote text selects mode 0 and the primary text selects mode 1. setMode
            // ignores a tap on the tab that is already selected.
            binding.footnoteText.setOnClickListener(View.OnClickListener { ignored: View? ->
                tracelog.MethodTrace.enter(75338)
                setMode(0)
                tracelog.MethodTrace.exit(75338)
            })
            binding.primaryText.setOnClickListener(View.OnClickListener { ignored: View? ->
                tracelog.MethodTrace.enter(75340)
                setMode(1)
                tracelog.MethodTrace.exit(75340)
            })
        }
        tracelog.MethodTrace.exit(75209)
    }

    /**
     * Replaces the child in ViewIds.fragmentContainer, reusing a child found by tag or creating a
     * new one. Switching to mode 0 saves the map fragment's first two matrix values into
     * mapOffset. Switching to mode 1 hands mapOffset to the map fragment. Any other value leaves
     * fragment null, so nothing is committed.
     */
    fun switchFragment(newMode: Int) {
        tracelog.MethodTrace.enter(75247)
        var mapMatrix: FloatArray? = null
        var fragment: BaseVMFragment<*, *>? = null
        if (newMode != 0) {
            if (newMode == 1) {
                var mapFragment: RobotMapControlFragment? = mapControlFragment
                fragment = mapFragment
                if (mapFragment == null) {
                    mapFragment = RobotMapControlFragment.newInstance(viewModel.deviceId, viewModel.channelId, viewModel.devType)
                    fragment = mapFragment
                }
                // mapOffset is passed before the transaction, whether the instance is reused or
                // new.
                mapFragment.setMapMatrix(mapOffset)
            }
        } else {
            val mapFragment: RobotMapControlFragment? = mapControlFragment
            if (mapFragment != null) {
                mapMatrix = mapFragment.getMapMatrix()
            }
            // If the map fragment returns a matrix starting 12.5, -40.0, mapOffset becomes [12.5,
            // -40.0]. With no map fragment, or a null matrix, both values reset to 0.
            mapOffset[0] = if (mapMatrix != null) mapMatrix[0] else 0.0f
            mapOffset[1] = if (mapMatrix != null) mapMatrix[1] else 0.0f
            fragment = steerFragment
            if (fragment == null) {
                fragment = RobotSteerFragment.newInstance(viewModel.deviceId, viewModel.channelId, viewModel.devType)
            }
        }
        if (fragment != null) {
            val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
            // replace removes the current child, so only one of the two children is attached at a
            // time. The tag TAG + newMode is what the two lookup properties search for.
            transaction.replace(ViewIds.fragmentContainer, fragment, TAG + newMode)
            // The commit runs asynchronously and does not throw if state has already been saved.
            // This is why setMode calls executePendingTransactions before looking up the map
            // fragment.
            transaction.commitAllowingStateLoss()
        }
        tracelog.MethodTrace.exit(75247)
    }

    fun refreshMode() {
        tracelog.MethodTrace.enter(75270)
        // force = true reapplies the current mode even though it has not changed.
        setMode(mode, true)
        tracelog.MethodTrace.exit(75270)
    }

    // Mode 0 shows the steering pad, mode 1 the map control view
    fun setMode(newMode: Int, force: Boolean = false) {
        tracelog.MethodTrace.enter(75230)
        // Without force, a repeated request for the current mode does nothing at all.
        if (mode != newMode || force) {
            val local_mode: Int = newMode
            mode = newMode
            val binding: DetailPanelBinding? = this.binding
            if (binding != null) {
                if (local_mode != 0) {
                    if (local_mode != 1) {
                        // Unknown modes fall back to 0. mode already holds the unknown value, so
                        // the nested call sees a change and runs. Example: setMode(5) sets mode to
                        // 5, then setMode(0) styles tab 0 and shows the steering pad.
                        setMode(0)
                    } else {
                        // The styling is symmetric. The selected tab gets colorSelected and bold
                        // (style 1), and the other gets colorUnselected and normal (style 0). The
                        // dividers swap between View.GONE (8) and View.VISIBLE (0). Colours are
                        // skipped when no setting activity is attached.
                        binding.badgeText.setText(getString(ResourceIds.mapControlHint))
                        val activity: RobotSettingBaseActivity? = settingActivity
                        if (activity != null) {
                            binding.footnoteText.setTextColor(ContextCompat.getColor(activity, ColorIds.colorUnselected))
                        }
                        binding.footnoteText.setTypeface(Typeface.defaultFromStyle(0))
                        binding.rightDivider.setVisibility(8)
                        val activity2: RobotSettingBaseActivity? = settingActivity
                        if (activity2 != null) {
                            binding.primaryText.setTextColor(ContextCompat.getColor(activity2, ColorIds.colorSelected))
                        }
                        binding.primaryText.setTypeface(Typeface.defaultFromStyle(1))
                        binding.topDivider.setVisibility(0)
                        switchFragment(1)
                        childFragmentManager.executePendingTransactions()
                        // The map view is taken from the fragment manager after the switch and
                        // made non-interactive. Pending transactions are run first so the lookup
                        // finds the new instance.
                        val mapFragment: RobotMapControlFragment? = mapControlFragment
                        if (mapFragment != null) {
                            mapFragment.setMapViewVisible(false)
                        }
                    }
                } else {
                    // Mode 0 clears the badge and does not run executePendingTransactions, so a
                    // steerFragment lookup right after may not find the new child yet.
                    binding.badgeText.setText(null)
                    val activity3: RobotSettingBaseActivity? = settingActivity
                    if (activity3 != null) {
                        binding.footnoteText.setTextColor(ContextCompat.getColor(activity3, ColorIds.colorSelected))
                    }
                    binding.footnoteText.setTypeface(Typeface.defaultFromStyle(1))
                    binding.rightDivider.setVisibility(0)
                    val activity4: RobotSettingBaseActivity? = settingActivity
                    if (activity4 != null) {
                        binding.primaryText.setTextColor(ContextCompat.getColor(activity4, ColorIds.colorUnselected))
                    }
                    binding.primaryText.setTypeface(Typeface.defaultFromStyle(0))
                    binding.topDivider.setVisibility(8)
                    switchFragment(0)
                }
            }
        }
        tracelog.MethodTrace.exit(75230)
    }

    fun startPasswordValidation() {
        tracelog.MethodTrace.enter(75267)
        val activity: RobotSettingBaseActivity? = settingActivity
        if (activity != null) {
            // Only opens the robot video for the device. Nothing happens when there is no setting
            // activity.
            openRobotVideo(activity, viewModel.device)
        }
        tracelog.MethodTrace.exit(75267)
    }

    fun openPrivacyPreview() {
        tracelog.MethodTrace.enter(75259)
        // The two flags tell whether the current result code is 1 and whether it is 2. A null or 0
        // result passes false for both.
        val result: Int? = viewModel.getResultLive().value
        val activity: RobotSettingBaseActivity? = settingActivity
        if (activity != null) {
            RobotPreviewPrivacyPolicyActivity.start(activity, viewModel.deviceId, viewModel.channelId, viewModel.devType, result != null && result == 1, result != null && result == 2)
        }
        tracelog.MethodTrace.exit(75259)
    }

    fun openMapHome() {
        tracelog.MethodTrace.enter(75251)
        RobotMapHomeActivity.startFromFragment(this, viewModel.deviceId, viewModel.channelId, viewModel.devType)
        tracelog.MethodTrace.exit(75251)
    }

    fun showPolicyActionSheet() {
        tracelog.MethodTrace.enter(75311)
        val activity: RobotSettingBaseActivity? = settingActivity
        if (activity != null) {
            // The first callback opens the privacy preview. The second reports a mode error
            // through the view model.
            val popupWindow: BaseActionSheetPopupWindow = PreviewGuidePopup(activity, {
                tracelog.MethodTrace.enter(75134)
                this@RobotSettingSteerFragment.openPrivacyPreview()
                tracelog.MethodTrace.exit(75134)
            }, {
                tracelog.MethodTrace.enter(75140)
                viewModel.showModeError()
                tracelog.MethodTrace.exit(75140)
            })
            val binding: DetailPanelBinding? = this.binding
            // 80 is Gravity.BOTTOM, so the sheet is anchored to the bottom edge with no offset.
            // The anchor is null if the binding is gone.
            popupWindow.showAtLocation(binding?.frameContainer, 80, 0, 0)
        }
        tracelog.MethodTrace.exit(75311)
    }

    fun showStopSheet() {
        tracelog.MethodTrace.enter(75323)
        val activity: RobotSettingBaseActivity? = settingActivity
        val manager: FragmentManager = childFragmentManager
        // The activity is passed even when it is null. The first callback starts routine 2 and the
        // second opens the privacy preview.
        RobotDialogHelper.showPreviewPrivacyPolicyDialog(activity, manager, {
            tracelog.MethodTrace.enter(75147)
            viewModel.startRoutine(2)
            tracelog.MethodTrace.exit(75147)
        }, {
            tracelog.MethodTrace.enter(75152)
            this@RobotSettingSteerFragment.openPrivacyPreview()
            tracelog.MethodTrace.exit(75152)
        })
        tracelog.MethodTrace.exit(75323)
    }

    fun showResumeDialog() {
        tracelog.MethodTrace.enter(75317)
        val activity: RobotSettingBaseActivity? = settingActivity
        val manager: FragmentManager = childFragmentManager
        RobotDialogHelper.showOpenPreviewDialog(activity, manager, {
            tracelog.MethodTrace.enter(75126)
            // showModeError is called with true here, unlike the calls with no argument elsewhere
            // in this class.
            viewModel.showModeError(true)
            tracelog.MethodTrace.exit(75126)
        })
        tracelog.MethodTrace.exit(75317)
    }

    fun showSimpleDialog() {
        tracelog.MethodTrace.enter(75325)
        val activity: RobotSettingBaseActivity? = settingActivity
        val manager: FragmentManager = childFragmentManager
        RobotDialogHelper.showPreviewLockedDialog(activity, manager)
        tracelog.MethodTrace.exit(75325)
    }

    fun showExitDialog() {
        tracelog.MethodTrace.enter(75300)
        // The dialog has empty content and two false flags. Button ids 1 and 2 are the values
        // matched in the click listener.
        val tipsDialog: TipsDialog = TipsDialog.newInstance(getString(ResourceIds.exitDialogTitle), "", false, false)
        tipsDialog.setTitleTextStyle(Typeface.DEFAULT)
        tipsDialog.addButton(1, getString(ResourceIds.exitDialogNegative)).addButton(2, getString(ResourceIds.exitDialogPositive)).setOnClickListener { which, dialog ->
            tracelog.MethodTrace.enter(75348)
            dialog.dismiss()
            // Only button 2 stops steering and opens map home. Button 1 just dismisses the dialog
            // and leaves the user on this screen.
            if (which == 2) {
                viewModel.stopSteer()
                this@RobotSettingSteerFragment.openMapHome()
            }
            tracelog.MethodTrace.exit(75348)
        }
        tipsDialog.show(childFragmentManager, TAG)
        tracelog.MethodTrace.exit(75300)
    }

    fun showStopDialog() {
        tracelog.MethodTrace.enter(75291)
        val tipsDialog: TipsDialog = TipsDialog.newInstance(getString(ResourceIds.stopDialogTitle), "", false, false)
        tipsDialog.setTitleTextStyle(Typeface.DEFAULT)
        tipsDialog.addButton(1, getString(ResourceIds.stopDialogNegative)).addButton(2, getString(ResourceIds.stopDialogPositive)).setOnClickListener { which, dialog ->
            tracelog.MethodTrace.enter(75344)
            dialog.dismiss()
            if (which == 2) {
                val bean: RobotBasicStateBean = viewModel.getBasicState()
                // In the assign-location, remote-control and exit-station main states, button 2
                // only shows a toast. In any other state it calls setCleanSize(0).
                if (bean.isMainStateAssignLocation) {
                    this@RobotSettingSteerFragment.showToast(this@RobotSettingSteerFragment.getString(ResourceIds.assignLocationToast))
                } else if (bean.isMainStateRemoteControl) {
                    this@RobotSettingSteerFragment.showToast(this@RobotSettingSteerFragment.getString(ResourceIds.remoteControlToast))
                } else if (bean.isMainStateExitStation) {
                    this@RobotSettingSteerFragment.showToast(this@RobotSettingSteerFragment.getString(ResourceIds.exitStationToast))
                } else {
                    viewModel.setCleanSize(0)
                }
            }
            // Map home opens after either button, unlike in showExitDialog.
            this@RobotSettingSteerFragment.openMapHome()
            tracelog.MethodTrace.exit(75344)
        }
        tipsDialog.show(childFragmentManager, TAG)
        tracelog.MethodTrace.exit(75291)
    }

    /**
     * Writes into the badge text, the same view that setMode fills with the map hint or clears, so
     * a later setMode overwrites this text.
     */
    fun setTitleText(text: String) {
        tracelog.MethodTrace.enter(75282)
        val binding: DetailPanelBinding? = this.binding
        var badgeText: TextView? = null
        if (binding != null) {
            badgeText = binding.badgeText
        }
        if (badgeText != null) {
            badgeText.setText(text)
        }
        tracelog.MethodTrace.exit(75282)
    }

    companion object {
        val SIMPLE_NAME: String

        init {
            tracelog.MethodTrace.enter(75373)
            // Computed once, when the companion object is first initialised.
            SIMPLE_NAME = RobotSettingSteerFragment::class.java.simpleName
            tracelog.MethodTrace.exit(75373)
        }
    }
}
