/*
 * Shows a read-only list of the devices passed in an Intent extra, one row per device with its
 * name and an illustration picked from the device's kind. The companion start method puts the list
 * under a string key, and onCreate reads it back under the same key, fills the adapter, then sets
 * up the title bar and RecyclerView. onCreate and onDestroy both go through AppRecoveryUtils
 * first, and they share the mHandled flag so teardown knows whether creation returned early.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.binding.RecyclerTitleBinding
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.resources.ResourceIds
import com.jaltatia.devmanager.ui.bean.ModifyPwdDeviceBean
import com.jaltatia.devmanager.ui.common.BatchModifyPwdDeviceCover
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tplibcomm.ui.view.devicecover.ChannelCover
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace

class BatchModifyPwdNotSupportVerificationActivity : CommonBaseActivity<RecyclerTitleBinding>() {

    /**
     * Built together with the activity object, so it already exists when loadDeviceList fills it
     * during onCreate.
     */
    private val adapter = DeviceAdapter(this, LayoutRes.batchModifyPwdItem)
    /**
     * Set in onCreate from recoverAndFinish and passed to restoreActivity in onDestroy; true means
     * onCreate returned before any setup.
     */
    private var mHandled: Boolean = false

    /**
     * Left empty; view setup runs from initView2, which onCreate calls after the device list is
     * loaded.
     */
    override fun initView() {
    }

    private fun initView2() {
        MethodTrace.enter(43147)
        initTitleBar()
        initRecyclerView()
        MethodTrace.exit(43147)
    }

    private fun loadDeviceList() {
        MethodTrace.enter(43142)
        // A missing extra gives an empty list instead of null, so the adapter always gets a list
        // and the screen shows no rows. The key must match the one used in start.
        val deviceList = intent.getParcelableArrayListExtra<ModifyPwdDeviceBean>(
            "extra_batch_modify_pwd_device_list"
        ) ?: arrayListOf()
        adapter.setData(deviceList)
        MethodTrace.exit(43142)
    }

    override fun createBinding(): RecyclerTitleBinding {
        MethodTrace.enter(43184)
        // Delegates to inflateBinding so the base class and this class inflate the same layout.
        return inflateBinding().also {
            MethodTrace.exit(43184)
        }
    }

    fun inflateBinding(): RecyclerTitleBinding {
        MethodTrace.enter(43105)
        return RecyclerTitleBinding.inflate(layoutInflater).also {
            MethodTrace.exit(43105)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(43134)
        // Checked before super.onCreate; when recovery handles the launch, the method returns
        // without setting content, loading data or building views.
        mHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (mHandled) {
            MethodTrace.exit(43134)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView((binding as RecyclerTitleBinding).root)
        // Data goes in before initRecyclerView attaches the adapter, so the first layout pass
        // already has the items.
        loadDeviceList()
        initView2()
        MethodTrace.exit(43134)
    }

    override fun onDestroy() {
        MethodTrace.enter(43192)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, mHandled)) {
            MethodTrace.exit(43192)
            return
        }

        super.onDestroy()
        MethodTrace.exit(43192)
    }

    private fun initTitleBar() {
        MethodTrace.enter(43165)
        val titleBar = (binding as RecyclerTitleBinding).titleBar
        // The left image's listener only finishes the activity; no result is set.
        titleBar.updateLeftImage(onBackClicked())
        titleBar.updateCenterText(getString(ResourceIds.notSupportVerificationTitle))
        titleBar.updateDividerVisibility(View.GONE)
        MethodTrace.exit(43165)
    }

    private fun initRecyclerView() {
        MethodTrace.enter(43176)
        val recyclerView = (binding as RecyclerTitleBinding).recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        MethodTrace.exit(43176)
    }

    private fun onBackClicked(): View.OnClickListener {
        return View.OnClickListener {
            MethodTrace.enter(43179)
            finish()
            MethodTrace.exit(43179)
        }
    }

    companion object {
        /**
         * Puts the list under the same key that loadDeviceList reads; the caller's list is the
         * only source of rows.
         */
        fun start(activity: Activity, deviceList: ArrayList<ModifyPwdDeviceBean>) {
            MethodTrace.enter(43080)
            val intent = Intent(activity, BatchModifyPwdNotSupportVerificationActivity::class.java)
            intent.putExtra("extra_batch_modify_pwd_device_list", deviceList)
            activity.startActivity(intent)
            MethodTrace.exit(43080)
        }

    }

    private inner class DeviceAdapter(context: Context, layoutId: Int) :
        BaseRecyclerAdapter<ModifyPwdDeviceBean>(context, layoutId) {
        override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
            MethodTrace.enter(43031)
            // A position at or beyond the current item count returns without binding, so the row
            // keeps whatever it showed before.
            if (position >= itemCount) {
                MethodTrace.exit(43031)
                return
            }
            val deviceBean = items[position]
            val selectorCb = holder.getView<CheckBox>(IdRes.batchModifyPwdDeviceSelectorCb)
            val deviceIconIv = holder.getView<BatchModifyPwdDeviceCover>(IdRes.batchModifyPwdDeviceCover)
            val channelIconIv = holder.getView<ChannelCover>(IdRes.batchModifyPwdChannelCover)
            val leftIllustrationIv = holder.getView<ImageView>(IdRes.batchModifyPwdDeviceLeftIllustrationIv)
            val deviceNameTv = holder.getView<TextView>(IdRes.batchModifyPwdDeviceNameTv)
            val layout = holder.getView<View>(IdRes.batchModifyPwdDeviceLayout)

            // Rows are display-only: the selection checkbox and both cover views are hidden and
            // only the name and illustration show.
            TPViewUtils.setVisibility(View.VISIBLE, deviceNameTv, leftIllustrationIv)
            TPViewUtils.setVisibility(View.GONE, selectorCb, deviceIconIv, channelIconIv)
            TPViewUtils.setText(deviceNameTv, deviceBean.deviceName)
            deviceNameTv.maxLines = 2
            // Disabling the row layout keeps it from reacting as a selectable item.
            layout.isEnabled = false

            setDeviceIcon(deviceBean, leftIllustrationIv)
            MethodTrace.exit(43031)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.enter(42984)
            return BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(layoutRes, parent, false)
            ).also { MethodTrace.exit(42984) }
        }

        /**
         * Channel entries always get the default icon. Other entries are looked up by cloud device
         * ID, channel ID and list type, and the !! throws a NullPointerException if the manager
         * finds no device. The checks run in order and the first match wins. For example, a device
         * that is both a robot and a doorbell gets the robot icon. A strict NVR device gets
         * strictNvr even when its subType is 4. Any device matching none of the checks falls back
         * to the default icon.
         */
        private fun setDeviceIcon(item: ModifyPwdDeviceBean, iconIv: ImageView) {
            MethodTrace.enter(43057)
            when {
                item.isChannel -> {
                    iconIv.setImageResource(DrawableRes.defaultDevice)
                }
                else -> {
                    val deviceForList = DeviceListManagerProvider.getDeviceListManager().getDeviceByChannel(
                        item.cloudDeviceID,
                        item.channelID,
                        item.listType
                    )!!
                    when {
                        deviceForList.isRobot -> {
                            iconIv.setImageResource(DrawableRes.robot)
                        }
                        deviceForList.isCameraDisplay -> {
                            iconIv.setImageResource(DrawableRes.cameraDisplay)
                        }
                        deviceForList.isStrictNVRDevice -> {
                            iconIv.setImageResource(DrawableRes.strictNvr)
                        }
                        deviceForList.subType == 4 -> {
                            iconIv.setImageResource(DrawableRes.nvr)
                        }
                        deviceForList.isDoorbellDevice -> {
                            iconIv.setImageResource(DrawableRes.doorbell)
                        }
                        else -> {
                            iconIv.setImageResource(DrawableRes.defaultDevice)
                        }
                    }
                }
            }
            MethodTrace.exit(43057)

        }

    }
}
