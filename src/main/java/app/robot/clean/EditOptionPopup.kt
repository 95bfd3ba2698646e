/*
 * An action sheet over the map whose rows are configured once, in init, from the two flags. Every
 * tap, including Cancel, goes through onClick. onClick reports the tap, calls at most one listener
 * method and then dismisses the sheet. Every dismissal, whether from a row or from anything else
 * that closes the popup, reaches dismissCallback through onDismiss.
 */
package app.robot.clean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.resid.R
import app.track2.TrackProxy
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow

/**
 * The map's edit menu: set the areas, set the forbidden areas and walls, manage the maps. The first
 * flag shows the two edit rows, the second the manage row (the map manage screen itself hides it).
 * A row's click runs before the menu is dismissed.
 */
class EditOptionPopup(
    context: Context,
    showEditOptions: Boolean,
    showManageOption: Boolean,
    private val dismissCallback: DismissCallback?,
    private val listener: EditOptionListener?
) : BaseActionSheetPopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_map_edit_option, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT
), PopupWindow.OnDismissListener, View.OnClickListener {

    init {
        // Registered here so that onDismiss, and through it dismissCallback, runs on every close
        // of the sheet.
        setOnDismissListener(this)
        // Both edit rows follow the same flag, so they are always shown or hidden together.
        row(contentView.findViewById<TextView>(R.id.edit_option_set_area_tv), R.string.robot_map_manager_edit_map, showEditOptions)
        row(contentView.findViewById<TextView>(R.id.edit_option_forbid_wall_tv), R.string.robot_map_edit_forbid_and_wall, showEditOptions)
        row(contentView.findViewById<TextView>(R.id.edit_option_manage_tv), R.string.robot_map_manager_title, showManageOption)
        // Cancel is always visible, so the sheet keeps at least one row even when both flags are
        // false.
        row(contentView.findViewById<TextView>(R.id.edit_option_cancel_tv), R.string.common_cancel, true)
    }

    /**
     * GONE takes a hidden row out of the layout, so it leaves no gap. The click listener is
     * attached whether or not the row is shown.
     */
    private fun row(view: TextView, text: Int, shown: Boolean) {
        view.setText(text)
        view.visibility = if (shown) View.VISIBLE else View.GONE
        view.setOnClickListener(this)
    }

    override fun getMenuView(): View = contentView.findViewById(R.id.edit_option_content_layout)

    override fun getMaskView(): View = contentView.findViewById(R.id.edit_option_mask_view)

    /**
     * With a null listener, an option tap only dismisses the sheet.
     */
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        when (v.id) {
            R.id.edit_option_set_area_tv -> listener?.onOptionSetClick()
            R.id.edit_option_forbid_wall_tv -> listener?.onForbidAndWallClick()
            // Cancel matches no branch here, so tapping it just falls through to dismiss.
            R.id.edit_option_manage_tv -> listener?.onOptionManageClick()
        }
        // Runs after the listener call, so the option's callback fires before dismissCallback.
        dismiss()
    }

    override fun onDismiss() {
        dismissCallback?.onDismiss()
    }

    interface DismissCallback {
        fun onDismiss()
    }

    interface EditOptionListener {
        fun onOptionSetClick()
        fun onForbidAndWallClick()
        fun onOptionManageClick()
    }
}
