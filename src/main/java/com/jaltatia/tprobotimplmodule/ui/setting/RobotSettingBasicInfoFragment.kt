/*
 * Shows a robot's basic information as a list of setting rows: name, a dynamic-icon row, group,
 * model, device id, IP, port and a model link. onViewCreated fills every row once through
 * initView. Clicks on the name, dynamic and group rows open other setting screens. When those
 * screens report RESULT_FIRST_USER, onActivityResult refreshes the name or group row. Every method
 * brackets its body with MethodTrace enter and exit calls that use the same id, and exit is called
 * before each return.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devicelistmanagerexport.service.DeviceListService
import com.jaltatia.log.TPLog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.TPViewUtils
import app.ui.binding2.SettingListBinding
import app.resid.ColorIds
import res.DrawableIds
import app.resid.ServiceRegistry
import resid.StringIds
import tracelog.MethodTrace
import java.util.ArrayList

class RobotSettingBasicInfoFragment: RobotSettingInfoFragment<SettingListBinding>(),
    SettingItemView.OnItemViewClickListener {

    override fun shouldUseTitleBar() = false

    //region Init
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(70414)
        // initView runs before the parent's onViewCreated, so rows are filled from device and
        // settingActivity as they stand at that moment.
        initView()
        super.onViewCreated(view, savedInstanceState)
        MethodTrace.exit(70414)
    }
    //endregion

    //region Init Views
    /**
     * 初始化视图
     */
    private fun initView() {
        MethodTrace.enter(70446)
        initTitleBar()
        setupDeviceNameItem()
        setupDynamicItem()
        setupGroupItem()
        bindDeviceInfo()
        setupModelLinkItem()
        MethodTrace.exit(70446)
    }

    /**
     * Supplies the binding the parent class works with; it is inflated through inflateBinding
     * below.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): SettingListBinding {
        MethodTrace.enter(70568)
        val binding = inflateBinding(inflater, container)
        MethodTrace.exit(70568)
        return binding
    }

    /**
     * 设置TitleBar
     */
    private fun initTitleBar() {
        MethodTrace.enter(70453)
        // Nothing is changed when the parent provides no title bar.
        titleBar?.let { bar ->
            bar.updateCenterText(
                getString(StringIds.basicInfoTitle), true,
                ContextCompat.getColor(
                    bar.context,
                    ColorIds.textPrimary
                ), null
            )
        }

        MethodTrace.exit(70453)
    }
    //endregion

    //region Init Items
    /**
     * 初始化设备名item
     */
    private fun setupDeviceNameItem() {
        MethodTrace.enter(70461)
        // Tapping this row opens another setting page with request code 101, and that page's
        // result refreshes this row's text in onActivityResult.
        binding?.item1?.apply {
            setSingleLineWithRightTextStyle(device?.deviceName).setOnItemViewClickListener(this@RobotSettingBasicInfoFragment)
        }
        MethodTrace.exit(70461)
    }

    /**
     * 初始化动态消息item
     */
    private fun setupDynamicItem() {
        MethodTrace.enter(70465)
        // This row carries no text, only the dynamic icon made visible; a click starts request
        // 102, which onActivityResult does not handle.
        binding?.item2?.apply {
            setSingleLineWithRightTextStyle("")
                .updateRightDynamicIv(DrawableIds.dynamicIcon)
                .updateRightDynamicIvVisibility(true)
                .setOnItemViewClickListener(this@RobotSettingBasicInfoFragment)
        }
        MethodTrace.exit(70465)
    }

    /**
     * 初始化所属分组item
     */
    fun setupGroupItem() {
        MethodTrace.enter(70473)
        // The group container is shown only for list type 0 and hidden for any other type; nothing
        // happens without a settingActivity. The service lookup uses !! and throws if the registry
        // holds no device list service.
        settingActivity?.let { activity ->
            if (activity.listType == 0) {
                TPViewUtils.setVisibility(View.VISIBLE, binding?.container)
                binding?.item3?.apply {
                    setSingleLineWithRightTextStyle(getGroupNameText(
                        ServiceRegistry.deviceListService!!.getDeviceNameList(
                            activity.deviceId,
                            activity.channelId,
                            activity.listType
                        )
                    ))?.setOnItemViewClickListener(this@RobotSettingBasicInfoFragment)
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, binding?.container)
            }
        }
        MethodTrace.exit(70473)
    }

    /**
     * 初始化机型链接item
     */
    private fun setupModelLinkItem() {
        MethodTrace.enter(70493)
        binding?.item8?.apply {
            setOnItemViewClickListener(this@RobotSettingBasicInfoFragment)
        }
        MethodTrace.exit(70493)
    }

    /**
     * 构建分组名显示值
     */
    private fun getGroupNameText(groupNameList: ArrayList<String>): String? {
        MethodTrace.enter(70562)
        // Example: a list holding one name gives that name, three names give the multiple-group
        // string formatted with 3, and an empty list gives an empty string, so the result is never
        // null despite the nullable type.
        return if (groupNameList.size == 1) {
            groupNameList[0]
        } else if (groupNameList.size > 1) {
            getString(StringIds.multipleGroupName, groupNameList.size)
        } else {
            ""
        }.also {
            MethodTrace.exit(70562)
        }
    }
    //endregion

    //region Init Data
    /**
     * 构建设备信息
     */
    fun bindDeviceInfo() {
        MethodTrace.enter(70490)
        // Items 4 to 7 get no click listener anywhere in this class, so they only display the
        // model with hardware version, device id, IP and port.
        binding?.apply {
            item4.updateRightNextIv(0).setSingleLineWithRightTextStyle(device?.deviceModelWithHWVersion)
            item5.updateRightNextIv(0).setSingleLineWithRightTextStyle(device?.devID)
            item6.updateRightNextIv(0).setSingleLineWithRightTextStyle(device?.iP)
            item7.updateRightNextIv(0).setSingleLineWithRightTextStyle(device?.port.toString())
        }
        MethodTrace.exit(70490)
    }
    //endregion

    /**
     * 这部分若没有使用DataBinding需手动inflate binding实例
     */
    protected fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SettingListBinding {
        MethodTrace.enter(70419)
        // attachToParent is false, so the root comes back unattached for the caller to place.
        return SettingListBinding.inflate(inflater, container, false).also {
            MethodTrace.exit(70419)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(70441)
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than RESULT_FIRST_USER is ignored, and the trace exit is made before
        // this early return.
        if (resultCode != Activity.RESULT_FIRST_USER) {
            MethodTrace.exit(70441)
            return
        }
        when (requestCode) {
            101 -> {
                // Device info is reloaded first, and the row then reads the name from
                // settingActivity.deviceInfo rather than from the device property.
                settingActivity?.loadDeviceInfo()
                binding?.item1?.apply {
                    updateRightTv(settingActivity?.deviceInfo?.deviceName)
                }
            }

            103 -> {
                // Re-queries the group names with the same ids as setupGroupItem and rewrites only
                // the right-hand text of the group row.
                settingActivity?.let { activity ->
                    binding?.item3?.apply {
                        updateRightTv(getGroupNameText(
                            ServiceRegistry.deviceListService!!.getDeviceNameList(
                                activity.deviceId,
                                activity.channelId,
                                activity.listType
                            )
                        ))
                    }
                }
            }
        }
        MethodTrace.exit(70441)
    }

    override fun onItemSwitchClicked(view: SettingItemView?) {
    }

    override fun onItemViewClicked(view: SettingItemView) {
        MethodTrace.enter(70542)
        binding?.apply {
            // The clicked view is matched against the binding's item views; a click on items 4 to
            // 7 matches no branch.
            when(view) {
                item1 -> {
                    settingActivity?.let { activity ->
                        RobotSettingBaseActivity.startForResult(activity, this@RobotSettingBasicInfoFragment, activity.deviceId, activity.channelId, activity.listType, 101, null)
                    }
                }
                item2 -> {
                    // The bundle passes a colour resource id, not a resolved colour value, under
                    // extra_status_bar_color.
                    val bundle = Bundle().also {
                        it.putInt("extra_status_bar_color", ColorIds.statusBarColor)
                    }
                    settingActivity?.let { activity ->
                        RobotSettingBaseActivity.startForResult(activity, this@RobotSettingBasicInfoFragment, activity.deviceId, activity.channelId, activity.listType, 102, bundle)
                    }
                }
                item3 -> {
                    // The device list service is fetched through ARouter by path and cast; the
                    // cast throws if navigation returns something else.
                    settingActivity?.let { activity ->
                        (ARouter.getInstance().build("/DeviceListManager/ServicePath").navigation() as DeviceListService)
                            .showDeviceFragment(this@RobotSettingBasicInfoFragment, activity.deviceId, activity.channelId, activity.listType)
                    }
                }
                item8 -> {
                    try {
                        // The device model is appended as the model query value. If no activity
                        // can handle the view intent, the ActivityNotFoundException is logged and
                        // the click does nothing else.
                        val intent = Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://resource.example/fwlink/linkid2304002/?model=".plus(device?.model)))
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        TPLog.e(TAG, e.toString())
                    }
                }
            }
        }
        MethodTrace.exit(70542)
    }
}
