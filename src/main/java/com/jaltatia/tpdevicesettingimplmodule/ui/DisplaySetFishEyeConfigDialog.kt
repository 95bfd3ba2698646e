/*
 * Shows a dialog where the user picks an install style on one of two tabs and then a display
 * feature from a `FeatureController`. `onViewCreated` first decodes the `type` argument into
 * `installStyle` and `fishEyeMode`. It then wires the views and forces the first tab build. Each
 * tab switch rebuilds the controller's features from `ceilingModes` or `wallModes`. A feature
 * click moves the check mark and stores the new `fishEyeMode`. On confirm, `getSelectedIndex`
 * turns the style and feature back into a type index, which goes to the listener together with
 * `installStyle`.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.DisplayMode
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.view.FeatureController
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.util.TPViewUtils
import settingmodule.R
import app.status.StatusLabel

open class DisplaySetFishEyeConfigDialog: CustomLayoutDialog(), View.OnClickListener, FeatureController.OnFeatureClickListener {

    /**
     * `onModeSelected` receives the index produced by `getSelectedIndex` as its first argument,
     * not the raw feature id.
     */
    interface OnModeChangeListener {

        fun onModeSelected(fishEyeMode: Int, installStyle: Int)

        fun onCancelClicked()

    }

    /**
     * 0 or 1; it indexes `modeHolders` and selects which mode array fills the controller.
     */
    private var installStyle = 0

    /**
     * The feature id that is currently checked in the controller.
     */
    private var fishEyeMode = 0

    private var ceilingModes = arrayOf<DisplayMode>()

    private var wallModes = arrayOf<DisplayMode>()

    /**
     * Two label slots, one per tab, filled in `initView`.
     */
    private val modeHolders = arrayOfNulls<StatusLabel>(2)

    private var listener: OnModeChangeListener? = null

    private fun updateModeOptions(tab: Int){
        // A tab other than 0 or 1 leaves the controller cleared, with no features appended.
        val datas = when(tab){
            0 -> ceilingModes
            1 -> wallModes
            else -> null
        }
        view?.findViewById<FeatureController>(R.id.resFeatureController)?.apply {
            clearFeatures()
            // Only supported items that have a mapping are appended. For example, `ceilingModes`
            // 7, 6, 2, 1 become features 6, 7, 8, 9, and `wallModes` 8, 4, 9 become 6, 10, 11.
            datas?.forEach { item ->
                if(item.isSupport) {
                    // Map the display mode to the feature shown in the controller
                    val itemMode = when (item.displayMode) {
                        1 -> 9
                        2 -> 8
                        3 -> 17
                        4 -> 10
                        6 -> 7
                        7, 8 -> 6
                        9 -> 11
                        else -> null
                    }
                    if(itemMode != null){
                        appendFeatures(itemMode)
                    }
                }
            }
            setFeatureChecked(fishEyeMode, true)
            dispatchDataChanges()
        }
    }

    /**
     * Reverses `setTypeMode`. Style 1 with feature 10 gives 4, and `setTypeMode(4)` restores style
     * 1 and feature 10. Feature 6, or any unmatched pair, gives 0.
     */
    private fun getSelectedIndex(): Int{
        return when(installStyle){
            0 -> when(fishEyeMode){
                9 -> 2
                8 -> 1
                7 -> 3
                else -> 0
            }
            1 -> when(fishEyeMode){
                10 -> 4
                11 -> 5
                else -> 0
            }
            else -> 0
        }
    }

    /**
     * Only type 0 takes the install style from the arguments; types outside 0 to 5 leave both
     * fields at their defaults.
     */
    private fun setTypeMode(type: Int){
        when(type){
            0 -> {
                installStyle = arguments?.getInt(KEY_FISH_EYE_TYPE_INSTALL_STYLE, 0) ?: 0
                fishEyeMode = 6
            }

            1 -> {
                installStyle = 0
                fishEyeMode = 8
            }

            2 -> {
                installStyle = 0
                fishEyeMode = 9
            }

            3 -> {
                installStyle = 0
                fishEyeMode = 7
            }

            4 -> {
                installStyle = 1
                fishEyeMode = 10
            }

            5 -> {
                installStyle = 1
                fishEyeMode = 11
            }
        }
    }

    /**
     * Every mode is flagged as supported, so the `isSupport` filter in `updateModeOptions` keeps
     * them all.
     */
    private fun initModeLists(){
        ceilingModes = arrayOf(
            DisplayMode(7, true),
            DisplayMode(6, true),
            DisplayMode(2, true),
            DisplayMode(1, true)
        )

        wallModes = arrayOf(
            DisplayMode(8, true),
            DisplayMode(4, true),
            DisplayMode(9, true)
        )
    }

    private fun switchInstallStyle(style: Int, forceToUpdate: Boolean){
        // A repeated tap on the current tab is ignored; `initView` passes true so the first build
        // always runs.
        if(installStyle == style && !forceToUpdate)
            return
        (activity as? CommonBaseActivity<*>)?.apply {
            // Un-bolds the old tab's label while `installStyle` still holds the old value, which
            // is why the field is only overwritten afterwards.
            modeHolders.getOrNull(installStyle)?.updateStateBold(false, true, this)
            modeHolders.getOrNull(style)?.updateStateBold(true, true, this)
        }
        // `fishEyeMode` is not reset on a tab switch; feature 6 exists on both tabs, so it stays
        // checked across a switch.
        updateModeOptions(style)
        installStyle = style
        TPViewUtils.setVisibility(if (style == 0) View.VISIBLE else View.GONE, view?.findViewById<View>(R.id.resModeZeroIcon))
        TPViewUtils.setVisibility(if (style == 1) View.VISIBLE else View.GONE, view?.findViewById<View>(R.id.resModeOneIcon))
    }

    fun setListener(listener: OnModeChangeListener?): DisplaySetFishEyeConfigDialog{
        this.listener = listener
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialogDisplaySetFishEyeConfig
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // `initData` must run first, because `initView` builds the tab from the `installStyle` and
        // `fishEyeMode` that it sets.
        initData()
        initView()
    }

    private fun initData(){
        val type = arguments?.getInt(KEY_FISH_EYE_TYPE_MODE) ?: 0
        setTypeMode(type)
    }

    private fun initView(){
        modeHolders[0] = StatusLabel(view?.findViewById<TextView>(R.id.resModeZeroText),view?.findViewById<ImageView>(
            R.id.resModeZeroIcon))
        modeHolders[1] = StatusLabel(view?.findViewById<TextView>(R.id.resModeOneText),view?.findViewById<ImageView>(
            R.id.resModeOneIcon))
        // The dialog itself receives these clicks through `onClick`.
        TPViewUtils.setOnClickListenerTo(this, view?.findViewById<View>(R.id.resCancelButton), view?.findViewById<View>(R.id.resConfirmButton), view?.findViewById<View>(R.id.resModeZeroText), view?.findViewById<View>(
                R.id.resModeOneText))
        view?.findViewById<FeatureController>(R.id.resFeatureController)?.apply {
            setItemClickListener(this@DisplaySetFishEyeConfigDialog)
            activity?.apply {
                // Picks the text colour and the light icons according to the current screen
                // orientation.
                setDefaultTextColor(if(TPScreenUtils.isLandscape(this)) R.color.textColorLandscape else R.color.textColorPortrait)
                setLightIcons(TPScreenUtils.isLandscape(this))
            }
        }
        initModeLists()
        switchInstallStyle(installStyle, true)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.resCancelButton -> {
                // Only notifies the listener; this handler does not dismiss the dialog.
                listener?.onCancelClicked()
            }

            R.id.resConfirmButton -> {
                listener?.onModeSelected(getSelectedIndex(), installStyle)
            }

            R.id.resModeZeroText -> {
                switchInstallStyle(0, false)
            }

            R.id.resModeOneText -> {
                switchInstallStyle(1, false)
            }
        }
    }

    override fun onFeatureClick(feature: FeatureController.FeatureData) {
        (view?.findViewById<FeatureController>(R.id.resFeatureController))?.apply {
            // Unchecks the previous feature before checking the new one, then records the new
            // feature id.
            setFeatureChecked(fishEyeMode, false)
            setFeatureChecked(feature.feature, true)
            dispatchDataChanges()
        }
        fishEyeMode = feature.feature
    }

    companion object{

        private const val KEY_FISH_EYE_TYPE_MODE = "key_fish_eye_type_mode"
        private const val KEY_FISH_EYE_TYPE_INSTALL_STYLE = "key_fish_eye_origin_install_style"

        val TAG: String = DisplaySetFishEyeConfigDialog::class.java.simpleName

        @JvmStatic
        fun newInstance(
            type: Int, installStyle: Int
        ): DisplaySetFishEyeConfigDialog{
            // The arguments carry the starting type and the original install style; `setTypeMode`
            // reads the install style only for type 0.
            val args = Bundle()
            args.apply {
                putInt(KEY_FISH_EYE_TYPE_MODE, type)
                putInt(KEY_FISH_EYE_TYPE_INSTALL_STYLE, installStyle)
            }
            val frag = DisplaySetFishEyeConfigDialog()
            args.let {
                frag.arguments = it
            }
            return frag
        }

    }

}
