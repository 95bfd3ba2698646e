/*
 * Builds the sheet's rows at construction, one plain TextView per map in mapList order, so a row's
 * position is the map's index in mapList. A map tap hands that index to the listener and dismisses
 * the sheet. Cancel only dismisses. Every dismissal is forwarded to dismissCallback through
 * onDismiss.
 */
package app.robot.clean

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.resid.R
import app.track2.TrackProxy
import com.jaltatia.tprobotimplmodule.bean.RobotMapManageBean
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow

/**
 * Picks the one map to keep when the house type turns single-floor: a row per map, by name; the
 * picked row's position is handed on, then the sheet is dismissed.
 */
class MapRetainPopup(
    context: Context,
    mapList: List<RobotMapManageBean>,
    private val dismissCallback: DismissCallback?,
    private val listener: ItemClickListener?
) : BaseActionSheetPopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_map_retain, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT
), PopupWindow.OnDismissListener {

    init {
        setOnDismissListener(this)
        val list = contentView.findViewById<LinearLayout>(R.id.map_retain_list_layout)
        // An empty mapList adds no rows and leaves only the cancel row.
        mapList.forEachIndexed { pos, map ->
            val row = TextView(context)
            row.text = map.mapName
            row.setOnClickListener { v ->
                TrackProxy.onViewClicked(v)
                // pos is captured per row, so each row reports its own index. It is reported
                // before dismiss, so onItemClick runs before the dismiss callback.
                listener?.onItemClick(pos)
                dismiss()
            }
            list.addView(row)
        }
        val cancel = contentView.findViewById<TextView>(R.id.map_retain_cancel_tv)
        cancel.setText(R.string.common_cancel)
        // Unlike the map rows, this tap is not reported to TrackProxy and reaches no listener.
        cancel.setOnClickListener { dismiss() }
    }

    override fun getMenuView(): View = contentView.findViewById(R.id.map_retain_content_layout)

    override fun getMaskView(): View = contentView.findViewById(R.id.map_retain_mask_view)

    override fun onDismiss() {
        dismissCallback?.onDismiss()
    }

    interface DismissCallback {
        fun onDismiss()
    }

    interface ItemClickListener {
        fun onItemClick(pos: Int)
    }
}
