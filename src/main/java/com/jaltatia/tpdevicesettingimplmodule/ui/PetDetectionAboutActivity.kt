/*
 * Shows a fixed explanatory page about pet highlight detection. launch passes one boolean extra
 * that selects either the cloud wording or the local wording for both the title and the body text.
 * onCreate reads that extra before it builds the title bar and the content, because both of them
 * read isCloudPetHighlight.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import ui.binding2.TitleBarTextBinding
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import app.devicehelper.AppRecoveryUtils
import app.res.StringRes

@Route(path = "/DeviceSetting/PetDetectionAboutActivity")
class PetDetectionAboutActivity : CommonBaseActivity<TitleBarTextBinding>() {
    var wasRedirected = false
    /**
     * Stays false unless the launcher sets the extra; it picks between the cloud strings and the
     * local strings.
     */
    private var isCloudPetHighlight = false
    override fun initView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        wasRedirected = AppRecoveryUtils.recoverAndFinish(this)
        // A recovery redirect returns before super.onCreate, so no layout is set and no extra is
        // read.
        if (wasRedirected) return
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must run before setupTitleBar and setupContent, because both read the flag it sets.
        readIntentExtras()
        setupTitleBar()
        setupContent()
    }

    private fun readIntentExtras() {
        isCloudPetHighlight = intent.getBooleanExtra("extra_is_cloud_pet_highlight", false)
    }

    override fun onDestroy() {
        if (AppRecoveryUtils.restoreActivity(this, wasRedirected)) return
        super.onDestroy()
    }

    override fun createBinding(): TitleBarTextBinding = inflateBinding()

    private fun setupTitleBar() {
        binding.titleBar.run {
            updateCenterText(if (isCloudPetHighlight) getString(StringRes.cloud_pet_highlight_about) else getString(StringRes.pet_highlight_about))
            updateLeftImage { onBackClicked(it) }
        }
        // Keeps the soft keyboard hidden when the page opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    private fun onBackClicked(v: View) = finish()

    private fun setupContent() {
        binding.titleText.apply { TPViewUtils.setText(this, if (isCloudPetHighlight) getString(StringRes.cloud_pet_highlight_content) else getString(StringRes.pet_highlight_content_local)) }
    }

    private fun inflateBinding(): TitleBarTextBinding = TitleBarTextBinding.inflate(layoutInflater)

    companion object Launcher {
        @JvmStatic
        fun launch(activity: Activity, isCloudPetHighlight: Boolean) {
            val intent = Intent(activity, PetDetectionAboutActivity::class.java)
            intent.putExtra("extra_is_cloud_pet_highlight", isCloudPetHighlight)
            activity.startActivity(intent)
        }
    }
}
