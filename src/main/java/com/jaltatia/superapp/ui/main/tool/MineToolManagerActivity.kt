/*
 * Hosts one tool screen at a time, chosen by the integer extra "mine_general_tool_setting".
 * onCreate sets the layout, and initTitleBar then stores the title bar, sets its text and back
 * action, and calls showToolFragment, which puts the fragment for that type into the container
 * under TAG. Tool fragments reach the shared title bar through titleBar, so it must be assigned
 * before a fragment's view is created; this order ensures that, because the fragment transaction
 * is committed only after the assignment.
 */
package com.jaltatia.superapp.ui.main.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jaltatia.ipc.R
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tplibcomm.ui.view.TitleBar

class MineToolManagerActivity : CommonBaseActivity<ViewBinding>() {

    companion object {
        @JvmField
        val TAG: String = MineToolManagerActivity::class.java.simpleName

        fun start(activity: Activity, toolType: Int) {
            val intent = Intent(activity, MineToolManagerActivity::class.java)
            intent.putExtra("mine_general_tool_setting", toolType)
            // The request code is the tool type itself, so the caller's onActivityResult gets the
            // type back; for example, type 6 returns with requestCode 6.
            activity.startActivityForResult(intent, toolType)
        }

        fun startFromFragment(activity: Activity?, fragment: Fragment, toolType: Int) {
            val intent = Intent(activity, MineToolManagerActivity::class.java)
            intent.putExtra("mine_general_tool_setting", toolType)
            // Same as start, but the result is delivered to the fragment.
            fragment.startActivityForResult(intent, toolType)
        }
    }

    lateinit var titleBar: TitleBar
        private set
    /**
     * Becomes -1 when the extra is missing, and then no fragment is shown.
     */
    private var toolType = 0

    /**
     * The binding is an empty placeholder view; the real layout is set in onCreate.
     */
    override fun createBinding() = ViewBinding { View(this) }

    override fun initView() {
    }

    private var viewCache: HashMap<Int, View>? = null
    private fun findCachedView(resId: Int): View {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(resId) { findViewById(resId) }
    }

    fun findToolFragment(): CommonBaseFragment? {
        return supportFragmentManager.findFragmentByTag(TAG) as? CommonBaseFragment
    }

    fun showToolFragment() {
        // If a fragment with TAG already exists, for example one restored by the fragment manager
        // after the activity is recreated, no second one is added.
        findToolFragment()?.run {
            return
        }
        toolType = intent.getIntExtra("mine_general_tool_setting", -1)
        var newFragment: CommonBaseFragment? = findToolFragment()
        // Types 0 to 6 each map to one fragment; any other value leaves newFragment null, so the
        // container stays empty.
        when (toolType) {
            0 -> newFragment =
                MineToolFlowRemindFragment()
            1 -> newFragment =
                MineToolChooseDataFlowFragment()
            2 -> newFragment =
                MineToolUnbindDeviceFragment()
            3 -> newFragment =
                MineToolSoftDecodeFragment()
            4 -> newFragment =
                MineToolPermissionListFragment.newInstance()
            5 -> newFragment =
                MineToolLocalStorageFragment()
            6 -> newFragment =
                MineToolVideoPlayFragment()
            else -> {}
        }
        newFragment?.run {
            // The fragment is replaced with the TAG, so findToolFragment can locate it later
            // by tag.
            supportFragmentManager.beginTransaction()
                .replace(R.id.generalToolContainer, this, TAG)
                .commit()
        }
    }

    fun initTitleBar() {
        // Assigned before showToolFragment runs, so the fragment can read it in its initView.
        titleBar = findCachedView(R.id.generalToolTitleBar) as TitleBar
        (findCachedView(R.id.generalToolTitleBar) as TitleBar)
            .setCenterText(getString(R.string.general_setting))
            .setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
        showToolFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_tool_manager)
        initTitleBar()
    }
}
