/*
 * Lists the people album of one device channel and routes taps to follow-up screens. It builds on
 * the base album playback activity, always turns CalreRio mode off, and creates a
 * CloudDeviceViewModel presenter that gets its event keys from the PeopleDetAlbumViewModel through
 * PeopleEventKeyMapper. Selecting a face opens the single-person album. The right title text opens
 * the follow page, and an attached fragment opens device settings. onCreate and onDestroy share
 * the redirected flag, so a recovery redirect skips the normal lifecycle.
 */
package com.jaltatia.filelistplaybackimpl.filelist.album

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import album.PeopleDetAlbumViewModel
import feature.download.BaseAlbumViewModel
import app.res.ids4.CloudDeviceViewModel
import res.LayoutIds
import app.res.ids4.ServiceLocator
import app.res.StringRes
import com.jaltatia.filelistplaybackimpl.filelist.album.base.BaseAllAlbumPlaybackActivity
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.CloudStorageEvent
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

class PeopleAllAlbumPlaybackActivity : BaseAllAlbumPlaybackActivity() {

    /**
     * Set in onCreate and passed to restoreActivity in onDestroy.
     */
    @JvmField
    var redirected = false

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(82654)
        super.initData(savedInstanceState)
        (viewModel as PeopleDetAlbumViewModel).setCalreRioMode(false)
        presenter = ViewModelProvider(this).get(CloudDeviceViewModel::class.java).apply {
            // displayModeIndex fills the slot where the album screen passes its list type. The
            // mapper is an inner instance because it reads this activity's view model.
            initDevice(deviceId, channelId, displayModeIndex, PeopleEventKeyMapper())
        }
        MethodTrace.exit(82654)
    }

    override fun onFaceSelected(clickData: BaseDetAlbumFeatureBean) {
        MethodTrace.enter(82659)
        // Only a PeopleDetAlbumBean opens the single album, and any other bean type is ignored.
        if (clickData is PeopleDetAlbumBean) {
            // Hands over the view model's currentTimeMillis and the clicked bean, with the boolean
            // fixed to false.
            PeopleSingleAlbumPlaybackActivity.start(
                this,
                deviceId,
                channelId,
                displayModeIndex,
                (viewModel as PeopleDetAlbumViewModel).currentTimeMillis,
                false,
                clickData
            )
        }
        MethodTrace.exit(82659)
    }

    override fun onFragmentAttached(fragment: Fragment) {
        MethodTrace.enter(82664)
        // Uses the device ID held by the view model's deviceInfo rather than deviceId, together
        // with the fixed values 15 and setting_detection_type 39.
        ServiceLocator.deviceSettingService.startActivityFragmentBundle(
            this, fragment, (viewModel as PeopleDetAlbumViewModel).deviceInfo.getDeviceID(), channelId, displayModeIndex,
            15,
            Bundle().apply { putInt("setting_detection_type", 39) }
        )
        MethodTrace.exit(82664)
    }

    override fun clearRightImage() {
        MethodTrace.enter(82651)
        // Replaces the right side of the title bar with text whose tap runs openFollowPage.
        titleBar.updateRightText(getString(StringRes.onvif_model_chooser_rule_not_follow_title)) {
            MethodTrace.enter(82667)
            openFollowPage()
            MethodTrace.exit(82667)
        }
        MethodTrace.exit(82651)
    }

    override fun getContentLayoutId(): Int {
        return LayoutIds.activity_peolple_album_playback
    }

    override fun getEmptyTextResId(): Int {
        return StringRes.album_people_empty
    }

    override fun getTitleResId(): Int {
        return StringRes.album_people
    }

    override fun createViewModel(): BaseAlbumViewModel {
        MethodTrace.enter(82673)
        val model = obtainViewModel()
        MethodTrace.exit(82673)
        return model
    }

    fun obtainViewModel(): PeopleDetAlbumViewModel {
        MethodTrace.enter(82649)
        val model = ViewModelProvider(this).get(PeopleDetAlbumViewModel::class.java)
        MethodTrace.exit(82649)
        return model
    }

    fun openFollowPage() {
        MethodTrace.enter(82662)
        val bundle = Bundle().apply {
            putString("extra_device_id", deviceId)
            putInt("extra_list_type", displayModeIndex)
            putInt("extra_channel_id", channelId)
            // The follow page is given its type through the HUMAN constant of EditFollowPageType.
            putString("extra_edit_follow_page_type", IPCAppBaseConstants.EditFollowPageType.HUMAN.value)
        }
        // Opened through the bridge route my-follows, with the fixed value 430 and the bundle
        // built above.
        AppUtils.openBridgeCommon("my-follows", this, 430,
            bundle)
        MethodTrace.exit(82662)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(82679)
        // When recoverAndFinish returns true, super.onCreate is skipped.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(82679)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(82679)
    }

    override fun onDestroy() {
        MethodTrace.enter(82681)
        // A true result skips super.onDestroy.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(82681)
            return
        }
        super.onDestroy()
        MethodTrace.exit(82681)
    }

    companion object Launcher {
        fun launch(
            fragment: Fragment,
            activity: Activity,
            cloudDeviceID: String,
            channelId: Int,
            displayModeIndex: Int,
            alertType: Long,
            currentTime: Long,
            isPlayback: Boolean
        ) {
            MethodTrace.enter(82629)
            // The device ID goes under extra_cloud_device_id and alertType under
            // extra_latest_time. These keys differ from those written by
            // AlbumFeatureOperationActivity.launch.
            Intent(activity, PeopleAllAlbumPlaybackActivity::class.java).let {
                it.putExtra("extra_cloud_device_id", cloudDeviceID)
                it.putExtra("extra_channel_id", channelId)
                it.putExtra("extra_list_type", displayModeIndex)
                it.putExtra("extra_latest_time", alertType)
                it.putExtra("extra_current_time", currentTime)
                it.putExtra("extra_is_auto_play", isPlayback)
                // Started from the fragment, so Android delivers the result for request code 1601
                // to that fragment's onActivityResult. The activity argument only builds the
                // intent.
                fragment.startActivityForResult(it, 1601)
            }
            MethodTrace.exit(82629)
        }
    }

    inner class PeopleEventKeyMapper : (CloudStorageEvent) -> String {
        override fun invoke(event: CloudStorageEvent): String {
            MethodTrace.enter(82638)
            // The view model is cast on every call, so the mapper works only once createViewModel
            // has run, and it returns whatever key buildEventKey builds.
            return (viewModel as PeopleDetAlbumViewModel).buildEventKey(event).also {
                MethodTrace.exit(82638)
            }
        }
    }

}
