/*
 * Hosts the playback activity's landscape fragment in a dialog with a day bar (previous day, next
 * day, date label) and either a close button or two fullscreen buttons. onCreateDialog builds the
 * window, with immersive fullscreen flags in landscape. onCreateView takes the view model from the
 * activity and inflates the layout. setupViews places the child fragment and wires the buttons.
 * onStart sizes and positions the window, and onViewCreated applies the immersion bar. Day buttons
 * move the view model's day and then ask the activity to refresh. Nearly everything depends on the
 * host being a BaseFragmentPlaybackActivity and does nothing otherwise.
 */
package com.jaltatia.filelistplaybackimpl.filelist

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jaltatia.filelistplaybackimpl.base.BaseFragmentPlaybackActivity
import com.jaltatia.filelistplaybackimpl.bean.FramePicture
import com.jaltatia.filelistplaybackimpl.common.PictureTimeAxisFragment
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.ids4.StringIds
import app.res.StringRes
import app.track2.TrackProxy
import tracelog.MethodTrace
import app.playback.filelist.FileListBaseViewModel

/**
 * When fullscreenMode is true, setupViews hides the close button and shows the two fullscreen
 * buttons instead.
 */
class FragmentLandscapeDialog(private val fullscreenMode: Boolean = false) : SafeStateDialogFragment(), View.OnClickListener {

    /**
     * Taken from the activity in onCreateView. It stays null if the host is not a playback
     * activity, and then day switching and the date label do nothing.
     */
    private var presenter: FileListBaseViewModel? = null

    /**
     * Assigned only in the landscape branch of setupViews.
     */
    private var dateText: TextView? = null

    private var rootView: View? = null

    private var immersionBar: ImmersionBar? = null

    /**
     * Set in onDestroyView and never cleared, so frame pictures are dropped from then on.
     */
    private var viewDestroyed: Boolean = false

    /**
     * Only a PictureTimeAxisFragment child receives the picture; any other child type, or no
     * child, ignores it.
     */
    fun setFramePicture(framePicture: FramePicture) {
        MethodTrace.enter(82496)
        if (!viewDestroyed) {
            (findPlaybackFragment() as? PictureTimeAxisFragment)?.updateFramePicture(framePicture)
        }
        MethodTrace.exit(82496)
    }

    /**
     * The view model's day is moved first, so the data refresh, the relabelling and the
     * date-change notice that follow all run after the day has changed.
     */
    private fun switchPlaybackMode(isPrevious: Boolean) {
        MethodTrace.enter(82501)
        getPlaybackActivity()?.let {
            if (isPrevious) {
                this.presenter?.previousDay()
            } else {
                this.presenter?.nextDay()
            }
            it.requestDataRefresh()
            refreshControls()
            it.onPlaybackDateChanged()
        }
        MethodTrace.exit(82501)
    }

    /**
     * reset clears earlier bar settings before the fullscreen and hidden-bar options are applied
     * again. Does nothing until onViewCreated creates immersionBar.
     */
    private fun applyImmersiveMode() {
        MethodTrace.enter(82481)
        immersionBar?.apply {
            reset()
            fullScreen(true)
            hideBar(BarHide.FLAG_HIDE_BAR)
            fitsSystemWindows(false)
            init()
        }
        MethodTrace.exit(82481)
    }

    fun onSettingsChanged() {
    }

    fun onPlaybackStarted() {
    }

    fun onPlaybackStopped() {
    }

    private fun findPlaybackFragment(): Fragment? {
        MethodTrace.enter(82430)
        // Returns whatever setupViews placed in the time axis container, or null when nothing was
        // added, as in portrait.
        val obj = childFragmentManager.findFragmentById(IdRes.time_axis_container)
        MethodTrace.exit(82430)
        return obj
    }

    private fun getPlaybackActivity(): BaseFragmentPlaybackActivity? {
        MethodTrace.enter(82427)
        val result = activity as? BaseFragmentPlaybackActivity
        MethodTrace.exit(82427)
        return result
    }

