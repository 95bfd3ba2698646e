package com.jaltatia.filelistplaybackimpl.facemanage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.res.ids4.DrawableIds
import app.ui.binding6.ActivityFollowedPersonDetailBinding
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils

/**
 * A followed person of one device channel, opened from the face lists for a result (request 1704):
 * the person the list passed ("setting_current_face", a watched one) or the new one it names
 * ("setting_face_info_comment"), its name in the title and the number of its face pictures.
 */
class FollowedPersonDetailActivity : CommonBaseActivity<ActivityFollowedPersonDetailBinding>() {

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

    override fun createBinding(): ActivityFollowedPersonDetailBinding =
        ActivityFollowedPersonDetailBinding.inflate(layoutInflater)

    override fun initView() {
        val watched = intent.getBooleanExtra("setting_face_has_watched", false)
        val person: FollowedPersonBean? = if (watched) intent.getParcelableExtra("setting_current_face") else null
        val name = person?.name ?: intent.getStringExtra("setting_face_info_comment") ?: ""
        binding.titleBar.updateLeftImage(DrawableIds.titleBarBack) { finish() }.updateCenterText(name)
        TPViewUtils.setText(binding.titleView, name)
        TPViewUtils.setText(binding.footerView, getString(R.string.chn_funnel_fishpond_desc, person?.featureNum ?: 0))
    }
}
