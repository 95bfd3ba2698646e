/*
 * Shows a small focusable popup menu for one device with a settings entry and a delete entry. The
 * layout is inflated in the constructor, and init wires the click handlers through setupContent.
 * Each tap passes the device to the optional listener and then closes the popup. When the popup is
 * shown, showAsDropDown measures the anchor against the screen and chooses a position and
 * animation. Set rowCount before showing, because the popup's height is worked out from it.
 */
package app.devicelist2

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import app.resources.DimenRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.resources.StyleRes
import tracelog.MethodTrace
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.phone.screen.TPScreenUtils

internal class DeviceMenuPopup(
    context: Context,
    private val deviceBean: DeviceForList,
    private val listener: DeviceMenuListener?
) : PopupWindow(
    LayoutInflater.from(context).inflate(LayoutRes.device_menu_popup, null),
    WindowManager.LayoutParams.WRAP_CONTENT,
    WindowManager.LayoutParams.WRAP_CONTENT,
    true
) {

    /**
     * Count of menu rows, multiplied by menu_item_height to give the popup height; left at 0, the
     * vertical fit check treats the popup as zero pixels tall.
     */
    var rowCount = 0

    init {
        MethodTrace.enter(45604)
        // Runs during construction, so both click handlers exist before the popup can be shown.
        setupContent()
        MethodTrace.exit(45604)
    }

    fun setupContent() {
        MethodTrace.enter(45612)
        contentView.let { content ->
            isTouchable = true
            isOutsideTouchable = true
            setBackgroundDrawable(null)

            val settingItem = content.findViewById<View>(IdRes.window_setting_layout)
            val deleteItem = content.findViewById<View>(IdRes.window_delete_dev_layout)
            // With a null listener the tap only dismisses the popup.
            settingItem.setOnClickListener {
                listener?.onNotifySettingClicked(deviceBean)
                dismiss()
            }
            deleteItem.setOnClickListener {
                listener?.onDeleteClicked(deviceBean)
                dismiss()
            }
        }
        MethodTrace.exit(45612)
    }

    // Places the popup beside the anchor, shifting it left or above when it would not fit on screen.
    override fun showAsDropDown(anchor: View) {
        MethodTrace.enter(45666)
        val anchorLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        val anchorLeft = anchorLocation[0]
        val anchorTop = anchorLocation[1]
        val screenSize = TPScreenUtils.getScreenSize(anchor.context)
        val totalWidth = screenSize[0]
        val totalHeight = screenSize[1]
        val popupHeight = rowCount * anchor.resources.getDimensionPixelOffset(DimenRes.menu_item_height)
        val horizontalMargin = anchor.resources.getDimensionPixelOffset(DimenRes.popup_width)
        val horizontalOffset = anchor.resources.getDimensionPixelOffset(DimenRes.popup_offset_x)
        val verticalOffset = anchor.resources.getDimensionPixelOffset(DimenRes.popup_offset_y)
        val navigationBarH = TPScreenUtils.getNavigationBarHeight(anchor.context)
        // Free space below the anchor, measured to the top of the navigation bar, minus the popup
        // height: screen 2000, bar 100, anchorTop 1500, anchor 100, popup 300 gives 0, which still
        // counts as fitting.
        val verticalSpaceRemaining =
            (totalHeight - navigationBarH) - anchorTop - anchor.height - popupHeight
        // popup_width serves as the popup's width here: screen 1080, anchorLeft 900, width 300
        // gives -120, so the popup shifts left to x = 600 before popup_offset_x is added.
        val horizontalSpaceEnough = totalWidth - anchorLeft - horizontalMargin >= 0
        val verticalSpaceEnough = verticalSpaceRemaining >= 0
        var xOffset =
            if (horizontalSpaceEnough) anchorLeft else anchorLeft - horizontalMargin
        xOffset += horizontalOffset
        // Below the anchor the popup starts at the anchor's vertical middle; above it, its bottom
        // ends verticalOffset pixels above the anchor's top.
        val yOffset = if (verticalSpaceEnough) {
            anchorTop + anchor.height / 2
        } else {
            anchorTop - popupHeight - verticalOffset
        }
        // The animation matches the chosen side, so the popup appears to grow out of the anchor
        // corner it was placed against.
        val animationStyle = when {
            horizontalSpaceEnough && !verticalSpaceEnough -> StyleRes.popup_anim_above_right
            horizontalSpaceEnough && verticalSpaceEnough -> StyleRes.popup_anim_below_right
            !horizontalSpaceEnough && verticalSpaceEnough -> StyleRes.popup_anim_below_left
            else -> StyleRes.popup_anim_above_left
        }
        animationStyle.also { setAnimationStyle(it) }
        showAtLocation(anchor, Gravity.TOP or Gravity.START, xOffset, yOffset)
        MethodTrace.exit(45666)
    }
}
