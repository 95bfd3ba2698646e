/*
 * Lets the user choose which functions a deposit covers by toggling flags on a DepositDeviceBean.
 * onCreate sets the content view, parses the intent extras and builds the views, in that order. In
 * batch mode, Confirm returns the edited bean with result code 1. Otherwise, Next step passes the
 * same bean, plus the NVR-detect flag, to DepositSetDurationActivity. When that screen finishes
 * with result code 1, this one also returns 1 and finishes, which closes the whole chain.
 */
package com.jaltatia.tpdepositimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.jaltatia.tplibcomm.bean.DepositDeviceBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils
import app.binding2.IncludeBinding
import app.res.ColorRes
import app.res.attr.DepositManagerImpl
import app.res.ids3.DrawableResources
import app.res.attr.StringResources
import app.devicehelper.AppRecoveryUtils
import tracelog.MethodTrace

/**
 * Select which functions are in the deposit service
 */
class DepositSetPermissionActivity : CommonBaseActivity<IncludeBinding>() {

    /**
     * Records the helper's answer in onCreate so onDestroy can pass it back.
     */
    private var isRedirected = false

    private var isBatch = true
    private var depositDeviceBean: DepositDeviceBean? = null

    /**
     * Called from onCreate instead of a base-class hook. A missing bean extra becomes a new bean
     * built from an empty string, and a missing batch flag defaults to true.
     */
    fun parseIntentExtras() {
        depositDeviceBean = intent.getParcelableExtra(PARAM_DEPOSIT_DEVICE) ?: DepositDeviceBean("")
        isBatch = intent.getBooleanExtra(PARAM_IS_BATCH,true)
    }

    override fun createBinding(): IncludeBinding {
        return IncludeBinding.inflate(layoutInflater)
    }

    /**
     * Left empty; the views are built by initViews, which onCreate calls directly.
     */
    override fun initView() {}

    fun initViews() {
        initTitleBar()

        // check box group
        binding.contentBinding.apply{

            checkBox1.setSrc(0, DrawableResources.checkBoxChecked, DrawableResources.checkBoxBusy)
            // checkBox1 and checkBox3 only show a busy state taken from the bean and get no click
            // listener, so the user cannot change them here.
            checkBox1.setBusy(depositDeviceBean?.isSupportConfig() == true)

            checkBox3.setSrc(0, DrawableResources.checkBoxChecked, DrawableResources.checkBoxBusy)
            checkBox3.setBusy(depositDeviceBean?.isSupportPreview() == true)

            checkBox2.setSrc(0, DrawableResources.checkBoxChecked, DrawableResources.checkBoxBusy)
            checkBox2.isChecked = depositDeviceBean?.isSupportPlayback() == true

            container2.setOnClickListener {
                // Flips the bean flag first, then reads it back, so the box always shows the
                // bean's state rather than its own toggle.
                depositDeviceBean?.setSupportPlayback(!checkBox2.isChecked)
                checkBox2.isChecked = depositDeviceBean?.isSupportPlayback() == true
            }

            // Manual settings for voice trans
            depositDeviceBean?.apply {
                // The voice row appears only when the deposit info looked up by cloudDeviceId
                // reports multi-trans support; a null lookup result hides the row.
                if (DepositManagerImpl.getDepositInfo(cloudDeviceId, 0)?.isSupportMultiTrans() == true) {
                    TPViewUtils.setVisibility(View.VISIBLE, container4)

                    checkBox4.setSrc(0, DrawableResources.checkBoxChecked, DrawableResources.checkBoxBusy)
                    checkBox4.isChecked = isSupportVoice()
                    container4.setOnClickListener {
                        // Same pattern as playback: update the bean, then mirror its stored value
                        // into the box.
                        setSupportVoice(!checkBox4.isChecked)
                        checkBox4.isChecked = isSupportVoice()
                    }
                } else {
                    TPViewUtils.setVisibility(View.GONE, container4)
                }
            }


        }

    }

    private fun initTitleBar() {
        binding.titleBar.updateCenterText(getString(StringResources.depositSetPermissionTitle))
        if (isBatch) {
            binding.titleBar.updateLeftImage(0,null)
                .updateLeftText(getString(StringResources.cancel)) { finish() }
                .updateRightText(getString(StringResources.confirm), ContextCompat.getColor(this,ColorRes.titleBarRightText)) {
                    // The edited bean goes back to the caller in the intent; the duration is left
                    // as it was.
                    setResult(1, Intent().apply {
                        putExtra(PARAM_DEPOSIT_DEVICE, depositDeviceBean)
                    })
                    finish()
                }
        } else {
            binding.titleBar.updateLeftImage { finish() }
                .updateRightTextWithBg(getString(StringResources.nextStep), ContextCompat.getColor(this,ColorRes.titleBarRightTextWithBg)){
                    // go to set duration
                    depositDeviceBean?.apply {
                        // The NVR-detect flag is read again from this activity's own intent and
                        // passed on, so the duration screen can pick its success path.
                        DepositSetDurationActivity.start(this@DepositSetPermissionActivity,this,isBatch,
                            intent.getBooleanExtra(PARAM_FROM_NVR_DETECT,false))
                    }
                }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code 1 is handled, whatever the request code. That covers the duration
        // screen's batch Confirm and its NVR-detect success, and this screen passes result 1
        // upward with no data.
        if (resultCode == 1) {
            setResult(1, null)
            finish()
        }
    }

    companion object {
        private const val PARAM_DEPOSIT_DEVICE = "deposit_device_bean"
        private const val PARAM_FROM_NVR_DETECT = "deposit_from_nvr_detect"
        private const val PARAM_IS_BATCH = "deposit_is_batch"
        fun start(activity: Activity, depositDeviceBean: DepositDeviceBean, isBatch: Boolean, fromNvrDetect: Boolean = false) {
            Intent(activity,DepositSetPermissionActivity::class.java).apply {
                putExtra(PARAM_DEPOSIT_DEVICE, depositDeviceBean)
                putExtra(PARAM_IS_BATCH, isBatch)
                putExtra(PARAM_FROM_NVR_DETECT, fromNvrDetect)
            }.also {
                // Request code 2703 goes back to the caller.
                activity.startActivityForResult(it, 2703)
            }
        }
    }

	override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(21453)
        // A true answer skips the rest of onCreate, so no content view is set and initViews never
        // runs.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        // skip the normal setup when the helper reports a redirect
        if (isRedirected) {
            MethodTrace.exit(21453)
            return
        }
        super.onCreate(savedInstanceState)
        // The content view has to be set before initViews, because initViews binds listeners to
        // views in this binding.
        setContentView(binding.rootLayout)
        // Extras are parsed before initViews, since both the title bar and the check boxes read
        // isBatch and the bean.
        parseIntentExtras()
        initViews()
        MethodTrace.exit(21453)
    }

    override fun onDestroy() {
        MethodTrace.enter(21598)
        // skip super.onDestroy() when the helper handles it
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(21598)
            return
        }
        super.onDestroy()
        MethodTrace.exit(21598)
    }
}
