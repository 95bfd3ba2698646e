/*
 * Shows a static disclaimer screen whose only action is the title bar back icon, which closes it.
 */
package com.jaltatia.ipc.ui.mine.tool

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import kotlinx.android.synthetic.main.activity_mine_tool_disclaimer.*

class MineToolDisclaimerActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_tool_disclaimer)
        disclaimerTitleBar.setDividerVisibility(View.INVISIBLE)
        disclaimerTitleBar.setLeftBackIconClick {
            finish()
        }
    }

    companion object {
        /**
         * Launches for a result under request code 1105. Nothing here calls setResult, so the
         * caller receives RESULT_CANCELED when this screen closes.
         */
        fun start(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, MineToolDisclaimerActivity::class.java),
                1105
            )
        }
    }
}
