/*
 * Shows a page with a title bar whose back button closes it, and sets up nothing else because
 * initView does nothing. Creation and destruction are gated by AppRecoveryUtils: the result of
 * recoverAndFinish is kept in shouldFinish and later handed to restoreActivity.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.os.Bundle
import android.view.View
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.binding4.TitleBarLayoutBinding
import app.devicehelper.AppRecoveryUtils
import tracelog.MethodTrace

class MineToolDisclaimerActivity : CommonBaseActivity<TitleBarLayoutBinding>() {
    private var shouldFinish: Boolean = false

    override fun createBinding(): TitleBarLayoutBinding {
        MethodTrace.enter(23716)
        val binding = inflateBinding()
        MethodTrace.exit(23716)
        return binding
    }

    fun inflateBinding(): TitleBarLayoutBinding {
        MethodTrace.enter(23697)
        val binding = TitleBarLayoutBinding.inflate(layoutInflater)
        MethodTrace.exit(23697)
        return binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(23705)
        // When this returns true, onCreate returns before super.onCreate, so no content view or
        // title bar is set up.
        shouldFinish = AppRecoveryUtils.recoverAndFinish(this)
        if (shouldFinish) {
            MethodTrace.exit(23705)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.rootLayout)
        initTitleBar()
        MethodTrace.exit(23705)
    }

    override fun onDestroy() {
        MethodTrace.enter(23720)
        // When restoreActivity returns true, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, shouldFinish)) {
            MethodTrace.exit(23720)
            return
        }
        super.onDestroy()
        MethodTrace.exit(23720)
    }

    override fun initView() {
        // no-op
    }

    fun initTitleBar() {
        MethodTrace.enter(23710)
        val titleBar = binding.titleBar
        titleBar.updateDividerVisibility(View.INVISIBLE)
        titleBar.updateLeftImage {
            finish()
        }
        MethodTrace.exit(23710)
    }
}
