/*
 * Lets the user pick one of three local storage download modes, each shown as a row with a check
 * icon. A tap on a row calls the view model's setMode, and the view model's modeState drives
 * applyModeVisibility, which leaves at most one icon visible. The mapping follows the code rather
 * than the names: call_me_first sets 1 and shows the fast icon, faster sets 2 and shows the
 * compatible icon, and ask_me sets 0 and shows the inquiry icon.
 */
package com.jaltatia.superapp.ui.main.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.view.TitleBar
import ha.MineToolLocalStorageModeSelectViewModel
import l9.CountDownViewUtil

class MineToolLocalStorageModeSelectActivity : BaseVMActivity<MineToolLocalStorageModeSelectViewModel>(false) {

    companion object {
        fun start(activity: Activity) {
            // Starts the screen with no extras.
            activity.startActivity(Intent(activity, MineToolLocalStorageModeSelectActivity::class.java))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?) {
        (findCachedView(R.id.titlebar) as TitleBar).setCenterText(
            getString(R.string.general_local_storage_download_mode)
        ).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // All three rows get this activity as their click listener through CountDownViewUtil.
        CountDownViewUtil.setOnClickListener(
            this,
            findCachedView(R.id.call_me_first_layout), findCachedView(
                R.id.faster_layout
            ), findCachedView(R.id.ask_me_layout)
        )
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.modeState().observe(this) { state ->
            applyModeVisibility(state.mode)
        }
    }

    override fun initVM(): MineToolLocalStorageModeSelectViewModel {
        return ViewModelProvider(this).get(MineToolLocalStorageModeSelectViewModel::class.java)
    }

    /**
     * Id-to-view cache filled by findCachedView on the first lookup of each id.
     */
    private var viewCache: HashMap<Int, View>? = null
    private fun findCachedView(resId: Int): View {
        if (viewCache == null) viewCache = HashMap()
        return viewCache!!.getOrPut(resId) { findViewById(resId) }
    }

    /**
     * Every parameter defaults to GONE, so a caller names only the icon to show: askMe drives the
     * fast icon, fasterClear the compatible icon and callMeFirst the inquiry icon.
     */
    private fun setModeIconVisibility(askMe: Int = View.GONE, fasterClear: Int = View.GONE, callMeFirst: Int = View.GONE) {
        (findCachedView(R.id.local_storage_mode_set_fast_iv) as ImageView).visibility = askMe
        (findCachedView(R.id.local_storage_mode_set_compatible_iv) as ImageView).visibility = fasterClear
        (findCachedView(R.id.local_storage_mode_set_inquiry_iv) as ImageView).visibility = callMeFirst
    }

    override fun onClick(v: View) {
        // Trace: a tap on faster_layout calls setMode(2), and if modeState then emits 2, the
        // compatible icon is shown through fasterClear.
        if (v == findCachedView(R.id.call_me_first_layout)) {
            viewModel.setMode(1)
        } else if (v == findCachedView(R.id.faster_layout)) {
            viewModel.setMode(2)
        } else if (v == findCachedView(R.id.ask_me_layout)) {
            viewModel.setMode(0)
        }
    }

    private fun applyModeVisibility(mode: Int) {
        // Each branch acts only while its target icon is GONE, so a repeated emission of the same
        // mode leaves the views untouched, and any mode outside 0 to 2 leaves the icons as they
        // are.
        when (mode) {
            0 -> {
                if ((findCachedView(R.id.local_storage_mode_set_inquiry_iv) as ImageView).visibility == View.GONE) {
                    setModeIconVisibility(askMe = View.GONE, fasterClear = View.GONE, callMeFirst = View.VISIBLE)
                }
            }
            1 -> {
                if ((findCachedView(R.id.local_storage_mode_set_fast_iv) as ImageView).visibility == View.GONE) {
                    setModeIconVisibility(askMe = View.VISIBLE, fasterClear = View.GONE, callMeFirst = View.GONE)
                }
            }
            2 -> {
                if ((findCachedView(R.id.local_storage_mode_set_compatible_iv) as ImageView).visibility == View.GONE) {
                    setModeIconVisibility(askMe = View.GONE, fasterClear = View.VISIBLE, callMeFirst = View.GONE)
                }
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_mine_tool_local_storage_mode_select
    }
}
