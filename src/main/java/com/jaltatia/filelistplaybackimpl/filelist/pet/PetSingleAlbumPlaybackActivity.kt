/*
 * Plays back a single pet album item and lets the user add the pet shown in it to a followed list.
 * The base single-album playback class drives the screen, and this subclass supplies the pet
 * layout and strings, a PetAlbumEditViewModel, and a CloudDeviceViewModel used as presenter.
 * Tapping follow asks the view model to load the followed pets. When its enabledLiveData then
 * emits true, the add-interest dialog opens with that list, and the dialog's callbacks either open
 * the add-follow page or download the item into an existing entry. Creation and teardown are gated
 * on the recovery helper through the recoveryHandled flag.
 */
package com.jaltatia.filelistplaybackimpl.filelist.pet

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.album.feature.AlbumTypes
import app.album.feature.FeatureCoverCallback
import app.base.BaseUiViewModel
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import app.res.ids4.CloudDeviceViewModel
import com.jaltatia.ipc.R
import com.jaltatia.filelistplaybackimpl.dialog.AlbumAddInterestDialog
import com.jaltatia.filelistplaybackimpl.filelist.album.AlbumFeatureOperationActivity
import com.jaltatia.filelistplaybackimpl.filelist.album.base.BaseSingleAlbumPlaybackActivity
import com.jaltatia.tpdownloader.DownloadCallbackWithID
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.EditFollowFeatureInfo
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.PetDetAlbumFeatureType
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import pet.album.PetAlbumEditViewModel
import tracelog.MethodTrace

class PetSingleAlbumPlaybackActivity : BaseSingleAlbumPlaybackActivity<PetDetAlbumFeatureBean, PetAlbumEditViewModel>() {

    /**
     * Set in onCreate from AppRecoveryUtils.recoverAndFinish and handed back to restoreActivity in
     * onDestroy, so teardown knows whether creation was cut short.
     */
    @JvmField
    var recoveryHandled = false

    override fun getContentLayoutId(): Int {
        return R.layout.view_pet_single_album_playback
    }

    override fun initData2(savedInstanceState: Bundle?) {
        MethodTrace.enter(90030)
        super.initData2(savedInstanceState)
        (viewModel as PetAlbumEditViewModel).setLoadingEnabled(false)
        // ViewModelProvider scopes the device view model to this activity, so it is initialised
        // with the device, channel and display mode known to the base class. It is assigned to
        // presenter after super.initData2, so it is what presenter holds once setup ends.
        val deviceViewModel = ViewModelProvider(this).get(CloudDeviceViewModel::class.java)
        deviceViewModel.initDevice(
            deviceId,
            channelId,
            displayModeIndex
        ) { event ->
            MethodTrace.enter(90016)
            // Each event is keyed as the album operation page keys it (AlbumEventKeyMapper: its
            // start, end and path).
            val ret = AlbumFeatureOperationActivity.AlbumEventKeyMapper(event)
            MethodTrace.exit(90016)
            return@initDevice ret
        }
        presenter = deviceViewModel
        MethodTrace.exit(90030)
    }

    override fun createViewModel(): PetAlbumEditViewModel {
        MethodTrace.enter(90042)
        // Goes through the same activity-scoped provider as createPetViewModel, so base code and
        // this class work on one PetAlbumEditViewModel instance.
        val ret = createPetViewModel()
        MethodTrace.exit(90042)
        return ret
    }

    override fun observeViewModel() {
        MethodTrace.enter(90031)
        super.observeViewModel()
        (viewModel as PetAlbumEditViewModel).enabledLiveData.observe(this, ::onAddInterestRequested)
        MethodTrace.exit(90031)
    }

    override fun getEmptyTextResId(): Int {
        return R.string.pet_album_empty
    }

    override fun getUncommentedText(): String {
        MethodTrace.enter(90035)
        // The item's petType chooses the text: DOG and CAT get their own strings, while any other
        // type, or no current item, falls back to the base text.
        val item = getCurrentItem() as PetDetAlbumFeatureBean?
        val text = item?.let {
            when (it.petType) {
                PetDetAlbumFeatureType.DOG -> getString(R.string.filelist_pet_type_dog)
                PetDetAlbumFeatureType.CAT -> getString(R.string.filelist_pet_type_cat)
                else -> super.getUncommentedText()
            }
        } ?: super.getUncommentedText()
        MethodTrace.exit(90035)
        return text
    }

    override fun getFollowText(): String {
        MethodTrace.enter(90037)
        val ret = getString(R.string.pet_album_add_follow)
        MethodTrace.exit(90037)
        return ret
    }

    override fun onAddFollow() {
        // Only starts loading the followed pets; the dialog opens later, when enabledLiveData
        // reports true.
        MethodTrace.enter(90038)
        (viewModel as PetAlbumEditViewModel).loadFocusPets()
        MethodTrace.exit(90038)
    }

    override fun onUnfollowConfirmed() {
    }

