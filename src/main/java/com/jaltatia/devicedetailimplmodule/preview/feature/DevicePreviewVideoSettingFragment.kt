/*
 * Shows a preview video settings panel with up to three stream items and an optional embedded
 * video-code-mode page. onViewCreated runs initView, which hides the third item unless the device
 * supports a third stream, wires clicks and calls setupVideoCodeMode. startObserve then collects
 * video-code-mode events so SubTitleCollector can rewrite the item subtitles. A stream item click
 * opens the device-setting modify screen for stream 0, 1 or 2 and sends a start event; an icon
 * click only sends the start event. Three activity-scoped view models are looked up lazily and
 * cached, so they are shared with the activity's other fragments.
 */
package com.jaltatia.devicedetailimplmodule.preview.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import app.command.DeviceDetailExportViewModel
import app.command.PlaybackEvent2
import app.res.ColorRes
import app.devicedetail.PlaybackManager2
import app.devicedetail.RouterServices
import app.devicepreview.DevicePreviewExportViewModel
import app.nightvision.event.SettingVideoCodeModeExportViewModel
import app.ui.binding4.SettingsLayoutBinding
import app.track2.TrackProxy
import com.jaltatia.tplibcomm.bean.VideoOptimizePageIndicator
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.util.TPViewUtils
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class DevicePreviewVideoSettingFragment : CommonBaseFragment<SettingsLayoutBinding>(), View.OnClickListener {

    /**
     * Each of these stays null until its getter runs while an activity is attached.
     */
    private var previewViewModel: SettingVideoCodeModeExportViewModel? = null
    private var navigationViewModel: DevicePreviewExportViewModel? = null
    private var videoCodeViewModel: DeviceDetailExportViewModel? = null

    companion object {

        /**
         * Static access points through which SubTitleCollector reaches this fragment's model.
         */
        fun getPreviewViewModelOf(fragment: DevicePreviewVideoSettingFragment): SettingVideoCodeModeExportViewModel? {
            MethodTrace.enter(57584)
            val result = fragment.getPreviewViewModel()
            MethodTrace.exit(57584)
            return result
        }

        /**
         * The result is null when there is no binding, so callers must handle null.
         */
        fun getBindingFrom(fragment: DevicePreviewVideoSettingFragment): SettingsLayoutBinding? {
            MethodTrace.enter(57586)
            val result = fragment.binding as SettingsLayoutBinding?
            MethodTrace.exit(57586)
            return result
        }

        fun newInstance(): DevicePreviewVideoSettingFragment {
            MethodTrace.enter(57386)
            val fragment = DevicePreviewVideoSettingFragment()
            MethodTrace.exit(57386)
            return fragment
        }
    }

    fun getVideoCodeViewModel(): DeviceDetailExportViewModel? {
        MethodTrace.enter(57473)
        var target = videoCodeViewModel
        if (target == null) {
            // If activity is null the chain yields null and the field stays empty, so the next
            // call retries.
            target = activity?.let { ViewModelProvider(it) }?.get(DeviceDetailExportViewModel::class.java)
            videoCodeViewModel = target
        }
        MethodTrace.exit(57473)
        return target
    }

    fun getNavigationViewModel(): DevicePreviewExportViewModel? {
        MethodTrace.enter(57488)
        var viewModel = navigationViewModel
        if (viewModel == null) {
            viewModel = activity?.let { ViewModelProvider(it).get(DevicePreviewExportViewModel::class.java) }
            navigationViewModel = viewModel
        }
        MethodTrace.exit(57488)
        return viewModel
    }

    fun getPreviewViewModel(): SettingVideoCodeModeExportViewModel? {
        MethodTrace.enter(57482)
        var viewModel = previewViewModel
        if (viewModel == null) {
            viewModel =
                activity?.let { ViewModelProvider(it).get(SettingVideoCodeModeExportViewModel::class.java) }
            previewViewModel = viewModel
        }
        MethodTrace.exit(57482)
        return viewModel
    }

    fun findVideoCodeModeFragment(): Fragment? {
        MethodTrace.enter(57490)
        val fragment = childFragmentManager.findFragmentByTag("video_code_mode")
        MethodTrace.exit(57490)
        return fragment
    }

    /**
     * streamIndex travels to the modify screen as extra_video_stream_type; for example, secondItem
     * passes 1. The shared model's page indicator is set to SETTING before the screen starts.
     */
    fun openStreamSetting(streamIndex: Int) {
        MethodTrace.enter(57562)
        activity?.let {
            val bundle = Bundle()
            bundle.putInt("extra_video_stream_type", streamIndex)
            getVideoCodeViewModel()?.setPageIndicator(VideoOptimizePageIndicator.SETTING)
            RouterServices.getDeviceSettingService().startModifyActivityWithBundle(
                it,
                PlaybackManager2.getCloudDeviceId(),
                PlaybackManager2.getChannelIndex(),
                4901,
                PlaybackManager2.getChannelId(),
                bundle,
            )
        }
        // Sent outside the activity check, so the start event goes out even when no screen was
        // launched.
        getNavigationViewModel()?.sendEventToDevicePlay(PlaybackEvent2.StartEvent)
        MethodTrace.exit(57562)
    }

    /**
     * The support flag is read once, and container visibility, adding the child and the divider
     * colour all follow it. The old child is removed in every case.
     */
    fun setupVideoCodeMode() {
        MethodTrace.enter(57541)
        val supportVideoCodeMode = PlaybackManager2.getDeviceDetail().isSupportVideoCodeMode()
        (binding as SettingsLayoutBinding?)?.let {
            // With no container nothing changes; the trace exit comes before the early return so
            // enter and exit stay paired.
            val container = it.fragmentContainer ?: run {
                MethodTrace.exit(57541)
                return
            }
            container.visibility = if (supportVideoCodeMode) View.VISIBLE else View.GONE
            val transaction = childFragmentManager.beginTransaction()
            // Removing first means an unsupported device ends up with an empty, hidden container
            // even if a page was attached earlier.
            findVideoCodeModeFragment()?.let {
                transaction.remove(it)
            }
            if (supportVideoCodeMode) {
                (ARouter.getInstance().build("/DeviceSetting/SettingVideoCodeModeFragment").navigation() as? Fragment)?.let {
                    val args = Bundle()
                    args.putLong(
                        "extra_device_id",
                        PlaybackManager2.getCloudDeviceId(),
                    )
                    args.putInt(
                        "extra_channel_id",
                        PlaybackManager2.getChannelId(),
                    )
                    args.putInt(
                        "extra_list_type",
                        PlaybackManager2.getChannelIndex(),
                    )

                    it.arguments = args
                    // The tag lets findVideoCodeModeFragment find this child on the next call.
                    transaction.replace(container.id, it, "video_code_mode")
                }
                (binding as SettingsLayoutBinding?)?.let { binding ->
                    val dividerViewColor = ColorRes.settingItemBackground
                    // The divider is only recoloured when video-code mode is supported, and only
                    // if that view exists.
                    binding.divider?.setBackgroundColor(androidx.core.content.ContextCompat.getColor(container.context, dividerViewColor))
                }
            }
            // Committed in both cases, so the removal applies even when nothing new is added.
            transaction.commit()
        }
        MethodTrace.exit(57541)
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
    ): SettingsLayoutBinding {
        MethodTrace.enter(57497)
        val result = SettingsLayoutBinding.inflate(inflater, parent, false)
        MethodTrace.exit(57497)
        return result
    }

    override fun initVB(inflater: LayoutInflater, viewGroup: ViewGroup?): SettingsLayoutBinding {
        MethodTrace.enter(57583)
        val result = inflateBinding(inflater, viewGroup)
        MethodTrace.exit(57583)
        return result
    }

    /**
     * Not a lifecycle override; it runs only when onViewCreated calls it.
     */
    fun initView() {
        MethodTrace.enter(57511)
        (binding as SettingsLayoutBinding?)?.let {
            TPViewUtils.setVisibility(
                if (PlaybackManager2.getDeviceDetail().isSupportThirdStream()) View.VISIBLE else View.GONE,
                it.thirdItem,
            )
            TPViewUtils.setOnClickListenerTo(
                this,
                it.icon,
                it.firstItem,
                it.secondItem,
                it.thirdItem,
            )
        }
        setupVideoCodeMode()
        MethodTrace.exit(57511)
    }

    /**
     * Maps the three stream items to indexes 0, 1 and 2. Other views are tracked but otherwise
     * ignored.
     */
    override fun onClick(v: View) {
        MethodTrace.enter(57580)
        TrackProxy.instance.onViewClicked(v)
        (binding as SettingsLayoutBinding?)?.let {
            if (v == it.icon) {
                getNavigationViewModel()?.sendEventToDevicePlay(PlaybackEvent2.StartEvent)
            } else if (v == it.firstItem) {
                openStreamSetting(0)
            } else if (v == it.secondItem) {
                openStreamSetting(1)
            } else if (v == it.thirdItem) {
                openStreamSetting(2)
            }
        }
        MethodTrace.exit(57580)
    }

    /**
     * super runs first so the binding exists before initView and the observer touch it.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        MethodTrace.enter(57500)
        super.onViewCreated(view, bundle)
        initView()
        startObserve()
        MethodTrace.exit(57500)
    }

    /**
     * Collection is tied to the view lifecycle: flowWithLifecycle pauses it while the view is
     * below STARTED and restarts it afterwards, and the scope cancels it when the view is
     * destroyed. If the model or its flow is null, the coroutine ends without collecting.
     */
    fun startObserve() {
        MethodTrace.enter(57514)
        viewLifecycleOwner.lifecycleScope.launch {
            getPreviewViewModel()?.videoCodeModeEventsFlow
                ?.flowWithLifecycle(viewLifecycleOwner.lifecycle)
                ?.collect(SubTitleCollector(this@DevicePreviewVideoSettingFragment))
        }
        MethodTrace.exit(57514)
    }
}
