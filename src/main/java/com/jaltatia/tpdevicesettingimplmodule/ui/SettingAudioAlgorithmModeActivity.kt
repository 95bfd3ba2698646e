/*
 * Lets the user pick audio algorithm mode 1 by tapping contentLayout or mode 0 by tapping
 * footerLayout. A pick applies the mode to IPCPlayerManager, stores it with SPUtils under
 * "/AudioAlgorithmMode", then redraws the marks from ConfigManager.getAudioAlgorithmVersion. The
 * activity is started for result with request code 4101. onCreate and onDestroy both go through
 * AppRecoveryUtils first and return early when it says so.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.devicehelper.AppRecoveryUtils
import app.remoteconfig.ConfigManager
import app.res.ColorRes
import app.res.StringRes
import com.jaltatia.storage.SPUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.player.IPCPlayerManager
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import ui.binding2.ImageTitleBarBinding

class SettingAudioAlgorithmModeActivity : CommonBaseActivity<ImageTitleBarBinding>() {

    companion object {
        fun launch(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, SettingAudioAlgorithmModeActivity::class.java),
                4101
            )
        }
    }

    /**
     * Set from recoverAndFinish in onCreate. When true, onCreate returns before super.onCreate and
     * view setup. The flag is handed to restoreActivity in onDestroy.
     */
    private var isRedirected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) return
        super.onCreate(savedInstanceState)
        setContentView(binding!!.root)
        setupViews()
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) return
        super.onDestroy()
    }

    override fun createBinding(): ImageTitleBarBinding {
        return ImageTitleBarBinding.inflate(layoutInflater)
    }

    private fun setupViews() {
        initTitleBar()
        refreshModeViews()
        TPViewUtils.setOnClickListenerTo(this, binding!!.contentLayout, binding!!.footerLayout)
    }

    private fun initTitleBar() {
        binding!!.titleBar.updateCenterText(
            getString(StringRes.audioAlgorithmModeTitle),
            ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.titleTextColor)
        )
            ?.updateLeftImage { finish() }
    }

    /**
     * Mode 1 also sets the deep learning model to 1. Mode 0 leaves that setting as it is.
     */
    private fun setAlgorithmMode(mode: Int) {
        IPCPlayerManager.setAudioAlgorithmVersion(mode)
        if (mode == 1) {
            IPCPlayerManager.setDeepLearningModel(1)

        }
        saveAlgorithmMode(mode)
        refreshModeViews()
    }

    private fun saveAlgorithmMode(mode: Int) {
        SPUtils.putInt(BaseApplication.getInstance(), "/AudioAlgorithmMode", mode)
    }

    /**
     * The mode is read back from ConfigManager, not taken from the value just chosen. backImage
     * marks mode 1 and actionImage marks mode 0. Any other value leaves both views unchanged.
     */
    private fun refreshModeViews() {
        val mode = ConfigManager.getAudioAlgorithmVersion()
        when (mode) {
            0 -> {
                TPViewUtils.setVisibility(View.GONE, binding!!.backImage)
                TPViewUtils.setVisibility(View.VISIBLE, binding!!.actionImage)
            }
            1 -> {
                TPViewUtils.setVisibility(View.VISIBLE, binding!!.backImage)
                TPViewUtils.setVisibility(View.GONE, binding!!.actionImage)
            }
            else -> {}
        }
    }

    /**
     * Empty: setup happens in setupViews, called from onCreate.
     */
    override fun initView() {}
    override fun onClick(v: View) {
        // Matches view instances, not ids.
        when (v) {
            binding!!.contentLayout -> setAlgorithmMode(1)
            binding!!.footerLayout -> setAlgorithmMode(0)
        }
    }
}
