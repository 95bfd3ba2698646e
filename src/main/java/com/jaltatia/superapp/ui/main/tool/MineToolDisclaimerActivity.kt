/*
 * Shows a static disclaimer screen whose only behaviour is in the title bar. onCreate sets the
 * layout and then calls initTitleBar, which hides the divider and makes the left button finish the
 * activity. Views come from getCachedView, which must run after setContentView.
 */
package com.jaltatia.superapp.ui.main.tool

import android.os.Bundle
import android.view.View
import com.jaltatia.ipc.R
import androidx.viewbinding.ViewBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.view.TitleBar
import w9.MineToolRegisterViewIds

class MineToolDisclaimerActivity : CommonBaseActivity<ViewBinding>() {

    private fun initTitleBar() {
        (getCachedView(MineToolRegisterViewIds.disclaimerTitleBarId) as TitleBar).let { tb ->
            tb.setDividerVisibility(View.INVISIBLE)
            tb.setLeftClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    this@MineToolDisclaimerActivity.finish()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_tool_disclaimer)
        initTitleBar()
    }

    // Caches looked-up views by id
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Creates the map on first use and runs findViewById once per id, keeping the result for later
     * calls.
     */
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) {
            findViewById(id)
        }
    }
    override fun createBinding() = ViewBinding { View(this) }
    override fun initView() {}
}
