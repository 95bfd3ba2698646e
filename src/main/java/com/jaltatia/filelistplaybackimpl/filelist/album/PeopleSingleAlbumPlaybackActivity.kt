/*
 * Shows playback for one people album item. start() packs the device, channel, list type, time,
 * auto-play flag and picked PeopleDetAlbumBean into the intent, and the base class reads them
 * back. The PeopleAlbumPresenter from createViewModel drives the screen, while initData2 also
 * stores an activity-scoped CloudDeviceViewModel as presenter. When the presenter's loaded flag
 * turns true, the add-interest dialog opens for the current item. Its callbacks fetch covers, tag
 * the item with a chosen person, or open the follow-editing page if the follow limit allows. Every
 * MethodTrace.enter is paired with an exit using the same id, including before each early return.
 */
package com.jaltatia.filelistplaybackimpl.filelist.album

import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import album.PeopleAlbumPresenter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.album.feature.AlbumTypes
import app.album.feature.FeatureCoverCallback
import app.res.ids4.CloudDeviceViewModel
import com.jaltatia.ipc.R
import com.jaltatia.filelistplaybackimpl.dialog.AlbumAddInterestDialog
import com.jaltatia.filelistplaybackimpl.filelist.album.base.BaseSingleAlbumPlaybackActivity
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.EditFollowFeatureInfo
import com.jaltatia.tplibcomm.bean.PeopleDetAlbumBean
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import tracelog.MethodTrace

class PeopleSingleAlbumPlaybackActivity : BaseSingleAlbumPlaybackActivity<BaseDetAlbumFeatureBean, PeopleAlbumPresenter>() {

    companion object Launcher {
        fun start(
            activity: Activity, cloudDeviceID: String, channelId: Int, listType: Int,
            currentTime: Long, isAutoPlay: Boolean, pickAlbumItem: PeopleDetAlbumBean
        ) {
            MethodTrace.enter(82690)
            val intent =
                Intent(activity, PeopleSingleAlbumPlaybackActivity::class.java).apply {
                    putExtra("extra_cloud_device_id", cloudDeviceID)
                    putExtra("extra_channel_id", channelId)
                    putExtra("extra_list_type", listType)
                    putExtra("extra_current_time", currentTime)
                    putExtra("extra_is_auto_play", isAutoPlay)
                    putExtra("extra_single_album_item_info", pickAlbumItem)
                }
            // The caller gets the result in its onActivityResult under request code 1601, which is
            // why start needs an Activity rather than a plain Context.
            activity.startActivityForResult(intent, 1601)
            MethodTrace.exit(82690)
        }
    }

    @JvmField
    var createSkipped = false
    