    private fun onAddInterestRequested(enabled: Boolean) {
        MethodTrace.enter(90040)
        if (enabled) {
            showAddInterestDialog()
        }
        MethodTrace.exit(90040)
    }

    fun showAddInterestDialog() {
        MethodTrace.enter(90039)
        // A null focusPets list is treated as empty, so the dialog lists no existing entries and
        // the limit check compares 0 against the device limit.
        val albumList = (viewModel as PetAlbumEditViewModel).focusPets ?: emptyList()
        val item = getCurrentItem() as PetDetAlbumFeatureBean?
        if (item == null) {
            MethodTrace.exit(90039)
            return
        }
        val dialog = AlbumAddInterestDialog.create(item, albumList,  AlbumTypes.PET, object: FeatureCoverCallback {
            // Runs when the user chooses to create a new follow entry. The limit check uses the
            // list size captured when the dialog opened: with 5 followed pets and a limit of 5 it
            // only shows the limit toast, while with 4 it opens the add-edit-follow bridge page
            // with request code 431. That page receives the device, list type, channel, and the
            // item's cover path, feature ID and download URL.
            override fun reset() {
                MethodTrace.enter(90023)
                val maxCount = (viewModel as PetAlbumEditViewModel).getDevice().getFocusPetLimitNum()
                if (albumList.size >= maxCount) {
                    showToast(getString(R.string.filelist_focus_pet_limit, maxCount))
                    MethodTrace.exit(90023)
                    return
                }
                val bundle = Bundle()
                bundle.putString("extra_device_id", deviceId)
                bundle.putInt("extra_list_type", cloudDeviceState)
                bundle.putInt("extra_channel_id", channelId)
                bundle.putString("extra_edit_follow_page_type", IPCAppBaseConstants.EditFollowPageType.PET.value)
                bundle.putString("extra_edit_follow_business_type", IPCAppBaseConstants.EditFollowBusinessType.ADD.value)
                bundle.putParcelable("extra_edit_follow_feature_info", EditFollowFeatureInfo(item.coverImagePath, item.featureID, item.downloadUrl))
                AppUtils.openBridgeCommon("add-edit-follow", this@PetSingleAlbumPlaybackActivity, 431, bundle)
                MethodTrace.exit(90023)
            }

            override fun onAddToInterested(bean: BaseDetAlbumFeatureBean) {
                // Adds the current item's feature to the chosen existing entry: bean supplies the
                // target id, comment and URL, while item supplies the feature ID.
                MethodTrace.enter(90022)
                (viewModel as PetAlbumEditViewModel).downloadAlbumItem(bean.id, item.featureID, bean.comment, bean.downloadUrl)
                MethodTrace.exit(90022)
            }

            override fun requestCover(bean: BaseDetAlbumFeatureBean, id: DownloadCallbackWithID): DownloadResponseBean {
                // Cover loading is delegated to the view model, which returns the response for the
                // given download callback.
                MethodTrace.enter(90024)
                val bn = (viewModel as PetAlbumEditViewModel).requestCover(bean, id)
                MethodTrace.exit(90024)
                return bn
            }
        })
        dialog.show(supportFragmentManager, "AddInterestDialog")
        MethodTrace.exit(90039)
    }

    fun createPetViewModel(): PetAlbumEditViewModel {
        MethodTrace.enter(90029)
        val ret = ViewModelProvider(this).get(PetAlbumEditViewModel::class.java)
        MethodTrace.exit(90029)
        return ret
    }

    companion object {
        fun launch(
            activity: Activity,
            deviceId: String,
            channelId: Int,
            listType: Int,
            currentTime: Long,
            autoPlay: Boolean,
            albumInfo: PetDetAlbumFeatureBean
        ) {
            // Starts the screen for a result with request code 1601; the extras carry the device,
            // channel, list type, start time, autoplay flag and the album item to play.
            MethodTrace.enter(90010)
            val intent = Intent(activity, PetSingleAlbumPlaybackActivity::class.java).apply {
                putExtra("extra_cloud_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
                putExtra("extra_list_type", listType)
                putExtra("extra_current_time", currentTime)
                putExtra("extra_is_auto_play", autoPlay)
                putExtra("extra_single_album_item_info", albumInfo)
            }
            activity.startActivityForResult(intent, 1601)
            MethodTrace.exit(90010)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(90047)
        // When the recovery helper returns true, super.onCreate is not called and the flag stays
        // set for onDestroy.
        recoveryHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (recoveryHandled) {
            MethodTrace.exit(90047)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(90047)
    }

    override fun onDestroy() {
        MethodTrace.enter(90049)
        // When restoreActivity returns true, super.onDestroy is skipped; the flag from onCreate
        // tells it whether creation was handled by recovery.
        if (AppRecoveryUtils.restoreActivity(this, recoveryHandled)) {
            MethodTrace.exit(90049)
            return
        }
        super.onDestroy()
        MethodTrace.exit(90049)
    }
}
