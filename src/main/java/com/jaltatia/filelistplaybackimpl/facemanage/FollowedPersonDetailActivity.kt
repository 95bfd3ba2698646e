package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.pelrinix.FollowedPersonDetailViewModel
import app.pelrinix.FollowedVisitorViewModel
import app.res.ids4.DrawableIds
import app.ui.binding6.ActivityFollowedPersonDetailBinding
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.util.TPViewUtils

/**
 * A followed person of one device channel, opened from the face lists for a result (request 1704).
 * A followed one ("setting_face_has_watched", the person in "setting_current_face") can be
 * unfollowed: the result carries "setting_delete_success". A new one (named by
 * "setting_face_info_comment", its first picture the face in "extra_new_follow_person_info") is
 * saved with its pictures: the result carries "extra_update_person_follow_status" and the person's
 * id, name and cover. The device's own face album (album type 1) keeps its persons on the device,
 * the other albums follow cloud visitors.
 */
class FollowedPersonDetailActivity : BaseVMActivity<FollowedPersonDetailViewModel, ActivityFollowedPersonDetailBinding>() {

    companion object {
        const val REQUEST_CODE = 1704

        @JvmStatic
        fun launch(activity: Activity, devID: String, channelId: Int, listType: Int, extras: Bundle) {
            val intent = Intent(activity, FollowedPersonDetailActivity::class.java)
            intent.putExtra("extra_cloud_device_id", devID)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            intent.putExtras(extras)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }

        /** The face list's and the playback page's form of launch. */
        @JvmStatic
        fun start(activity: Activity, devID: String, channelId: Int, listType: Int, extras: Bundle) =
            launch(activity, devID, channelId, listType, extras)
    }

    private var watched = false

    override fun createBinding(): ActivityFollowedPersonDetailBinding =
        ActivityFollowedPersonDetailBinding.inflate(layoutInflater)

    override fun createViewModel(): FollowedPersonDetailViewModel {
        val deviceAlbum = intent.getIntExtra("extra_face_album_type", 1) == 1
        return ViewModelProvider(this)[if (deviceAlbum) FollowedPersonDetailViewModel::class.java else FollowedVisitorViewModel::class.java]
    }

    override fun initData(savedInstanceState: Bundle?) {
        watched = intent.getBooleanExtra("setting_face_has_watched", false)
        viewModel.initDevice(
            intent.getStringExtra("extra_cloud_device_id") ?: "",
            intent.getIntExtra("extra_channel_id", -1),
            intent.getIntExtra("extra_list_type", 0)
        )
        viewModel.featureListMode = watched
        viewModel.currentFace = if (watched) {
            intent.getParcelableExtra("setting_current_face")
        } else {
            FollowedPersonBean(intent.getStringExtra("setting_face_info_comment") ?: "")
        }
        intent.getParcelableExtra<FollowedPersonBean>("extra_new_follow_person_info")?.let { face ->
            val visitors = viewModel as? FollowedVisitorViewModel
            if (visitors != null) {
                visitors.addLocalFeature(face.cachedImagePath ?: "", face.visitorId ?: "", face.path ?: "")
            } else {
                viewModel.addNewFeature(face.cachedImagePath ?: "")
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        val name = viewModel.currentFace?.name ?: ""
        binding.titleBar.updateLeftImage(DrawableIds.titleBarBack) { finish() }.updateCenterText(name)
        TPViewUtils.setText(binding.titleView, name)
        TPViewUtils.setText(binding.footerView, getString(R.string.chn_funnel_fishpond_desc, viewModel.displayList.size))
        if (watched) {
            binding.titleBar.updateRightText(getString(R.string.common_delete)) { viewModel.checkFaceMatched() }
        } else {
            binding.titleBar.updateRightText(getString(R.string.common_save)) { save() }
        }
    }

    /** A new person's pictures go up (the device album's first one as the cover), then the person is added. */
    private fun save() {
        val visitors = viewModel as? FollowedVisitorViewModel
        if (visitors != null) {
            visitors.submitVisitor()
        } else if (viewModel.newFeatureList.isNotEmpty()) {
            viewModel.uploadNewFollowCover()
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.featureListLive.observe(this) { status ->
            // 1: the person is no longer followed
            if (watched && status == 1) {
                setResult(RESULT_OK, Intent().putExtra("setting_delete_success", true))
                finish()
            }
        }
        viewModel.uploadLive.observe(this) { status ->
            // 1: the new person and its pictures are saved
            if (status == 1) {
                val face = viewModel.currentFace
                setResult(
                    RESULT_OK, Intent()
                        .putExtra("extra_update_person_follow_status", true)
                        .putExtra("extra_update_person_follow_id", face?.followedID)
                        .putExtra("extra_update_person_follow_name", face?.name)
                        .putExtra("extra_update_person_follow_cover", face?.path)
                )
                finish()
            }
        }
    }
}
