/*
 * Shows one battery help page chosen by the integer extra set in startTypeHelp or startStatusHelp,
 * plus an extra hint when the battery is LFP. onCreate first asks AppRecoveryUtils whether to
 * redirect; if so it returns before super.onCreate. onDestroy passes that same flag to
 * restoreActivity and skips super.onDestroy when it returns true. Otherwise the
 * TitleBarViewBinding from createBinding becomes the content view and the matching help layout is
 * made visible.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.oblavik

import app.devicehelper.AppRecoveryUtils
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.res.StringRes
import app.res.ViewIds
import app.ui.binding.TitleBarViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.view.TitleBar
import tracelog.MethodTrace

class BatteryHelpActivity : CommonBaseActivity<ViewBinding>() {

    /**
     * Set in onCreate from recoverAndFinish and read in onDestroy; true means the normal create
     * path was skipped.
     */
    private var redirected = false;
    override fun initView() {

    }

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(106821);
        val binding = inflateBinding();
        MethodTrace.exit(106821);
        return binding;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(106819)
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(106819);
            return
        }
        super.onCreate(savedInstanceState)

        // The cast holds because createBinding always returns the TitleBarViewBinding built by
        // inflateBinding.
        setContentView((binding as TitleBarViewBinding).root);

        // A missing extra reads as 0, the battery type help; values other than 0 to 3 make no
        // layout visible here.
        val helpType = intent.getIntExtra(BATTERY_HELP_EXTRA, 0);
        when(helpType) {
            0 -> {
                findViewById<View>(ViewIds.typeHelpLayout).visibility = View.VISIBLE
            }
            1 -> {
                findViewById<View>(ViewIds.firstStatusHelpLayout).visibility = View.VISIBLE
            }
            2 -> {
                findViewById<View>(ViewIds.secondStatusHelpLayout).visibility = View.VISIBLE
            }
            3 -> {
                findViewById<View>(ViewIds.thirdStatusHelpLayout).visibility = View.VISIBLE
            }
        }
        val titleBar: TitleBar? = findViewById<TitleBar>(ViewIds.titleBar)
        if (titleBar != null) {
            titleBar.updateDividerVisibility(View.GONE);
            // The title bar's left image acts as back.
            titleBar.updateLeftImage(View.OnClickListener {
                MethodTrace.enter(106820)
                this.onBackPressed()
                MethodTrace.exit(106820)
            })
        }

        // Only the true case changes the bottom layout; when false it keeps whatever visibility
        // the layout gives it.
        val isLfp = intent.getBooleanExtra(BATTERY_TYPE_EXTRA, false);
        val viewBinding = (binding as TitleBarViewBinding);
        if (isLfp) {
            viewBinding.bottomLayout.visibility = View.VISIBLE;
            viewBinding.hintText.text =
                getString(StringRes.batteryTypeHint);
        }
        MethodTrace.exit(106819)
    }

    override fun onDestroy() {
        MethodTrace.enter(106823)
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(106823)
            return
        }
        super.onDestroy()
        MethodTrace.exit(106823)
    }

    fun inflateBinding(): TitleBarViewBinding
    {
        MethodTrace.enter(106818)
        val inflateBinding = TitleBarViewBinding.inflate(getLayoutInflater());
        MethodTrace.exit(106818)
        return inflateBinding;
    }

    companion object {
        private const val BATTERY_HELP_EXTRA = "battery_help_extra"
        private const val BATTERY_TYPE_EXTRA = "battery_type_extra";

        init {
            MethodTrace.enter(106822)
            MethodTrace.exit(106822)
        }

        fun startTypeHelp(context: Activity, isLfp: Boolean) {
            MethodTrace.enter(106816)
            val intent = Intent(context, BatteryHelpActivity::class.java);
            intent.putExtra(BATTERY_HELP_EXTRA, 0);
            intent.putExtra(BATTERY_TYPE_EXTRA, isLfp);
            context.startActivity(intent)
            MethodTrace.exit(106816)
        }

        fun startStatusHelp(context: Activity, index: Int, isLfp: Boolean) {
            MethodTrace.enter(106817)
            val intent = Intent(context, BatteryHelpActivity::class.java);
            // Maps status index to help page: 3 to 1, 4 and 5 to 2, 6 and 7 to 3. Any other index
            // puts no help extra, so the activity reads 0 and shows the type help instead.
            when (index) {
                3 -> {
                    intent.putExtra(BATTERY_HELP_EXTRA, 1);
                }
                4, 5 -> {
                    intent.putExtra(BATTERY_HELP_EXTRA, 2);
                }
                6, 7 -> {
                    intent.putExtra(BATTERY_HELP_EXTRA, 3);
                }
            }
            intent.putExtra(BATTERY_TYPE_EXTRA, isLfp);
            context.startActivity(intent)
            MethodTrace.exit(106817)
        }
    }
}
