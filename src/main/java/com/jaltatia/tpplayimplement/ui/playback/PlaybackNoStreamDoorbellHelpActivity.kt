/*
 * Shows a help screen with a contact line and a detail tip. The contact line has a clickable span
 * that passes a tel: URI to dialNumber. The tip text changes when the device returned by the
 * routed play device-info service is a spyhole doorbell. launch puts the device id, channel id and
 * list type into the intent, and parseIntent reads them back before initView uses them for the
 * device lookup. onCreate and onDestroy both consult AppRecoveryUtils, so a skipped creation also
 * steers the matching teardown.
 */
package com.jaltatia.tpplayimplement.ui.playback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpplayexport.router.DeviceInfoServiceForPlay
import com.jaltatia.util.TPViewUtils
import common.R
import databinding.ActivityPlaybackNoStreamDoorbellHelpBinding
import app.devicehelper.AppRecoveryUtils

class PlaybackNoStreamDoorbellHelpActivity :
    CommonBaseActivity<ActivityPlaybackNoStreamDoorbellHelpBinding>() {
    /**
     * Holds the recovery guard's result from onCreate and is passed to restoreActivity in
     * onDestroy, so teardown knows that creation was skipped.
     */
    private var isCreateSkipped = false
    private var deviceId = ""
    /**
     * Stays -1 when the intent lacks the extra, and the same applies to listType.
     */
    private var channelId = -1
    private var listType = -1

    override fun createBinding(): ActivityPlaybackNoStreamDoorbellHelpBinding {
        return ActivityPlaybackNoStreamDoorbellHelpBinding.inflate(layoutInflater)
    }

    /**
     * Must run before initView, because the device lookup there reads these fields. A missing
     * device id becomes an empty string.
     */
    private fun parseIntent() {
        deviceId = intent.getStringExtra("extra_device_id") ?: ""
        channelId = intent.getIntExtra("extra_channel_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
    }

    override fun initView() {
        // 8 is the value of View.GONE, so the title bar divider is hidden.
        binding.titleBar.updateLeftImage(R.drawable.titlebar_back) { finish() }.updateDividerVisibility(8)
        val phoneSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                dialNumber("tel:" + getString(R.string.service_phone_number))
            }

            // Turning off the underline leaves the link colour as the only visual cue.
            override fun updateDrawState(ds: TextPaint) {
                ds.setUnderlineText(false)
            }
        }
        binding.contactTextView.text = StringUtils.setClickString(
            phoneSpan,
            R.string.playback_no_stream_doorbell_contact_tip,
            R.string.playback_no_stream_doorbell_contact_clickable,
            this,
            R.color.link_text,
            null
        )
        // Without this movement method the ClickableSpan never receives touches.
        binding.contactTextView.movementMethod = LinkMovementMethod.getInstance()
        val deviceBean = (ARouter.getInstance().build("/DevInfoManager/DevInfoForPlay")
            .navigation() as DeviceInfoServiceForPlay).getPlaybackTimeline(deviceId, channelId, listType)
        // Only the third detail string varies with the doorbell type.
        val tipDetail = if (deviceBean.isSpyholeDoorbell) {
            getString(R.string.playback_no_stream_spyhole_doorbell_tip_detail_3)
        } else {
            getString(R.string.playback_no_stream_doorbell_tip_detail_3)
        }
        TPViewUtils.setText(binding.tipDetailTextView, tipDetail)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The guard may decide that this activity must not be created; the lifecycle is skipped then
        isCreateSkipped = AppRecoveryUtils.recoverAndFinish(this)
        if (isCreateSkipped) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        parseIntent()
        initView()
    }

    override fun onDestroy() {
        // When restoreActivity returns true, super.onDestroy is skipped, just as super.onCreate
        // was skipped earlier.
        if (AppRecoveryUtils.restoreActivity(this, isCreateSkipped)) {
            return
        }
        super.onDestroy()
    }

    fun initData() {}

    companion object {
        @JvmStatic
        fun launch(activity: Activity, deviceId: String, channelId: Int, listType: Int) {
            val intent = Intent(activity, PlaybackNoStreamDoorbellHelpActivity::class.java)
            intent.putExtra("extra_device_id", deviceId)
            intent.putExtra("extra_channel_id", channelId)
            intent.putExtra("extra_list_type", listType)
            activity.startActivity(intent)
        }
    }
}
