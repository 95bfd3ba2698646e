/*
 * Holds one linkage row's views, looked up by id once when the holder is created so that binding
 * code can reach them directly. LinkageDragCallback grants drag only to holders of this type, so
 * other row types in the same list cannot be dragged. The layout must contain every id used here.
 */
package app.linkage

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ids.R
import com.jaltatia.uifoundation.view.AnimationSwitch

/**
 * description: 联动列表中viewholder
 */
class LinkageViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {

    val linkageLayout: LinearLayout =
        view.findViewById(R.id.linkage_layout)

    val iconView: ImageView =
        view.findViewById(R.id.linkage_icon_iv)

    val titleView: TextView =
        view.findViewById(R.id.linkage_title_tv)

    val subTitleView: TextView =
        view.findViewById(R.id.linkage_sub_title_tv)

    val executeView: TextView =
        view.findViewById(R.id.linkage_execute_tv)

    val switchView: AnimationSwitch =
        view.findViewById(R.id.linkage_switch_view)

    val invalidWarnLayout: View =
        view.findViewById(R.id.linkage_invalid_warn_layout)

}
