/*
 * Lists a device's flow card packages that are not yet used and lets the user pick one to upgrade.
 * initData looks up the device from the intent ids. initView styles a transparent title bar,
 * attaches one adapter to the list, sets the package click handler and asks the view model for
 * card info and upgradeable items. startObserve forwards both results into that same adapter. A
 * click records an analytics action and opens MealSelectActivity, and a result with request code
 * 1609 carrying extra_to_finish=true reloads the card info.
 */
package com.jaltatia.ipc.ui.cloudstorage.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCConfig
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.bean.FlowCardInfoBean
import com.jaltatia.ipc.bean.FlowCardUpgradeableItemBean
import com.jaltatia.ipc.bean.VelnoDorInfoBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.cloudstorage.order.viewmodel.FlowCardPackageToBeUsedViewModel
import com.jaltatia.ipc.util.DataRecordUtils
import com.jaltatia.ipc.util.IPCUtils
import common.lib.util.DisplayUtils
import java.text.ParseException

class FlowCardPackageToBeUsedActivity : BaseVMActivity<FlowCardPackageToBeUsedViewModel>(false) {

    /**
     * Holds a default instance until initData swaps in the looked-up device; getDeviceType reads
     * its type.
     */
    private var device: DeviceBean = DeviceBean()
    private var cloudDeviceId: String = ""
    private var deviceId: Long = 0L
    private var channelId: Int = -1

    /**
     * One adapter holds both data sets: card info and upgradeable items arrive through separate
     * observers and can arrive in either order.
     */
    private val packageAdapter = FlowCardToBeUsedAdapter()

    override fun initData() {
        deviceId = intent.getLongExtra("extra_device_id", 0)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        cloudDeviceId = intent.getStringExtra("extra_cloud_device_id")
        device = mIPCAppContext.devGetDeviceBeanById(deviceId, 0, channelId)
    }

    override fun initView() {

        findViewById<TitleBar>(R.id.flow_card_package_to_be_used_title_bar).apply {
            (this.layoutParams as ConstraintLayout.LayoutParams).topMargin = DisplayUtils.getStatusBarHeight(this@FlowCardPackageToBeUsedActivity)
            DisplayUtils.getStatusBarHeight(this@FlowCardPackageToBeUsedActivity)
            setDividerVisibility(View.GONE)
            setCenterTextColored(getString(R.string.setting_flow_card_package_unused), Color.WHITE)
            setLeftBackIcon(R.drawable.selector_titlebar_back_dark, View.OnClickListener {
                finish()
            })

            // A color int of 0 is fully transparent, so the content behind shows through the bar.
            setBarBackgroundColor(0)
        }
        findViewById<RecyclerView>(R.id.flow_card_package_to_be_used_recyclerview).also {
            it.layoutManager = LinearLayoutManager(this@FlowCardPackageToBeUsedActivity).apply {
                orientation = RecyclerView.VERTICAL
            }
            it.adapter = packageAdapter
            it.addItemDecoration(FlowCardItemDecoration())
        }
        packageAdapter.setOnPackageClickListener(object : FlowCardToBeUsedAdapter.OnPackageClickListener {
            override fun onPackageClicked(data: VelnoDorInfoBean) {
                try {
                    val extraMap = HashMap<String, String>()
                    extraMap["dety"] = getDeviceType()
                    // Falls back to an empty enid when no entrance event has been stored.
                    val enid = IPCConfig.getString(this@FlowCardPackageToBeUsedActivity, "flow_card_entrance_event", "")
                    extraMap["enid"] = enid
                    DataRecordUtils.recordAction(
                            getString(R.string.operands_flow_card_purchase_upgrade_page), getString(
                            R.string.action_click),
                            mIPCAppContext.username, this@FlowCardPackageToBeUsedActivity, extraMap)
                    // This is null if card info has not arrived yet, and it is passed on as null.
                    val iccID = getViewModel().getFlowCardInfo().value?.iccID
                    val cardId = data.bindId
                    // If packageId is text that is not an integer, for example "12a", toInt throws
                    // NumberFormatException; it is caught below and nothing is launched.
                    val packageID  = data.packageId.toInt()
                    // startDate is parsed as yyyyMMdd, so "20240105" becomes the epoch millis for
                    // that local midnight. An unparsable date throws ParseException; the click is
                    // then dropped with only a stack trace.
                    val packageStartTime = IPCUtils.getSimpleDateFormat("yyyyMMdd").parse(data.startDate).time
                    MealSelectActivity.startFlowCardPackageUpgrade(this@FlowCardPackageToBeUsedActivity, deviceId, channelId,
                            iccID, cardId, packageID, packageStartTime)
                }catch (e:NumberFormatException){
                    e.printStackTrace()
                }catch (e:ParseException){
                    e.printStackTrace()
                }
            }
        })
        // The first load passes true, while the reload in onActivityResult passes false.
        getViewModel().requestFlowCardInfo(true, cloudDeviceId)
        getViewModel().requestUpgradeableItems()
    }
    override fun startObserve() {
        super.startObserve()
        // Both observers are tied to this activity's lifecycle and hand each new value straight to
        // the adapter.
        getViewModel().getFlowCardInfo().observe(this,
                Observer<FlowCardInfoBean> { flowCardInfoBean ->  packageAdapter.setFlowCardInfo(flowCardInfoBean) })
        getViewModel().getUpgradeableItems().observe(this, Observer<java.util.ArrayList<FlowCardUpgradeableItemBean>> { upgradeableItems ->
             packageAdapter.setUpgradeableItems(upgradeableItems)
        })
    }

    /**
     * Only request code 1609 is handled. A null intent, a missing flag or a false value leaves the
     * list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1609 ->
                if (data?.getBooleanExtra("extra_to_finish", false) == true) {
                    getViewModel().requestFlowCardInfo(false, cloudDeviceId)
                }
        }
    }

    /**
     * These three settings produce a transparent status bar with light icons, drawn over the
     * content and offset by the title bar margin set in initView.
     */
    override fun isFitSystemWindows() = false
    override fun needDarkFont() = false
    override fun statusBarColor() = R.color.transparent

    override fun initVM(): FlowCardPackageToBeUsedViewModel {
        return ViewModelProvider(this).get(FlowCardPackageToBeUsedViewModel::class.java)
    }

    override fun getLayoutResId() = R.layout.activity_flow_card_package_to_be_used
    override fun getDeviceType(): String {
        // A type of 0 gives "ipc" and any other value gives "nvr". The result is sent as "dety" in
        // the click analytics.
        return if (device.type == 0) "ipc" else "nvr"
    }
    companion object {

        fun launch(activity: Activity, deviceId : Long, channelId : Int,  cloudDeviceID: String, cloudRefresh : Boolean) {
            val intent = Intent(activity, FlowCardPackageToBeUsedActivity::class.java).apply {
                putExtra("extra_device_id",deviceId)
                putExtra("extra_channel_id",channelId)
                putExtra("extra_cloud_device_id", cloudDeviceID)
                putExtra("extra_cloud_refresh", cloudRefresh)
            }
            // The calling activity receives this activity's result under request code 1610.
            activity.startActivityForResult(intent, 1610)
        }
    }

}