    /**
     * In portrait the fragment from createFragment is never added and no controls are wired. In
     * landscape the order is: add the child, find the views, set the listeners, apply
     * fullscreenMode, fill the date bar, then notify the activity.
     */
    private fun setupViews(view: View?) {
        MethodTrace.enter(82533)
        getPlaybackActivity()?.let {
            // The activity's landscape fragment (its list or time axis) goes into the container.
            val f = it.createFragment(true)
            if (TPScreenUtils.isLandscape(it)) {
                childFragmentManager.beginTransaction().replace(IdRes.time_axis_container, f, it.getFragmentTag()).commit()
                dateText = view?.findViewById(IdRes.date_text)
                TPViewUtils.setOnClickListenerTo(it, view?.findViewById(IdRes.fullscreen_primary_button),
                    view?.findViewById(IdRes.fullscreen_secondary_button))
                TPViewUtils.setOnClickListenerTo(this, view?.findViewById(IdRes.previous_day_button), dateText,
                    view?.findViewById(IdRes.next_day_button), view?.findViewById(IdRes.close_button),
                    view?.findViewById(IdRes.fullscreen_primary_button), view?.findViewById(IdRes.fullscreen_secondary_button))
                if (fullscreenMode) {
                    TPViewUtils.setVisibility(View.GONE, view?.findViewById(IdRes.close_button),
                        view?.findViewById(IdRes.fullscreen_hidden_view))
                    TPViewUtils.setVisibility(View.VISIBLE, view?.findViewById(IdRes.fullscreen_primary_button),
                        view?.findViewById(IdRes.fullscreen_secondary_button))
                }
                // Runs before onLandscapeDialogViewCreated, so the activity is notified only after
                // the date label and buttons are filled in.
                refreshControls()
                it.onLandscapeDialogViewCreated()
            }
        }
        MethodTrace.exit(82533)
    }

    /**
     * Both times are cut to the start of their day before comparing. For example, 15:30 today and
     * a current time of 09:00 both reduce to today's midnight, so the label reads the today
     * string. Any other day is formatted with the date_format pattern.
     */
    private fun setDateLabel(timeMils: Long) {
        MethodTrace.enter(82485)
        if (TPTimeUtils.ignoreTimeInADay(timeMils).timeInMillis == TPTimeUtils.ignoreTimeInADay(
                TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis).timeInMillis) {
            TPViewUtils.setText(dateText, getString(StringRes.today))
        } else {
            val dateStr = TPTimeUtils.getTimeStringFromUTCLong(
                TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(getString(StringRes.date_format)), timeMils)
            TPViewUtils.setText(dateText, dateStr)
        }
        MethodTrace.exit(82485)
    }

    /**
     * Looks the buttons up through rootView, so calls made before onCreateView find nothing.
     */
    fun setButtonsEnabled(previousEnabled: Boolean, nextEnabled: Boolean) {
        MethodTrace.enter(82492)
        TPViewUtils.setEnabled(previousEnabled, rootView?.findViewById(IdRes.previous_day_button))
        TPViewUtils.setEnabled(nextEnabled, rootView?.findViewById(IdRes.next_day_button))
        MethodTrace.exit(82492)
    }

