package app.devicelist2

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.devicelist.util.hasPendingUpgrade
import app.res.ColorRes
import app.resources.DimenRes
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.resources.ResourceIds
import app.resources.StyleRes
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.util.TPViewUtils
import devicelist.ServiceLocator
import tracelog.MethodTrace

/**
 * Popup menu window for device list item actions.
 * Shows options like Bind Router, Add Mesh, Firmware Update, etc.
 */
class DevicePopupWindow2(
    context: Context,
    val deviceBean: DeviceForList,
    private val listener: DeviceActionListener?
) : PopupWindow(
    LayoutInflater.from(context).inflate(LayoutRes.devlist2_popup_window, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    /** Offset multiplier for popup positioning */
    var popupOffsetUnits = 0

    init {
        MethodTrace.enter(75113)
        // Views are looked up and configured once at construction, so later changes to deviceBean
        // do not update the menu.
        setupContentView()
        MethodTrace.exit(75113)
    }

    private fun handleBindRouter(v: View) {
        MethodTrace.enter(75197)
        listener?.onBindRouterClicked(deviceBean)
        // Each action tells the listener first and then closes the popup, and a null listener
        // still closes it.
        dismiss()
        MethodTrace.exit(75197)
    }

    private fun handleAddMesh(v: View) {
        MethodTrace.enter(75198)
        listener?.onAddMeshClicked(deviceBean)
        dismiss()
        MethodTrace.exit(75198)
    }

    private fun handleFwUpdate(v: View) {
        MethodTrace.enter(75200)
        listener?.onRouterFwUpdateClicked(deviceBean)
        dismiss()
        MethodTrace.exit(75200)
    }

    private fun handleRouterMessage(v: View) {
        MethodTrace.enter(75203)
        listener?.onRouterMessageClicked(deviceBean)
        dismiss()
        MethodTrace.exit(75203)
    }

    private fun handleMoreSetting(v: View) {
        MethodTrace.enter(75205)
        listener?.onRouterMoreSettingClicked(deviceBean)
        dismiss()
        MethodTrace.exit(75205)
    }

    private fun handleQuickEntry(v: View) {
        MethodTrace.enter(75208)
        listener?.onRouterQuickEntryClick(deviceBean)
        dismiss()
        MethodTrace.exit(75208)
    }

    private fun handleDeleteDevice(v: View) {
        MethodTrace.enter(75210)
        listener?.onDeleteDeviceClick(deviceBean)
        dismiss()
        MethodTrace.exit(75210)
    }

    private fun handleContinueConfig(v: View) {
        MethodTrace.enter(75211)
        listener?.onContinueConfigClick(deviceBean)
        dismiss()
        MethodTrace.exit(75211)
    }



    fun setupContentView() {
        MethodTrace.enter(75171)
        // Configure popup window properties
        val contentView = contentView
        isTouchable = true
        isOutsideTouchable = true
        // Setting a null background means the touch and outside-touch flags alone decide how the
        // popup reacts to outside taps.
        setBackgroundDrawable(null)

        // Find views by ID
        val bindRouterLayout = contentView.findViewById<View>(IdRes.devlist2_popup_bind_layout)
        val addMeshLayout = contentView.findViewById<View>(IdRes.devlist2_popup_add_mesh_layout)
        val addMeshTxt = contentView.findViewById<TextView>(IdRes.devlist2_popup_add_mesh_txt)
        val fwUpdateLayout = contentView.findViewById<View>(IdRes.devlist2_popup_router_fw_update_layout)
        val messageLayout = contentView.findViewById<View>(IdRes.devlist2_popup_message_layout)
        val moreSettingLayout = contentView.findViewById<View>(IdRes.devlist2_popup_more_setting_layout)
        val panelDispatchLayout = contentView.findViewById<View>(IdRes.devlist2_popup_panel_dispatch_layout)
        val deleteDeviceLayout = contentView.findViewById<View>(IdRes.devlist2_popup_delete_device_layout)

        // Configure quick entry visibility
        val isHomeList = deviceBean.listType == 0
        // A list type of 0 marks the home list; the quick entry row is shown only there.
        panelDispatchLayout.visibility = if (isHomeList) View.VISIBLE else View.GONE

        // Message layout is always hidden
        messageLayout.visibility = View.GONE

        // Configure bind router visibility
        // Conditions: not in home list, is logged in, not discover device, not mesh discover,
        // not bound, online, and not factory mode
        val shouldShowBind = deviceBean.listType != 0
                && ServiceLocator.getAccountService().isLoggedIn()
                && !deviceBean.isDiscover
                && !deviceBean.isMeshDiscover
                && !deviceBean.isBind
                && deviceBean.isOnline
                && !deviceBean.isFactory
        // Binding is offered only outside the home list, to a logged-in user, for an online,
        // unbound device that is neither discovered nor in factory mode.
        bindRouterLayout.visibility = if (shouldShowBind) View.VISIBLE else View.GONE

        // Configure delete device visibility
        // Conditions: not discover, not mesh discover, not (factory && online)
        val shouldShowDelete = !deviceBean.isDiscover
                && !deviceBean.isMeshDiscover
                && !(deviceBean.isFactory && deviceBean.isOnline)
        deleteDeviceLayout.visibility = if (shouldShowDelete) View.VISIBLE else View.GONE

        // Configure add mesh visibility
        // Conditions: is router, not discover, not mesh discover, not factory,
        // online, and (supports mesh, wifison, or hyfi)
        val shouldShowAddMesh = deviceBean.isRouter
                && !deviceBean.isDiscover
                && !deviceBean.isMeshDiscover
                && !deviceBean.isFactory
                && deviceBean.isOnline
                && (deviceBean.isSupportMesh || deviceBean.isSupportWifison || deviceBean.isSupportHyfi)
        addMeshLayout.visibility = if (shouldShowAddMesh) View.VISIBLE else View.GONE

        // Configure add mesh text and icon if mesh is not supported
        if (addMeshLayout.visibility == View.VISIBLE && !deviceBean.isSupportMesh) {
            val context = contentView.context
            addMeshTxt.text = context.getString(ResourceIds.devlist2_popup_add_non_mesh_text)
            addMeshTxt.setCompoundDrawablesWithIntrinsicBounds(DrawableRes.devlist2_popup_add_non_mesh_icon, 0, 0, 0)
        }

        // Configure firmware update visibility
        // Conditions: is home list, is logged in, not discover, not mesh discover,
        // is online, is bound, needs upgrade, and not factory mode
        val shouldShowFwUpdate = deviceBean.listType == 0
                && ServiceLocator.getAccountService().isLoggedIn()
                && !deviceBean.isDiscover
                && !deviceBean.isMeshDiscover
                && deviceBean.isOnline
                && deviceBean.isBind
                && deviceBean.needUpgrade()
                && !deviceBean.isFactory

        if (shouldShowFwUpdate) {
            val fwUpdateVersionTxt = fwUpdateLayout.findViewById<TextView>(IdRes.devlist2_popup_router_fw_update_version_txt)
            // This view is found from the whole content view while the version text is found
            // inside the update row.
            val fwUpdateImg = contentView.findViewById<TextView>(IdRes.devlist2_popup_router_fw_update_img)

            // Set icon based on upgrade status
            fwUpdateImg.setCompoundDrawablesWithIntrinsicBounds(
                if (hasPendingUpgrade(deviceBean)) DrawableRes.devlist2_popup_fw_update_pending_icon else DrawableRes.devlist2_popup_fw_update_icon,
                0, 0, 0
            )

            // Parse and format version text
            var versionText = deviceBean.newFirmwareVersion
            // Only the part before the first "B" is kept, spaces removed and a "V" put in front,
            // so "1.2.0 Build 5" becomes "V1.2.0". Text without a "B" is shown unchanged.
            val bIndex = versionText.indexOf("B")
            if (bIndex >= 0 && bIndex <= versionText.length) {
                versionText = "V" + versionText.substring(0, bIndex).replace(" ", "")
            }

            // Configure version text styling
            fwUpdateVersionTxt.setTextColor(ContextCompat.getColor(fwUpdateImg.context, ColorRes.devlist2_popup_fw_version_text))
            fwUpdateVersionTxt.background = TPViewUtils.getRectangularShape(
                TPScreenUtils.dp2px(12, BaseApplication.getInstance()),
                ContextCompat.getColor(BaseApplication.getInstance(), ColorRes.devlist2_popup_fw_version_bg)
            )
            fwUpdateVersionTxt.text = versionText
        } else {
            fwUpdateLayout.visibility = View.GONE
        }

        // Set click listeners
        bindRouterLayout.setOnClickListener { handleBindRouter(it) }
        addMeshLayout.setOnClickListener { handleAddMesh(it) }
        fwUpdateLayout.setOnClickListener { handleFwUpdate(it) }
        // The message row gets a listener even though it is always hidden.
        messageLayout.setOnClickListener { handleRouterMessage(it) }
        moreSettingLayout.setOnClickListener { handleMoreSetting(it) }
        panelDispatchLayout.setOnClickListener { handleQuickEntry(it) }
        deleteDeviceLayout.setOnClickListener { handleDeleteDevice(it) }

        // Configure more setting visibility and text
        // Conditions: is discover/mesh discover OR (factory && not home list && online && is router)
        val shouldShowMoreSetting = deviceBean.isDiscover
                || deviceBean.isMeshDiscover
                || (deviceBean.isFactory
                && deviceBean.listType != 0
                && deviceBean.isOnline
                && deviceBean.isRouter)
        moreSettingLayout.visibility = if (shouldShowMoreSetting) View.VISIBLE else View.GONE

        // Set text based on discover status
        val isDiscoverOrMesh = deviceBean.isDiscover || deviceBean.isMeshDiscover
        val moreSettingTxt = contentView.findViewById<TextView>(IdRes.devlist2_popup_more_setting_text)
        val settingTabTextResId = if (isDiscoverOrMesh)
            ResourceIds.devlist2_popup_discover_setting_text
        else
            ResourceIds.devlist2_popup_continue_config_text
        moreSettingTxt.text = contentView.context.getString(settingTabTextResId)

        // Configure continue config option for factory mode
        if (!isDiscoverOrMesh && shouldShowMoreSetting) {
            moreSettingTxt.setCompoundDrawables(null, null, null, null)
            moreSettingLayout.setOnClickListener { handleContinueConfig(it) }
        }

        MethodTrace.exit(75171)
    }

    /**
     * Shows the popup window as a dropdown from the anchor view.
     *
     * This method calculates optimal positioning for the popup window based on
     * screen boundaries and anchor view location.
     *
     * @param anchor The anchor view for positioning the popup
     */
    override fun showAsDropDown(anchor: View) {
        MethodTrace.enter(75194)
        // Get anchor view location on screen
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val anchorX = location[0]
        val anchorY = location[1]

        // Get screen dimensions
        val context = anchor.context
        val screenSize = TPScreenUtils.getScreenSize(context)
        val screenWidth = screenSize[0]
        val screenHeight = screenSize[1]

        // Get dimensions from resources
        val res = anchor.resources
        // popupOffsetUnits is counted in item heights, so 3 units with a 40px item height gives
        // 120px.
        val arrowOffsetY = popupOffsetUnits * res.getDimensionPixelOffset(
            DimenRes.devlist2_popup_item_height
        )
        val popupWidth = res.getDimensionPixelOffset(
            DimenRes.devlist2_popup_width
        )
        val posOffsetX = res.getDimensionPixelOffset(
            DimenRes.devlist2_popup_offset_x
        )
        val posOffsetY = res.getDimensionPixelOffset(
            DimenRes.devlist2_popup_offset_y
        )

        // Calculate available space
        val availableHeight = screenHeight - TPScreenUtils.getNavigationBarHeight(context) - anchorY - anchor.height - arrowOffsetY
        val availableWidth = screenWidth - anchorX - popupWidth

        // Determine if we have enough space on the right
        val showToRight = availableWidth >= 0

        // Determine if we have enough space below
        val showBelow = availableHeight >= 0

        // Calculate popup position
        val x = if (showToRight) anchorX else anchorX - popupWidth
        // Below the anchor the popup starts at the anchor's vertical middle; above it, it is
        // raised by the item offset and the fixed Y offset.
        val y = if (showBelow) anchorY + anchor.height / 2 else anchorY - arrowOffsetY - posOffsetY

        // Apply animation style based on position
        animationStyle = if (showToRight) {
            if (showBelow) {
                StyleRes.devlist2_popup_anim_right_down
            } else {
                StyleRes.devlist2_popup_anim_right_up
            }
        } else {
            if (showBelow) {
                StyleRes.devlist2_popup_anim_left_down
            } else {
                StyleRes.devlist2_popup_anim_left_up
            }
        }

        // Show the popup window
        showAtLocation(anchor, Gravity.START or Gravity.TOP, x + posOffsetX, y)
        MethodTrace.exit(75194)
    }

}
