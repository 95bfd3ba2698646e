/*
 * Shows a title and a numbered list of reasons why a WiFi connection failed, picked by the int
 * extra "setting_ipc_wifi_fail". onCreate first asks AppRecoveryUtils.recoverAndFinish, and if
 * that returns true, it stops before super.onCreate and before any layout is set. Otherwise it
 * sets the content view, reads the fail type, then builds the views. Fail type 0 gives two reasons
 * and 1 gives three. Any other value leaves the title and the list unset. onDestroy uses the
 * stored recovery flag to decide whether super.onDestroy runs.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.galrinix

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.galrinix.NumberedTextAdapter
import app.res.ResourceIds2
import app.res.StringRes
import tracelog.MethodTrace
import ui.binding2.TitleListBinding2
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.util.TPViewUtils

class IPCSettingConnectWiFiFailActivity : CommonBaseActivity() {
    /**
     * Filled by one of the setFailType methods before setupViews hands it to the adapter.
     */
    private val items = ArrayList<String>()
    /**
     * Stays 0 unless readFailType finds another value in the intent.
     */
    private var failType = 0

    companion object

    override fun createBinding(): ViewBinding {
        MethodTrace.enter(105819)
        val binding = inflateBinding()
        MethodTrace.exit(105819)
        return binding
    }

    fun inflateBinding(): TitleListBinding2 {
        MethodTrace.enter(105812)
        val binding = TitleListBinding2.inflate(layoutInflater)
        MethodTrace.exit(105812)
        return binding
    }

    fun setupViews() {
        MethodTrace.enter(105815)
        (binding as TitleListBinding2).titleBar.updateLeftText(getString(StringRes.titleLeftText)) {
            MethodTrace.enter(105818)
            finish()
            MethodTrace.exit(105818)
        }.updateLeftImage(0, null)
        // This branch must run before the adapter is created, since it fills items.
        when (failType) {
            0 -> {
                setFailTypeZeroContent()
            }
            1 -> {
                setFailTypeOneContent()
            }
            else -> {
                // Values other than 0 and 1 return here with no layout manager or adapter set, so
                // the list stays empty.
                MethodTrace.exit(105815)
                return
            }
        }
        (binding as TitleListBinding2).recyclerView.layoutManager = LinearLayoutManager(this)
        (binding as TitleListBinding2).recyclerView.adapter = NumberedTextAdapter(this, ResourceIds2.failReasonItemLayout).apply {
            setData(items)
        }
        MethodTrace.exit(105815)
    }

    fun setFailTypeOneContent() {
        MethodTrace.enter(105817)
        TPViewUtils.setText((binding as TitleListBinding2).titleText, getString(StringRes.wifiFailTitleOne))
        // Clearing first keeps repeated calls from duplicating the reasons.
        items.clear()
        items.add(getString(StringRes.wifiFailReasonOneFirst))
        items.add(getString(StringRes.wifiFailReasonOneSecond))
        items.add(getString(StringRes.wifiFailReasonOneThird))
        MethodTrace.exit(105817)
    }

    fun setFailTypeZeroContent() {
        MethodTrace.enter(105816)
        TPViewUtils.setText((binding as TitleListBinding2).titleText, getString(StringRes.wifiFailTitleZero))
        items.clear()
        items.add(getString(StringRes.wifiFailReasonZeroFirst))
        items.add(getString(StringRes.wifiFailReasonZeroSecond))
        MethodTrace.exit(105816)
    }

    override fun initView3() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(105813)
        // The result is saved in recovered for onDestroy; when it is true, the method returns
        // before super.onCreate.
        AppRecoveryUtils.recoverAndFinish(this).also { recovered = it }.takeIf { it }?.run {
            MethodTrace.exit(105813)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // setupViews branches on failType, so the extra must be read first.
        readFailType()
        setupViews()
        MethodTrace.exit(105813)
    }

    override fun onDestroy() {
        MethodTrace.enter(105821)
        // When restoreActivity returns true, super.onDestroy is skipped.
        AppRecoveryUtils.restoreActivity(this, recovered).takeIf { it }?.run {
            MethodTrace.exit(105821)
            return
        }
        super.onDestroy()
        MethodTrace.exit(105821)
    }

    fun readFailType(){
        MethodTrace.enter(105814)
        // A missing extra gives 0, which selects the two-reason content.
        failType = intent.getIntExtra("setting_ipc_wifi_fail", 0)
        MethodTrace.exit(105814)
    }

    /**
     * Written only in onCreate and read in onDestroy.
     */
    private var recovered = false
}