    /**
     * Makes both day buttons visible, relabels the date from the view model's current time and
     * lets the activity refresh its own date bar. Nothing happens when the host is not a playback
     * activity.
     */
    private fun refreshControls() {
        MethodTrace.enter(82512)
        this.getPlaybackActivity()?.let {
            TPViewUtils.setVisibility(View.VISIBLE,
                rootView?.findViewById(IdRes.previous_day_button), rootView?.findViewById(IdRes.next_day_button))
            presenter?.let { setDateLabel(it.currentTimeMillis) }
            getPlaybackActivity()?.refreshLandscapeDateBar()
        }
        MethodTrace.exit(82512)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(82471)
        // The click is reported before the action runs, so dismissing actions are still tracked.
        TrackProxy.instance.onViewClicked(v)
        when (v.id) {
            IdRes.previous_day_button -> {
                switchPlaybackMode(true)
            }
            IdRes.next_day_button -> {
                switchPlaybackMode(false)
            }
            // Records the date-click event with the current device id, then closes this dialog
            // before the activity opens its date picker.
            IdRes.date_text -> {
                getPlaybackActivity()?.let {
                    val data = HashMap<String, String>(1)
                    data["devId"] = it.getCurrentDeviceId()
                    DataRecordUtils.trackActivityAction(it.getString(StringRes.operands_date),
                        it.getString(StringRes.action_click), it, data)
                    this.dismiss()
                    it.toggleDatePickerClick()
                }
            }
            IdRes.fullscreen_primary_button -> {
                getPlaybackActivity()?.let {
                    this.dismiss()
                    it.onFullscreenPrimaryClick()
                }
            }
            IdRes.fullscreen_secondary_button -> {
                getPlaybackActivity()?.let {
                    this.dismiss()
                    it.onFullscreenSecondaryClick()
                }
            }
            IdRes.close_button -> {
                dismiss()
            }
        }
        MethodTrace.exit(82471)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        MethodTrace.enter(82441)
        // With a live activity the dialog is configured for the current orientation. Otherwise a
        // plain dialog on the application context is returned without window setup.
        if (activity != null && !requireActivity().isDestroyed) {
            val dialog = Dialog(activity ?: BaseApplication.getInstance().baseContext)
            dialog.window?.let {
                if (TPScreenUtils.isLandscape(activity)) {
                    it.attributes.windowAnimations = StringIds.landscape_dialog_animation
                } else {
                    it.attributes.windowAnimations = StringIds.portrait_dialog_animation
                }
                if (TPScreenUtils.isLandscape(activity)) {
                    it.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    // Android needs window features requested before content is set, and content
                    // is only set after onCreateDialog returns.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    it.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LOW_PROFILE
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
                }
                // Hide the system bars again once they reappear in landscape
                it.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
                    TPLog.v(TAG, "onSystemUiVisibilityChange::visibility = $visibility")
                    // Orientation here is read from the application rather than the activity, and
                    // the bars are hidden again only in landscape.
                    if (visibility == View.VISIBLE && TPScreenUtils.isLandscape(BaseApplication.getInstance())) {
                        applyImmersiveMode()
                    }
                }
            }
            MethodTrace.exit(82441)
            return dialog
        }
        val dialog = Dialog(BaseApplication.getInstance().baseContext)
        MethodTrace.exit(82441)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        MethodTrace.enter(82456)
        // The view model must be fetched before setupViews, because refreshControls inside it
        // reads the view model for the date label.
        presenter = getPlaybackActivity()?.getFileListViewModel()
        rootView = inflater.inflate(LayoutRes.fragment_landscape_dialog, container, false)
        this.setupViews(rootView)
        MethodTrace.exit(82456)
        return rootView!!
    }

    override fun onDestroyView() {
        MethodTrace.enter(82459)
        // The time axis child is removed so it does not outlive this view, also when the screen is
        // destroyed after its state was saved. The flag then stops setFramePicture from reaching it.
        super.onDestroyView()
        findPlaybackFragment()?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        viewDestroyed = true
        MethodTrace.exit(82459)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(82550)
        TrackProxy.instance.onFragmentVisibilityChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(82550)
    }

    override fun onPause() {
        MethodTrace.enter(82547)
        TrackProxy.instance.onFragmentHidden(this)
        super.onPause()
        MethodTrace.exit(82547)
    }

    override fun onResume() {
        MethodTrace.enter(82545)
        TrackProxy.instance.onFragmentShown(this)
        super.onResume()
        MethodTrace.exit(82545)
    }

    override fun onStart() {
        MethodTrace.enter(82451)
        super.onStart()
        dialog?.let {
            val window = it.window
            if (window != null) {
                val layoutParams = window.attributes
                // A dim amount of zero leaves the screen behind undimmed.
                layoutParams.dimAmount = 0f
                // In portrait the dialog fills the screen. In landscape it is anchored to the
                // right edge, at full height, with its width set to the second value returned by
                // getScreenSize.
                if (!TPScreenUtils.isLandscape(requireActivity())) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    layoutParams.gravity = Gravity.RIGHT
                    layoutParams.width = TPScreenUtils.getScreenSize(requireActivity())[1]
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                window.attributes = layoutParams
                // A transparent window background lets the inflated layout draw its own
                // background.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        MethodTrace.exit(82451)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(82444)
        super.onViewCreated(view, savedInstanceState)
        // Created only here, so applyImmersiveMode calls made earlier have no effect.
        immersionBar = ImmersionBar.with(this)
        if (TPScreenUtils.isLandscape(requireActivity())) {
            applyImmersiveMode()
        }
        MethodTrace.exit(82444)
    }

    companion object {

        private val TAG = FragmentLandscapeDialog::class.java.simpleName

        /**
         * The fullscreenMode flag is passed straight to the constructor.
         */
        fun newInstance(fullscreenMode: Boolean = false): FragmentLandscapeDialog {
            MethodTrace.enter(82412)
            val result = FragmentLandscapeDialog(fullscreenMode)
            MethodTrace.exit(82412)
            return result
        }

        /**
         * Returns the class's simple name, which is also the TAG used for logging.
         */
        fun getTag(): String {
            MethodTrace.enter(82411)
            val tag = TAG
            MethodTrace.exit(82411)
            return tag
        }
    }
}
