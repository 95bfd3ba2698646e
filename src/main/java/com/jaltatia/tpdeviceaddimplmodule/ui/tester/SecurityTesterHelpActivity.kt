/*
 * Reuses the inherited help form for the security tester. After the base initView fills the form,
 * four labels get tester-specific text and the first label is hidden. The footer becomes a
 * tappable view that starts SecurityTesterAddActivity. A fragment launches this screen for a
 * result with request code 508. onCreate and onDestroy share the recovered flag around
 * AppRecoveryUtils.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.tester

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.devicehelper.AppRecoveryUtils
import app.res.StringRes
import app.ui.binding5.InfoFormBinding
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceDiscoverFailHelpActivity
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class SecurityTesterHelpActivity : DeviceDiscoverFailHelpActivity() {

    companion object {
        fun launch(fragment: Fragment) {
            MethodTrace.enter(73612)
            val intent = Intent(fragment.activity, SecurityTesterHelpActivity::class.java)
            fragment.startActivityForResult(intent, 508)
            MethodTrace.exit(73612)
        }
    }

    var recovered = false

    private fun onAddClick(view: View?) {
        MethodTrace.enter(73634)
        SecurityTesterAddActivity.start(this)
        MethodTrace.exit(73634)
    }

    override fun initView() {
        MethodTrace.enter(73631)
        // super.initView runs first, so the label texts and visibilities below are applied after
        // anything the base sets.
        super.initView()
        (binding as InfoFormBinding).labelFive.text = getString(StringRes.tester_help_label_five)
        (binding as InfoFormBinding).labelTwo.text = getString(StringRes.tester_help_label_two)
        (binding as InfoFormBinding).labelFour.text = getString(StringRes.tester_help_label_four)
        (binding as InfoFormBinding).labelThree.text = getString(StringRes.tester_help_label_three)
        // 4 and 0 are the values of View.INVISIBLE and View.VISIBLE. Each cast assumes the
        // inherited binding is an InfoFormBinding and throws ClassCastException otherwise.
        TPViewUtils.setVisibility(4, (binding as InfoFormBinding).labelOne)
        TPViewUtils.setVisibility(0, (binding as InfoFormBinding).footerText)
        (binding as InfoFormBinding).footerText.setOnClickListener(::onAddClick)
        MethodTrace.exit(73631)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(73639)
        // A true result skips super.onCreate entirely, and the flag is checked again by
        // restoreActivity in onDestroy.
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.exit(73639)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(73639)
    }

    override fun onDestroy() {
        MethodTrace.enter(73642)
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.exit(73642)
            return
        }
        super.onDestroy()
        MethodTrace.exit(73642)
    }
}
