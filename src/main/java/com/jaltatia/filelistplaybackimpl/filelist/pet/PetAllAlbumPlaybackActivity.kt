/*
 * Shows every pet album for one cloud device on top of BaseAllAlbumPlaybackActivity, filling in
 * pet texts, the view model and navigation. initData2 turns off calreRio mode on the pet view
 * model and installs an activity-scoped CloudDeviceViewModel as the presenter. That presenter's
 * event-key callback goes back through the pet view model. The title bar's right entry opens the
 * follow page, picking a pet feature opens PetSingleAlbumPlaybackActivity, and each attached
 * fragment opens detection settings. The companion startActivity launches this screen for result
 * from a fragment.
 */
package com.jaltatia.filelistplaybackimpl.filelist.pet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import feature.download.BaseAlbumViewModel
import app.res.ids4.CloudDeviceViewModel
import app.res.ids4.LayoutRes
import app.res.ids4.ServiceLocator
import app.res.StringRes
import com.jaltatia.filelistplaybackimpl.filelist.album.base.BaseAllAlbumPlaybackActivity
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import pet.album.PetAllAlbumPlaybackViewModel
import tracelog.MethodTrace

class PetAllAlbumPlaybackActivity : BaseAllAlbumPlaybackActivity() {
    override fun getContentLayoutId(): Int {
        return LayoutRes.activity_base_all_album_playback
    }

    override fun getTitleResId(): Int {
        return StringRes.pet_album_title
    }

    override fun getHeaderTitle(): String {
        MethodTrace.enter(89956)
        val title = this.getString(StringRes.pet_album_header_title)
        MethodTrace.exit(89956)
        return title
    }

    override fun getEmptyTextResId(): Int {
        return StringRes.pet_album_empty_text
    }

    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(89948)
        super.initData2(savedInstanceState)

        (viewModel as PetAllAlbumPlaybackViewModel).setCalreRioMode(false)
        // The activity-scoped CloudDeviceViewModel becomes the presenter, and its callback maps
        // each CloudStorageEvent to the key that the pet view model builds (held in coverPath
        // here).
        ViewModelProvider(this).get(CloudDeviceViewModel::class.java).also {
            it.initDevice(deviceId, channelId, displayModeIndex, { event: CloudStorageEvent ->
                MethodTrace.enter(89942)
                // getPetViewModel's cast matches what createViewModel returns, a
                // PetAllAlbumPlaybackViewModel.
                val coverPath = this.getPetViewModel().buildEventKey(event)
                MethodTrace.exit(89942)
                coverPath
            })

            presenter = it
        }
        MethodTrace.exit(89948)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(89945)
        super.initViews(savedInstanceState)
        MethodTrace.exit(89945)

    }

    override fun createViewModel(): BaseAlbumViewModel {
        MethodTrace.enter(89959)
        val createPetViewModel = createPetViewModel()
        MethodTrace.exit(89959)
        return createPetViewModel
    }


    fun createPetViewModel() : PetAllAlbumPlaybackViewModel {
        MethodTrace.enter(89946)
        // Scoped to this activity through ViewModelProvider, so repeated calls within the same
        // owner get the same instance.
        val create = ViewModelProvider(this)[PetAllAlbumPlaybackViewModel::class.java]
        MethodTrace.exit(89946)
        return create
    }

    override fun clearRightImage() {
        MethodTrace.enter(89950)
        // The right side of the title bar shows a follow text instead of an image, and tapping it
        // runs openFollowPage.
        titleBar.updateRightText(
            getString(
                StringRes.pet_album_follow_entry
            )
        ) { openFollowPage() }
        MethodTrace.exit(89950)
    }

    fun openFollowPage() {
        MethodTrace.enter(89953)
        val bundle = Bundle().apply {
            putString("extra_device_id", deviceId)
            // The list type is passed here and in onFragmentAttached.
            putInt("extra_list_type", displayModeIndex)
            putInt("extra_channel_id", channelId)
            // The PET value tells the shared follow page which kind of follows to edit.
            putString("extra_edit_follow_page_type", IPCAppBaseConstants.EditFollowPageType.PET.value)
        }
        // Opens the "my-follows" bridge route with request code 430 and the bundle built above.
        AppUtils.openBridgeCommon("my-follows",this, 430, bundle)
        MethodTrace.exit(89953)
    }

    override fun onFaceSelected(clickData: BaseDetAlbumFeatureBean) {
        MethodTrace.enter(89954)
        // Beans that are not PetDetAlbumFeatureBean are ignored, so picking them opens nothing.
        val petBean = if (clickData is PetDetAlbumFeatureBean) clickData else null
        if (petBean != null) {
            // The single-album screen gets the view model's currentTimeMillis rather than a value
            // stored on this activity, plus a false flag and the picked bean.
            PetSingleAlbumPlaybackActivity.launch(this,
                deviceId,
                channelId,
                displayModeIndex,
                (viewModel as PetAllAlbumPlaybackViewModel).currentTimeMillis,
                false,
                petBean
            )
        }
        MethodTrace.exit(89954)
    }

    /**
     * Each attached fragment opens the device's detection settings with setting_detection_type 40
     * and 15 as the argument after the list type.
     */
    override fun onFragmentAttached(fragment: Fragment) {
        MethodTrace.enter(89955)
        val bundle = Bundle()
        bundle.putInt(
            "setting_detection_type",
            40
        )
        // The device id comes from the view model's device, not from the deviceId field used
        // elsewhere in this class.
        ServiceLocator.deviceSettingService.startActivityFragmentBundle(
            this,
            fragment,
            (viewModel as PetAllAlbumPlaybackViewModel).getDevice().getDeviceID(),
            channelId,
            displayModeIndex,
            15,
            bundle
        )
        MethodTrace.exit(89955)
    }

    /**
     * Records whether recoverAndFinish took over onCreate, so onDestroy can pass the same answer
     * to restoreActivity.
     */
    private var redirected: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(89962)
        // When recovery redirects, super.onCreate is skipped, so none of the base setup such as
        // initData2 runs through it.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(89962)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(89962)
    }

    override fun onDestroy() {
        MethodTrace.enter(89963)
        // A true return skips super.onDestroy, matching the skipped super.onCreate.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(89963)
            return
        }
        super.onDestroy()
        MethodTrace.exit(89963)
    }

    /**
     * The cast holds because createViewModel supplies a PetAllAlbumPlaybackViewModel.
     */
    private fun getPetViewModel() :PetAllAlbumPlaybackViewModel {
        MethodTrace.enter(89960)
        val viewModel = this.viewModel as PetAllAlbumPlaybackViewModel
        MethodTrace.exit(89960)
        return viewModel
    }

    companion object {

        /**
         * Uses the cloud device id key extra_cloud_device_id, unlike the extra_device_id key read
         * elsewhere in this file.
         */
        fun startActivity(
            fragment: Fragment,
            context: Activity,
            cloudDeviceID: String,
            channelId: Int,
            listType: Int,
            latestTime: Long, currentTime: Long,
            isAutoPlay: Boolean
        ) {
            MethodTrace.enter(89941)
            val intent = Intent(context, PetAllAlbumPlaybackActivity::class.java)
            intent.apply {
                putExtra("extra_cloud_device_id", cloudDeviceID)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("extra_latest_time", latestTime)
                putExtra("extra_current_time", currentTime)
                putExtra("extra_is_auto_play", isAutoPlay)
            }
            // The fragment, not the activity, starts the screen, so the fragment receives the
            // result for request code 1601.
            fragment.startActivityForResult(intent, 1601)
            MethodTrace.exit(89941)
        }
    }
}
