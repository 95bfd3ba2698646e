package app.robot.clean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resid.R
import app.track2.TrackProxy
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow

/**
 * The map manage screen's "new map" menu: the primary row creates the map by a fast mapping run, the
 * secondary one by a whole-home clean (what the screen's two confirm dialogs then start). A row's click
 * runs before the menu is dismissed.
 */
class ManageCreateMenuPopup(context: Context, private val listener: ClickListener?) : BaseActionSheetPopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_map_manage_create, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT
), View.OnClickListener {

    init {
        row(contentView.findViewById<TextView>(R.id.manage_create_primary_tv), R.string.robot_map_manage_create_by_fast_map)
        row(contentView.findViewById<TextView>(R.id.manage_create_secondary_tv), R.string.robot_map_manage_create_by_home_clean)
        row(contentView.findViewById<TextView>(R.id.manage_create_cancel_tv), R.string.common_cancel)
    }

    private fun row(view: TextView, text: Int) {
        view.setText(text)
        view.setOnClickListener(this)
    }

    override fun getMenuView(): View = contentView.findViewById(R.id.manage_create_content_layout)

    override fun getMaskView(): View = contentView.findViewById(R.id.manage_create_mask_view)

    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        when (v.id) {
            R.id.manage_create_primary_tv -> listener?.onPrimaryAction()
            R.id.manage_create_secondary_tv -> listener?.onSecondaryAction()
        }
        dismiss()
    }

    interface ClickListener {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }
}
