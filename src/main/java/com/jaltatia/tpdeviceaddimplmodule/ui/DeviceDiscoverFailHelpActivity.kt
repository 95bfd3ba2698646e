package com.jaltatia.tpdeviceaddimplmodule.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.jaltatia.tpdeviceaddimplmodule.R
import com.jaltatia.tpdeviceaddimplmodule.ui.tester.SecurityTesterAddActivity
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import app.ui.binding5.InfoFormBinding

open class DeviceDiscoverFailHelpActivity : CommonBaseActivity<InfoFormBinding>() {

    override fun createBinding(): InfoFormBinding {
        return InfoFormBinding.inflate(layoutInflater)
    }

    /**
     * This method is open so subclasses can change the title bar or footer, and it is called once
     * from the base onCreate, after the binding's root is the content view.
     */
    override fun initView() {
        binding.titleBar.updateDividerVisibility(View.INVISIBLE).updateLeftImage(R.drawable.ic_return) {
            finish()
        }
        // The footer leads to manual adding via the tester screen when discovery fails.
        binding.footerText.setOnClickListener {
            SecurityTesterAddActivity.start(this)
        }

    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, DeviceDiscoverFailHelpActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
