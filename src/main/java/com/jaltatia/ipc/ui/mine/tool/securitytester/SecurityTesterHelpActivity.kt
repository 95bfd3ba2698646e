/*
 * Shows a help page for the security tester. A fragment opens it for a result with request code
 * 508, and onCreate builds the whole view through initView. The title bar's back icon closes the
 * page, and the button opens the tester add page.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.jaltatia.ipc.R
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TitleBar

class SecurityTesterHelpActivity : BaseActivity() {

    companion object {
        fun start(fragment: Fragment) {
            fragment.startActivityForResult(Intent(fragment.activity, SecurityTesterHelpActivity::class.java), 508)
        }
    }

    private fun initView() {
        setContentView(R.layout.activity_securitytester_help)
        findViewById<TitleBar>(R.id.securitytester_help_titlebar)
            .setDividerVisibility(View.INVISIBLE)
            .setLeftBackIcon(R.drawable.titlebar_back_light) {
                finish()
            }
        findViewById<TextView>(R.id.auto_discover_again_btn).setOnClickListener {
            // Opens the add page on top of this one without finishing it, so leaving the add page
            // returns here.
            SecurityTesterAddActivity.start(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }
}