    override fun createViewModel(): PeopleAlbumPresenter {
        MethodTrace.enter(82743)
        // ViewModelProvider(this) scopes the presenter to this activity, so it survives
        // configuration changes and repeated calls return the same instance.
        val presenter = ViewModelProvider(this).get(PeopleAlbumPresenter::class.java)
        MethodTrace.exit(82743)
        return presenter
    }
    
    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(82755)
        super.initData2(savedInstanceState)
        // Runs after super.initData2, which has already called viewModel.initialize() and applied
        // the intent extras in the base class.
        viewModel.setLoadingEnabled(false)
        val vm = ViewModelProvider(this).get(CloudDeviceViewModel::class.java)
        // The lambda keys each event as the album operation page does (AlbumEventKeyMapper: its
        // start, end and path).
        vm.initDevice(deviceId, channelId, displayModeIndex) { event ->
            MethodTrace.enter(82697)
            val result = AlbumFeatureOperationActivity.AlbumEventKeyMapper(event)
            MethodTrace.exit(82697)
            return@initDevice result
        }
        // The device view model, not the PeopleAlbumPresenter held in viewModel, is what gets
        // stored as presenter.
        presenter = vm
        MethodTrace.exit(82755)
    }
    
    override fun observeViewModel() {
        MethodTrace.enter(82758)
        super.observeViewModel()
        // Observed with this activity as lifecycle owner; each true emission opens a new dialog
        // and false is ignored.
        viewModel.getLoaded().observe(this) {
            MethodTrace.enter(82780)
            if (it) {
                showAddInterestDialog()
            }
            MethodTrace.exit(82780)
        }
        MethodTrace.exit(82758)
    }
    
    override fun getContentLayoutId() = R.layout.activity_people_single_album_playback
    
    override fun getFollowText(): String {
        MethodTrace.enter(82761)
        val string = getString(R.string.face_capture_watched_add)
        MethodTrace.exit(82761)
        return string
    }
    
    override fun getEmptyTextResId() = R.string.res_no_interest_people
    
    override fun getUncommentedText(): String {
        MethodTrace.enter(82762)
        val string = getString(R.string.face_capture_stranger)
        MethodTrace.exit(82762)
        return string
    }
    
    override fun onAddFollow() {
        MethodTrace.enter(82764)
        viewModel.loadPeopleList()
        MethodTrace.exit(82764)
    }
    
    override fun onUnfollowConfirmed() {
        // Nothing happens when there is no current item or it has no similarID, and a missing
        // similarName is sent as an empty string. A non-null item of another type would throw at
        // the cast.
        MethodTrace.enter(82768)
        (getCurrentItem() as PeopleDetAlbumBean?)?.let {
            it.similarID?.let { similarID ->
                viewModel.editFeature(similarID, it.featureID, it.similarName ?: "")
            }
        }
        MethodTrace.exit(82768)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(82792)
        // When recoverAndFinish returns true, super.onCreate is skipped entirely and the flag is
        // kept for onDestroy.
        createSkipped = AppRecoveryUtils.recoverAndFinish(this)
        if (createSkipped) {
            MethodTrace.exit(82792)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(82792)
    }

    override fun onDestroy() {
        MethodTrace.enter(82796)
        // A true result returns before super.onDestroy, so in that case
        // BaseAlbumPlaybackActivity.onDestroy and its viewModel.release() do not run.
        if (AppRecoveryUtils.restoreActivity(this, createSkipped)) {
            MethodTrace.exit(82796)
            return
        }
        super.onDestroy()
        MethodTrace.exit(82796)
    }
    
    /**
     * A null focus list is treated as empty, and with no current item the method returns without
     * showing anything. The list is read only once, so the limit check in reset uses the count
     * from when the dialog was built.
     */
    fun showAddInterestDialog() {
        MethodTrace.enter(82773)
        // 获取当前感兴趣人物列表
        val followedList = viewModel.getFocusPeopleList() ?: emptyList()
        // 获取当前项目
        val currentItem = getCurrentItem() as PeopleDetAlbumBean? ?: run {
            MethodTrace.exit(82773)
            return
        }
        
        val dialog = AlbumAddInterestDialog.create(
            currentItem,
            followedList,
            AlbumTypes.PEOPLE,
            object : FeatureCoverCallback {
                override fun requestCover(
                    item: BaseDetAlbumFeatureBean,
                    callback: DownloadCallbackWithID,
                ): DownloadResponseBean {
                    MethodTrace.enter(82727)
                    // Cover downloads go through the presenter, and the returned
                    // DownloadResponseBean is passed straight back to the dialog.
                    val result = viewModel.requestCover(item, callback)
                    MethodTrace.exit(82727)
                    return result
                }
                
                
                override fun onAddToInterested(item: BaseDetAlbumFeatureBean) {
                    MethodTrace.enter(82717)
                    // Pairs the chosen person (its id, comment and download URL) with the
                    // featureID of the item being played.
                    viewModel.editFeature(item.id, currentItem.featureID, item.comment, item.downloadUrl)
                    MethodTrace.exit(82717)
                }
                
                override fun reset() {
                    MethodTrace.enter(82724)
                    val peopleFollowLimit = viewModel.getDevice().getFocusPeopleLimitNum()
                    // Example: with a limit of 5 and 5 people already followed, 5 >= 5 shows the
                    // limit toast and no page opens; with 4 followed, the page opens.
                    if (followedList.size >= peopleFollowLimit) {
                        showToast(getString(R.string.att_upper_limit_toast, peopleFollowLimit))
                        MethodTrace.exit(82724)
                        return
                    }
                    // 跳转关注编辑界面
                    val playbackView = this@PeopleSingleAlbumPlaybackActivity
                    val data = Bundle().apply {
                        putString(
                            "extra_device_id",
                            deviceId
                        )
                        putInt("extra_list_type", cloudDeviceState)
                        putInt(
                            "extra_channel_id",
                            channelId
                        )
                        putString(
                            "extra_edit_follow_page_type",
                            IPCAppBaseConstants.EditFollowPageType.HUMAN.value
                        )
                        putString(
                            "extra_edit_follow_business_type",
                            IPCAppBaseConstants.EditFollowBusinessType.ADD.value
                        )
                        // The edit page receives the current item's cover path, featureID and
                        // download URL, along with the HUMAN page type and ADD business type set
                        // above.
                        putParcelable(
                            "extra_edit_follow_feature_info",
                            EditFollowFeatureInfo(
                                currentItem.coverImagePath,
                                currentItem.featureID,
                                currentItem.downloadUrl
                            )
                        )
                    }
                    AppUtils.openBridgeCommon(
                        "add-edit-follow",
                        playbackView,
                        431,
                        data
                    )
                    MethodTrace.exit(82724)
                }
            }
        )
        // Each call creates a fresh dialog and shows it under the tag AddInterestDialog.
        dialog.show(supportFragmentManager, "AddInterestDialog")
        MethodTrace.exit(82773)
    }
}
