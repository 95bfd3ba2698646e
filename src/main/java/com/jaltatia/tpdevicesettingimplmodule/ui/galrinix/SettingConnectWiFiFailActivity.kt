/*
 * Shows a title line and a numbered list of reasons why a WiFi connection failed. The companion
 * start method launches it with the fail type stored under "setting_ipc_wifi_fail", which
 * readFailType reads back. In onCreate, the recovery check comes first, then the content view,
 * then readFailType, then setupViews. Fail type 0 gives two reasons and 1 gives three. Any other
 * value leaves the list without an adapter. The emptyText view holds the title.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.galrinix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.galrinix.NumberedTextAdapter
import app.res.ResourceIds2
import app.res.StringRes
import tracelog.MethodTrace
import ui.binding2.ListWithTitleBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils

class SettingConnectWiFiFailActivity : CommonBaseActivity<ViewBinding>() {

    /**
     * Filled by setFailTypeZeroContent or setFailTypeOneContent and then passed to the adapter in
     * setupViews.
     */
    private val items = ArrayList<String>()
    private var failType = 0

    companion object{

        /**
         * Passing a failType other than 0 or 1 opens a screen with no reasons listed.
         */
        fun start(activity: Activity, failType: Int){
            MethodTrace.enter(105822)
            activity.startActivity(Intent(activity, SettingConnectWiFiFailActivity::class.java).apply {
                putExtra("setting_ipc_wifi_fail", failType)
            })
            MethodTrace.exit(105822)
        }

    }

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(105831)
        val binding = inflateBinding()
        MethodTrace.exit(105831)
        return binding
    }

    fun inflateBinding(): ListWithTitleBinding {
        MethodTrace.enter(105824)
        val binding = ListWithTitleBinding.inflate(layoutInflater)
        MethodTrace.exit(105824)
        return binding
    }

    fun setupViews() {
        MethodTrace.enter(105827)
        (binding as ListWithTitleBinding).titleBar.updateLeftText(getString(StringRes.titleLeftText)) {
            MethodTrace.enter(105830)
            finish()
            MethodTrace.exit(105830)
        }.updateLeftImage(0, null)
        // Must run before the adapter is built, because it is what fills items.
        when(failType){
            0 -> {
                setFailTypeZeroContent()
            }
            1 -> {
                setFailTypeOneContent()
            }
            else -> {
                // Other values exit before the layout manager and adapter are attached.
                MethodTrace.exit(105827)
                return
            }
        }
        (binding as ListWithTitleBinding).recyclerView.layoutManager = LinearLayoutManager(this)
        (binding as ListWithTitleBinding).recyclerView.adapter = NumberedTextAdapter(this, ResourceIds2.failReasonItemLayout).apply {
            setData(items)
        }
        MethodTrace.exit(105827)
    }

    fun setFailTypeOneContent() {
        MethodTrace.enter(105829)
        // emptyText serves as this screen's heading in both content branches.
        TPViewUtils.setText((binding as ListWithTitleBinding).emptyText, getString(StringRes.wifiFailTitleOne))
        // Clearing avoids duplicate rows if the method runs more than once.
        items.clear()
        items.add(getString(StringRes.wifiFailReasonOneFirst))
        items.add(getString(StringRes.wifiFailReasonOneSecond))
        items.add(getString(StringRes.wifiFailReasonOneThird))
        MethodTrace.exit(105829)
    }

    fun setFailTypeZeroContent() {
        MethodTrace.enter(105828)
        TPViewUtils.setText((binding as ListWithTitleBinding).emptyText, getString(StringRes.wifiFailTitleZero))
        // Clearing avoids duplicate rows if the method runs more than once.
        items.clear()
        items.add(getString(StringRes.wifiFailReasonZeroFirst))
        items.add(getString(StringRes.wifiFailReasonZeroSecond))
        MethodTrace.exit(105828)
    }

    override fun initView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(105825)
        // If recovery returns true, the activity returns before super.onCreate and never inflates
        // its layout.
        AppRecoveryUtils.recoverAndFinish(this).also { recovered = it }.takeIf { it }?.run {
            MethodTrace.exit(105825)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // setupViews branches on failType, so it must be read first.
        readFailType()
        setupViews()
        MethodTrace.exit(105825)
    }

    override fun onDestroy() {
        MethodTrace.enter(105833)
        // When restoreActivity returns true, super.onDestroy does not run.
        AppRecoveryUtils.restoreActivity(this, recovered).takeIf { it }?.run {
            MethodTrace.exit(105833)
            return
        }
        super.onDestroy()
        MethodTrace.exit(105833)
    }

    fun readFailType(){
        MethodTrace.enter(105826)
        // Without the extra, this falls back to 0, the two-reason content.
        failType = intent.getIntExtra("setting_ipc_wifi_fail", 0)
        MethodTrace.exit(105826)
    }

    /**
     * Set by onCreate from the recovery result and passed back to AppRecoveryUtils in onDestroy.
     */
    private var recovered = false

}
