/*
 * Hosts a routed light compensation settings page inside a framed preview panel, and uses
 * settingType to choose one of two routes and a matching look. initView colours the frame and
 * divider, sets the title, wires the icon click, then calls attachSettingFragment.
 * attachSettingFragment removes any child tagged "light_compensation" and puts a freshly routed
 * fragment into the frame, passing device, channel and list-type arguments read from
 * PlaybackManager2. Clicking the icon sends a start event through the activity-scoped
 * DevicePreviewExportViewModel. setSettingType must be called before the view is set up, because
 * both methods read settingType at that point.
 */
package com.jaltatia.devicedetailimplmodule.preview.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseUiViewModel
import com.alibaba.android.arouter.launcher.ARouter
import app.command.PlaybackEvent2
import app.res.ColorRes
import app.devicedetail.PlaybackManager2
import app.devicedetail.ResourceIds
import app.devicepreview.DevicePreviewExportViewModel
import app.ui.binding4.FrameBinding
import app.track2.TrackProxy
import devicedetail.preview.NightVisionViewModel
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.fragment.base.BaseVMFragment
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class DevicePreviewLightCompensationFragment : BaseVMFragment<BaseUiViewModel, FrameBinding>(), View.OnClickListener {

    /**
     * Cached activity-scoped model; stays null until getPreviewViewModel first runs while the
     * fragment has an activity.
     */
    private var previewViewModel: DevicePreviewExportViewModel? = null

    // 27 selects the full light compensation page, any other value the detect-only page
    private var settingType: Int = 27

    companion object {
        fun newInstance(): DevicePreviewLightCompensationFragment {
            MethodTrace.enter(57257)
            val fragment = DevicePreviewLightCompensationFragment()
            MethodTrace.exit(57257)
            return fragment
        }
    }

    /**
     * Returns the child added by attachSettingFragment under the same tag, or null if none is
     * attached yet.
     */
    fun findLightCompensationFragment(): Fragment? {
        MethodTrace.enter(57297)
        val fragment = childFragmentManager.findFragmentByTag("light_compensation")
        MethodTrace.exit(57297)
        return fragment
    }

    /**
     * Resolving through the activity gives the same instance that other fragments of this activity
     * get. When activity is null the result is null and nothing is cached, so a later call tries
     * again.
     */
    fun getPreviewViewModel(): DevicePreviewExportViewModel? {
        MethodTrace.enter(57293)
        var target = previewViewModel
        if (target == null) {
            target = activity?.let { ViewModelProvider(it).get(DevicePreviewExportViewModel::class.java) }
            previewViewModel = target
        }
        MethodTrace.exit(57293)
        return target
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initVB(inflater: LayoutInflater, viewGroup: ViewGroup?): FrameBinding {
        MethodTrace.enter(57365)
        val result = inflateBinding(inflater, viewGroup)
        MethodTrace.exit(57365)
        return result
    }

    /**
     * Supplies the base class with a NightVisionViewModel scoped to this fragment, not to the
     * activity.
     */
    override fun initVM(): BaseUiViewModel {
        MethodTrace.enter(57368)
        val result = createViewModel()
        MethodTrace.exit(57368)
        return result
    }

    override fun initView(bundle: Bundle?) {
        MethodTrace.enter(57321)
        (binding as FrameBinding?)?.let {
            val tool = BaseApplication.getInstance()
            // Colour and title are chosen as a pair. For example, settingType 27 gives the
            // lightCompensationBackground colour with lightCompensationTitle, and 5 gives
            // settingItemBackground with the only-detect title.
            val (frameColorRes, iconResId) = if (settingType == 27) {
                androidx.core.content.ContextCompat.getColor(tool, ColorRes.lightCompensationBackground) to ResourceIds.lightCompensationTitle
            } else {
                androidx.core.content.ContextCompat.getColor(tool, ColorRes.settingItemBackground) to ResourceIds.lightCompensationOnlyDetectTitle
            }
            // Frame and divider always share the chosen colour.
            it.frameLayout.setBackgroundColor(frameColorRes)
            it.dividerView.setBackgroundColor(frameColorRes)
            it.textView.text = getString(iconResId)
            TPViewUtils.setOnClickListenerTo(this, it.iconView)
        }
        // Runs after the binding is set up, since the child is placed into frameLayout by its id.
        attachSettingFragment()
        MethodTrace.exit(57321)
    }

    fun attachSettingFragment() {
        MethodTrace.enter(57350)
        (binding as FrameBinding?)?.let {
            // If frameLayout is null, nothing is attached; the trace is exited before returning so
            // enter and exit stay paired.
            val frameLayout = it.frameLayout ?: run {
                MethodTrace.exit(57350)
                return
            }
            // One transaction both drops the old child and adds the new one, so calling this again
            // swaps the page instead of stacking a second one.
            val transaction = childFragmentManager.beginTransaction()
            findLightCompensationFragment()?.let {
                transaction.remove(it)
            }
            (ARouter.getInstance()
                .build(if (settingType == 27) "/DeviceSetting/SettingLightCompensationFragment" else "/DeviceSetting/SettingLightCompensationOnlyDetectFragment")
                .navigation() as? Fragment)?.let {
                // The routed fragment reads these arguments; the ids are taken from
                // PlaybackManager2 at the moment of attaching.
                val args = Bundle()
                args.putLong("extra_device_id", PlaybackManager2.getCloudDeviceId())
                args.putInt("extra_channel_id", PlaybackManager2.getChannelId())
                args.putInt("extra_list_type", PlaybackManager2.getChannelIndex())
                args.putBoolean("extra_bottom_divider_visible", true)
                it.arguments = args

                // The tag is what lets findLightCompensationFragment and the next attach locate
                // this child.
                transaction.replace(frameLayout.id, it, "light_compensation")
            }
            // Committed even when routing yields no Fragment; the transaction then only removes
            // the previous child.
            transaction.commit()
        }
        MethodTrace.exit(57350)
    }

    /**
     * Every click is tracked first, and only the icon sends the start event.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(57361)
        TrackProxy.instance.onViewClicked(v)
        (binding as FrameBinding?)?.let {
            if (v == it.iconView) {
                getPreviewViewModel()?.sendEventToDevicePlay(PlaybackEvent2.StartEvent)
            }
        }
        MethodTrace.exit(57361)
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): FrameBinding {
        MethodTrace.enter(57299)
        val result = FrameBinding.inflate(inflater, parent, false)
        MethodTrace.exit(57299)
        return result
    }

    fun createViewModel(): NightVisionViewModel {
        MethodTrace.enter(57301)
        val result = ViewModelProvider(this).get(NightVisionViewModel::class.java)
        MethodTrace.exit(57301)
        return result
    }

    /**
     * Only stores the value; the view is not rebuilt until initView or attachSettingFragment runs
     * again.
     */
    fun setSettingType(type: Int) {
        this.settingType = type
    }
}
