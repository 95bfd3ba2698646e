/*
 * A variant of the install-scene screen that is opened without extras and reads the device model
 * from LoadingStateHelper's device info instead of the repository. It reuses the parent's onCreate
 * setup, then restyles the title bar, texts and bottom button and decides whether to force
 * portrait from the device's subtype. Back and the bottom button both just finish the activity,
 * without the parent's router step or player release.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import app.res.ColorRes
import app.res.StringRes
import app.loadstate.LoadingStateHelper
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class DeviceAddInstallSuggestionActivity : DeviceAddInstallSceneActivity() {

    companion object {

        /**
         * Uses CLEAR_TOP and SINGLE_TOP so an existing instance is reused instead of a new one
         * being stacked. No extras are sent, so the parent's initFromIntent falls back to -1 and
         * 1.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(46324)
            val intent = Intent(activity, DeviceAddInstallSuggestionActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
            MethodTrace.exit(46324)
        }

        @JvmStatic
        fun handleBackClick(activity: DeviceAddInstallSuggestionActivity, view: View) {
            MethodTrace.enter(46387)
            activity.onBackPressed()
            MethodTrace.exit(46387)
        }
    }

    /**
     * A separate field from the parent's private flag of the same name; only this class's
     * onDestroy reads it.
     */
    private var needsRedirect = false

    override fun getDeviceModel(): String {
        MethodTrace.enter(46372)
        // When there is no device info or no model name, the model is empty and the media URLs
        // have an empty model part.
        val result = LoadingStateHelper.getInstance().getDeviceInfo()?.modelName ?: ""
        MethodTrace.exit(46372)
        return result
    }

    override fun initViews() {
        MethodTrace.enter(46368)
        // Runs after the parent's setup, so the left image and the forced-portrait setting chosen
        // there are replaced here.
        super.initViews()
        binding.titleBar.run {
            updateLeftImage(View.OnClickListener { view: View -> handleBackClick(this@DeviceAddInstallSuggestionActivity, view) })
            updateDividerVisibility(8)
        }
        TPViewUtils.setText(binding.infoText, getString(StringRes.installSuggestionInfo))
        TPViewUtils.setText(binding.subtitleText, getString(StringRes.installSuggestionSubtitle))
        TPViewUtils.setText(binding.titleText, getString(StringRes.installSuggestionButton))
        // titleText is styled as the bottom button, and its click still reaches the parent's
        // onClick, which calls this class's onBackPressed.
        binding.titleText.run {
            setBackgroundResource(ColorRes.buttonBackground)
            setTextColor(getColor(ColorRes.buttonTextColor))
            setTypeface(Typeface.DEFAULT)
        }
        binding.videoView.setForcePortrait(shouldForcePortrait())
        MethodTrace.exit(46368)
    }

    /**
     * Example: with no device info, the elvis gives false and the result is true, so portrait is
     * forced; a subtype-eight device gives false.
     */
    fun shouldForcePortrait(): Boolean {
        MethodTrace.enter(46384)
        val forcePortrait = !(LoadingStateHelper.getInstance().getDeviceInfo()
                ?.isSubtypeEight() ?: false)
        MethodTrace.exit(46384)
        return forcePortrait
    }

    /**
     * Replaces the parent's back handling, so back only finishes and ignores the full-screen
     * state.
     */
    override fun onBackPressed() {
        MethodTrace.enter(46376)
        finish()
        MethodTrace.exit(46376)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(46399)
        needsRedirect = AppRecoveryUtils.recoverAndFinish(this)
        if (needsRedirect) {
            MethodTrace.exit(46399)
        } else {
            // The parent's onCreate runs its own recovery check again, then initFromIntent, this
            // class's initViews and observeViewModel.
            super.onCreate(savedInstanceState)
            MethodTrace.exit(46399)
        }
    }

    public override fun onDestroy() {
        MethodTrace.enter(46401)
        if (AppRecoveryUtils.restoreActivity(this, needsRedirect)) {
            MethodTrace.exit(46401)
        } else {
            super.onDestroy()
            MethodTrace.exit(46401)
        }
    }
}
