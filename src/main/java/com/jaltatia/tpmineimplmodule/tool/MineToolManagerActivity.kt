/*
 * Hosts a single tool screen under a title bar, choosing the fragment from the integer setting in
 * the launch Intent. onCreate sets the content view, then setupTitleBar configures the bar and
 * calls loadToolFragment. That method reuses any fragment already tagged with TAG and otherwise
 * maps the setting to a new fragment. The start helpers pass the setting both as the extra and as
 * the request code.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.binding4.FrameTitleBinding
import app.res2.StringIds
import app.res2.ViewIds2
import app.devicehelper.AppRecoveryUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.superapp.ui.main.tool.MineToolLocalStorageFragment
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.uifoundation.view.TitleBar
import tracelog.MethodTrace

@Route(
    path = "/ModuleMine/MineToolManagerActivity"
)
class MineToolManagerActivity : CommonBaseActivity<FrameTitleBinding>() {


    /**
     * Assigned in setupTitleBar, so it stays null until onCreate reaches that point, and also when
     * recovery stops onCreate early.
     */
    var titleBar: TitleBar? = null
        private set

    private var toolType = 0

    override fun createBinding(): FrameTitleBinding {
        MethodTrace.begin(24412)
        val layout = FrameTitleBinding.inflate(layoutInflater)
        MethodTrace.end(24412)
        return layout
    }

    /**
     * Empty; all view setup happens in onCreate after setContentView.
     */
    override fun initView() {}

    private fun setupTitleBar() {
        MethodTrace.begin(24425)
        titleBar = binding.titleBar

        binding.titleBar
            .updateCenterText(getString(StringIds.toolManagerTitle))
            .updateLeftImage {
                onBackClick()
            }
        // Fragment loading is started from here, so it runs only on the onCreate path.
        loadToolFragment()
        MethodTrace.end(24425)
    }





    /**
     * Finishes without setting a result.
     */
    private fun onBackClick() {
        finish()
    }

    private fun findCurrentFragment(): CommonBaseFragment<*>? {
        MethodTrace.begin(24411)
        // Returns null if no fragment has TAG or the tagged one is not a CommonBaseFragment.
        val fragment = supportFragmentManager.findFragmentByTag(TAG) as? CommonBaseFragment<*>
        MethodTrace.end(24411)
        return fragment
    }

    private fun loadToolFragment() {
        MethodTrace.begin(24504)
        if (findCurrentFragment() != null) {
            MethodTrace.end(24504)
            return
        }
        // -1 marks the int extra as missing. An int extra actually equal to -1 also falls through
        // to the string lookup.
        var settingValue = intent.getIntExtra("mine_general_tool_setting", -1)
        if (settingValue == -1) {
            // the setting may also arrive as a string extra
            settingValue = intent.getStringExtra("mine_general_tool_setting")?.toIntSafe() ?: -1
        }
        toolType = settingValue
        // Maps the setting to a fragment. For example, start(activity, 4) stores the int 4, which
        // yields MineToolPermissionListFragment.newInstance(), and 7 yields the time zone sync
        // fragment.
        val currentFragment = when (toolType) {
            0 -> {
                MineToolFlowRemindFragment()
            }

            1 -> {
                MineToolChooseDataFlowFragment()
            }

            2 -> {
                MineToolUnbindDeviceFragment()
            }

            3 -> {
                MineToolSoftDecodeFragment()
            }

            4 -> {
                MineToolPermissionListFragment.newInstance()
            }

            5 -> {
                MineToolLocalStorageFragment()
            }

            6 -> {
                MineToolVideoPlayFragment()
            }

            7 -> {
                MineToolTimeZoneSyncFragment()
            }
            else -> findCurrentFragment()
        }

        if (currentFragment != null) {
            // The replace is made with TAG, so findCurrentFragment finds a fragment added here and
            // the early return keeps it when the activity is recreated.
            supportFragmentManager.beginTransaction().replace(ViewIds2.fragmentContainer, currentFragment, TAG).commit()
        }
        MethodTrace.end(24504)
    }




    private var intercepted = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.begin(24418)
        // When recovery intercepts, super.onCreate, setContentView and setupTitleBar are all
        // skipped, and the flag tells onDestroy which path ran.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.end(24418)
            return
        }
        super.onCreate(savedInstanceState)
        // Must precede setupTitleBar, which uses binding.titleBar and commits into the fragment
        // container.
        setContentView(binding.root)
        setupTitleBar()
        MethodTrace.end(24418)
    }
    override fun onDestroy() {
        MethodTrace.begin(24514)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.end(24514)
            return
        }
        super.onDestroy()
        MethodTrace.end(24514)
    }
    companion object {
        /**
         * Tag shared by the replace in loadToolFragment and the lookup in findCurrentFragment.
         */
        private val TAG = MineToolManagerActivity::class.java.simpleName

        fun start(activity: Activity, mineGeneralToolSetting: Int) {
            MethodTrace.begin(24385)
            val intent = Intent(activity, MineToolManagerActivity::class.java)
            intent.putExtra("mine_general_tool_setting", mineGeneralToolSetting)
            // The tool number doubles as the request code, so the caller's onActivityResult sees,
            // for example, 7 for the time zone sync tool.
            activity.startActivityForResult(intent, mineGeneralToolSetting)
            MethodTrace.end(24385)
        }

        /**
         * Same launch as start, but the result is delivered to the fragment; the activity serves
         * only as the Intent context.
         */
        fun startForFragment(activity: Activity?, fragment: Fragment, mineGeneralToolSetting: Int) {
            MethodTrace.begin(24391)
            val intent = Intent(activity, MineToolManagerActivity::class.java)
            intent.putExtra("mine_general_tool_setting", mineGeneralToolSetting)
            fragment.startActivityForResult(intent, mineGeneralToolSetting)
            MethodTrace.end(24391)
        }
    }
}
