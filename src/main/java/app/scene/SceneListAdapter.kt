/*
 * Shows the scene entries followed by one extra add entry. getItemCount reports items.size + 1,
 * and convert and getItemViewType both treat position items.size as that extra entry. convert
 * dispatches to bindSceneItem or bindAddItem. Both reuse the same views and reset constraints,
 * visibility and width on every bind, because holders are recycled between the two kinds. Scene
 * widths depend on the scene count and the current screen width. Clicks go to the optional
 * listener as a selected scene type or a manage request.
 */
package app.scene

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.resources.ResourceIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import tracelog.MethodTrace

internal class SceneListAdapter(context: Context, layoutId: Int) :
    BaseRecyclerAdapter<SceneItem>(context, layoutId) {

    /**
     * When null, clicks on either kind of entry do nothing.
     */
    var listener: OnSceneActionListener? = null

    companion object {
        /**
         * Only returned from getItemViewType; onCreateViewHolder inflates the same layout for both
         * values.
         */
        private const val VIEW_TYPE_SCENE = 0
        private const val VIEW_TYPE_ADD = 1
    }

    init {
        MethodTrace.enter(76691)
        MethodTrace.exit(76691)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(76715)
        // Valid positions run from 0 to items.size inclusive, since itemCount includes the
        // trailing add entry.
        if (position < 0 || position >= itemCount) {
            MethodTrace.exit(76715)
            return
        }

        if (position == items.size) {
            bindAddItem(holder)
        } else {
            bindSceneItem(holder, position)
        }
        MethodTrace.exit(76715)
    }

    private fun bindSceneItem(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(76750)
        // Here position is below items.size, so the index is valid.
        val item = items[position]
        val ivIcon = holder.getView<ImageView>(IdRes.scene_icon)
        val tvName = holder.getView<TextView>(IdRes.scene_name)
        val ivArrow = holder.getView<ImageView>(IdRes.scene_next)

        ivIcon.setImageResource(getIconRes(item.type))
        tvName.text = getSceneName(item.type)
        tvName.visibility = View.VISIBLE

        val iconLayoutParams =
            ivIcon.layoutParams as ConstraintLayout.LayoutParams
        // Anchors the icon to the parent start with a margin, undoing the centred constraints that
        // bindAddItem may have left on a recycled holder.
        iconLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        iconLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
        iconLayoutParams.setMarginStart(SceneDimens.TEXT_MARGIN)
        ivIcon.layoutParams = iconLayoutParams

        val totalItems = items.size
        // With three or more scenes the arrow is hidden and the name takes its place at the end.
        val showArrow = totalItems < 3
        ivArrow.visibility = if (showArrow) View.VISIBLE else View.GONE

        // With one or two scenes the items share the screen width next to the add item
        val itemWidth = when (totalItems) {
            // Example: with EDGE_MARGIN 48, ITEM_GAP 36 and ICON_WIDTH 108 px on a 1080 px screen,
            // one scene gets 1080 - 96 - 36 - 108 = 840 px.
            1 -> screenWidth - SceneDimens.EDGE_MARGIN * 2 - SceneDimens.ITEM_GAP - SceneDimens.ICON_WIDTH
            // With the same numbers, two scenes get (1080 - 96 - 72 - 108) / 2 = 402 px each;
            // integer division drops any odd pixel.
            2 -> (screenWidth - SceneDimens.EDGE_MARGIN * 2 - SceneDimens.ITEM_GAP * 2 - SceneDimens.ICON_WIDTH) / 2
            else -> ViewGroup.LayoutParams.WRAP_CONTENT
        }

        // Width is set on every bind so a recycled holder keeps no width from another count or
        // from the add entry.
        val itemParams = holder.itemView.layoutParams
        itemParams.width = itemWidth
        holder.itemView.layoutParams = itemParams

        val nameLayoutParams =
            tvName.layoutParams as ConstraintLayout.LayoutParams
        // Without the arrow, the name is tied to the parent end with EDGE_MARGIN; with the arrow,
        // it has no end constraint and no margin.
        nameLayoutParams.endToEnd = if (showArrow) {
            ConstraintLayout.LayoutParams.UNSET
        } else {
            ConstraintLayout.LayoutParams.PARENT_ID
        }
        nameLayoutParams.setMarginEnd(if (showArrow) 0 else SceneDimens.EDGE_MARGIN)
        tvName.layoutParams = nameLayoutParams

        holder.itemView.setOnClickListener {
            // The item is looked up at click time from adapterPosition, so a position that is no
            // longer in items drops the click.
            val sceneItem = items.getOrNull(holder.adapterPosition) ?: return@setOnClickListener
            listener?.onSceneSelected(sceneItem.type)
        }
        MethodTrace.exit(76750)
    }

    /**
     * Shows only the manage icon, centred by constraining both ends to the parent. The item width
     * is ICON_WIDTH, the same width the scene formulas reserve for this entry.
     */
    private fun bindAddItem(holder: BaseRecyclerViewHolder) {
        MethodTrace.enter(76779)
        val ivIcon = holder.getView<ImageView>(IdRes.scene_icon)
        val tvName = holder.getView<TextView>(IdRes.scene_name)
        val ivArrow = holder.getView<ImageView>(IdRes.scene_next)

        ivIcon.setImageResource(DrawableRes.scene_manage)
        tvName.visibility = View.GONE
        ivArrow.visibility = View.GONE

        val iconLayoutParams =
            ivIcon.layoutParams as ConstraintLayout.LayoutParams
        iconLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        iconLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        iconLayoutParams.setMarginStart(0)
        ivIcon.layoutParams = iconLayoutParams

        val itemParams = holder.itemView.layoutParams
        itemParams.width = SceneDimens.ICON_WIDTH
        holder.itemView.layoutParams = itemParams

        holder.itemView.setOnClickListener {
            // This entry carries no scene type, so it sends a manage request instead.
            listener?.onSceneManageClicked()
        }
        MethodTrace.exit(76779)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(76702)
        // Every viewType inflates layoutRes, so scene and add entries share one layout and differ
        // only in binding.
        val holder = BaseRecyclerViewHolder(
            LayoutInflater.from(context).inflate(layoutRes, parent, false)
        )
        MethodTrace.exit(76702)
        return holder
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(76711)
        // The extra one is the add entry, so an empty scene list still shows one item.
        val count = items.size + 1
        MethodTrace.exit(76711)
        return count
    }

    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(76708)
        // Must match the position check in convert, or an entry would get this type but be bound
        // as the other kind.
        val viewType = if (position == items.size) VIEW_TYPE_ADD else VIEW_TYPE_SCENE
        MethodTrace.exit(76708)
        return viewType
    }

    private fun getIconRes(type: IPCAppBaseConstants.VirtualGroupType): Int {
        MethodTrace.enter(76782)
        // Types other than PET and STUDY get resource 0 here and an empty name from getSceneName.
        val iconRes = when (type) {
            IPCAppBaseConstants.VirtualGroupType.PET -> DrawableRes.scene_pet_care
            IPCAppBaseConstants.VirtualGroupType.STUDY -> DrawableRes.scene_study_care
            else -> 0
        }
        MethodTrace.exit(76782)
        return iconRes
    }

    private fun getSceneName(type: IPCAppBaseConstants.VirtualGroupType): String {
        MethodTrace.enter(76786)
        val name = when (type) {
            IPCAppBaseConstants.VirtualGroupType.PET -> context.getString(ResourceIds.scene_list_pet_care)
            IPCAppBaseConstants.VirtualGroupType.STUDY -> context.getString(ResourceIds.scene_list_study_care)
            else -> ""
        }
        MethodTrace.exit(76786)
        return name
    }

    private val screenWidth: Int
        get() {
            MethodTrace.enter(76780)
            // Read on every access, so each bind uses the current screen width, not a cached
            // value.
            val width = TPScreenUtils.getScreenSize(context)[0]
            MethodTrace.exit(76780)
            return width
        }

    /**
     * onSceneSelected receives a scene entry's type; onSceneManageClicked comes only from the add
     * entry.
     */
    internal interface OnSceneActionListener {
        fun onSceneSelected(type: IPCAppBaseConstants.VirtualGroupType)
        fun onSceneManageClicked()
    }
}
