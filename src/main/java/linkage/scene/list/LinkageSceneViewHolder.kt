/*
 * Looks up the scene card's views once, when the holder is created. The adapter binds the icon,
 * name and two click targets, resizes contentLayout, and the drag callback reads cardView's bottom
 * margin.
 */
package linkage.scene.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.devicelist3.BaseViewHolder
import app.deviceadd.IdRes

/**
 * 场景列表项 ViewHolder（Item holder binding for scene list）
 */
class LinkageSceneViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * 右边按钮
     */
    val rightButton: ImageView = itemView.findViewById(IdRes.linkage_list_layout_right_button)

    /**
     * 场景icon
     */
    val leftImageView: ImageView = itemView.findViewById(IdRes.linkage_list_layout_left_imageview)

    /**
     * 场景名称
     */
    val leftTextView: TextView = itemView.findViewById(IdRes.linkage_list_layout_left_textview)

    /**
     * 标题布局
     */
    val titleLayout: LinearLayout = itemView.findViewById(IdRes.linkage_list_layout_left_title)

    /**
     * 整体布局
     */
    val contentLayout: RelativeLayout = itemView.findViewById(IdRes.linkage_list_layout)


    /**
     * Only its bottom margin is read, when the drag callback computes the drag limit.
     */
    val cardView: CardView = itemView.findViewById(IdRes.linkage_list_cardview)

}
