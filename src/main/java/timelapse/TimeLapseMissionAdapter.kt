/*
 * Displays time-lapse missions in a RecyclerView, reading items from
 * TimeLapseMissionHolder.missions and, when selectable, mirroring selection state held in the view
 * model. Binding fills in the date, duration and check icons, then either loads the mission's
 * cached cover path or shows a placeholder and asks the listener for a thumbnail. The listener
 * replies through loadCoverImage, which records the path on the mission so later binds reuse it. A
 * click toggles selection before reporting the position to the listener.
 */
package timelapse

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.tpfilelistplaybackexport.bean.TimeLapseMission
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import resources.R

class TimeLapseMissionAdapter(
    private val selectable: Boolean,
    private val viewModel: TimeLapseViewModel,
    private val missionItemListener: MissionItemListener
) : BaseRecyclerViewAdapter() {

    companion object {
        // Payload that only refreshes the checked state of an item
        @JvmField
        val CHECK_CHANGED_PAYLOAD = Any()

        // View tag holding how many times a thumbnail was requested for the item view
        private const val THUMBNAIL_COUNT_TAG = 100663295
        private const val MAX_THUMBNAIL_COUNT = 3
    }

    fun getMissions(): ArrayList<TimeLapseMission> {
        return TimeLapseMissionHolder.missions
    }

    /**
     * The header occupies adapter position 0, so with a header, position 3 maps to data index 2
     * and the header itself maps to -1, which callers reject.
     */
    fun toDataPosition(itemPosition: Int): Int {
        return itemPosition - if (hasHeaderView()) 1 else 0
    }

    override fun getCount(): Int {
        return getMissions().size
    }

    override fun getViewType(position: Int): Int {
        return 0
    }

    fun requestThumbnail(viewHolder: RecyclerView.ViewHolder) {
        // adapterPosition can be -1 when the holder is detached, and that fails the range check
        // below.
        val dataPosition = toDataPosition(viewHolder.adapterPosition)
        if (dataPosition >= 0 && dataPosition < getCount()) {
            val thumbnailCount = viewHolder.itemView.getTag(THUMBNAIL_COUNT_TAG) as? Int ?: 0

            // With a maximum of 3, the counts 0, 1 and 2 trigger a request; from the fourth call
            // on, nothing is requested.
            if (thumbnailCount < MAX_THUMBNAIL_COUNT) {
                missionItemListener.onThumbnailNeeded(viewHolder, dataPosition)
                viewHolder.itemView.setTag(THUMBNAIL_COUNT_TAG, thumbnailCount + 1)
            }
        }
    }

    fun loadCoverImage(viewHolder: RecyclerView.ViewHolder, imagePath: String) {
        val dataPosition = toDataPosition(viewHolder.adapterPosition)
        // Ignores paths that are null or empty, and holders that are not mission holders, such as
        // a header.
        if (viewHolder is MissionViewHolder && dataPosition >= 0 && dataPosition < getCount() && !TextUtils.isEmpty(imagePath)) {
            // Caching the path makes bindMission load it directly next time instead of asking the
            // listener again.
            getMissions()[dataPosition].cachedPath = imagePath
            TPImageLoaderUtil.getInstance().loadImg(
                BaseApplication.getApplication(), imagePath, viewHolder.getCoverImage(),
                TPImageLoaderOptions()
            )
        }
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, itemPosition: Int) {
        if (holder is MissionViewHolder) {
            holder.bindMission(itemPosition)
        }
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val missionView = LayoutInflater.from(parent.context).inflate(R.layout.item_time_lapse_mission, parent, false)
        return MissionViewHolder(missionView)
    }

    /**
     * With no payloads this falls back to a full bind; otherwise only CHECK_CHANGED_PAYLOAD is
     * handled and any other payload leaves the view unchanged.
     */
    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, itemPosition: Int, payloads: MutableList<Any>?) {
        if (payloads == null || payloads.isEmpty()) {
            onBindCustomizeViewHolder(holder, itemPosition)
        } else {
            payloads.forEach { payload ->
                if (payload == CHECK_CHANGED_PAYLOAD && selectable && holder is MissionViewHolder) {
                    holder.setCheckedVisible(viewModel.isSelected(itemPosition))
                }
            }
        }
    }

    inner class MissionViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

        private val coverImage = itemView.findViewById<ImageView>(R.id.mission_item_cover_iv)
        private val checkedIcon = itemView.findViewById<ImageView>(R.id.mission_item_checked_iv)
        private val uncheckedIcon = itemView.findViewById<ImageView>(R.id.mission_item_unchecked_iv)
        private val checkLayout = itemView.findViewById<RelativeLayout>(R.id.mission_item_check_layout)
        private val dateText = itemView.findViewById<TextView>(R.id.mission_item_date_tv)
        private val durationText = itemView.findViewById<TextView>(R.id.mission_item_abstract_num_tv)


        fun bindMission(itemPosition: Int) {
            val viewHolder = this@MissionViewHolder
            val mission = getMissions()[itemPosition]
            TPViewUtils.setText(dateText, mission.getDateRange())
            // The listener is replaced on every bind and captures the position as of this bind.
            TPViewUtils.setOnClickListenerTo(View.OnClickListener {
                handleCheckClick(this@TimeLapseMissionAdapter, itemPosition, viewHolder, it)
            }, itemView)
            if (!TextUtils.isEmpty(mission.cachedPath)) {
                loadCoverImage(viewHolder, mission.cachedPath)
            } else {
                TPViewUtils.setImageDrawable(
                    coverImage,
                    ContextCompat.getDrawable(BaseApplication.getApplication(), R.drawable.mission_cover_placeholder)
                )
                // This request bypasses the per-view counter that requestThumbnail keeps.
                missionItemListener.onThumbnailNeeded(viewHolder, itemPosition)
            }
            setDuration(mission.videoDuration.toInt())
            // When not selectable, the check layout and the unchecked icon are set to GONE and the
            // checked icon is left untouched.
            setCheckModeVisible(selectable)
            if (selectable) {
                setCheckedVisible(viewModel.isSelected(itemPosition))
            }
        }

        fun getCoverImage(): ImageView {
            return coverImage
        }

        fun setCheckModeVisible(visible: Boolean) {
            TPViewUtils.setVisibility(
                if (visible) View.VISIBLE else View.GONE, checkLayout,
                uncheckedIcon
            )
        }

        fun setCheckedVisible(visible: Boolean) {
            TPViewUtils.setVisibility(if (visible) View.VISIBLE else View.GONE, checkedIcon)
        }

        fun setDuration(duration: Int) {
            TPViewUtils.setText(durationText, TPTimeUtils.getDurationString(duration))
        }

    }

    /**
     * The view model is flipped first and the icon is then updated in place, so no rebind is
     * needed; the listener is notified even when selection is off.
     */
    private fun handleCheckClick(adapter: TimeLapseMissionAdapter, itemPosition: Int, viewHolder: MissionViewHolder, view: View) {
        if (adapter.selectable) {
            val checked = adapter.viewModel.isSelected(itemPosition)
            adapter.viewModel.setSelected(itemPosition, !checked)
            viewHolder.setCheckedVisible(!checked)
        }
        adapter.missionItemListener.onItemClicked(itemPosition)
    }

    /**
     * onThumbnailNeeded receives the holder so the reply can be passed back to loadCoverImage,
     * which checks that position again.
     */
    interface MissionItemListener {
        fun onItemClicked(itemPosition: Int)
        fun onThumbnailNeeded(viewHolder: RecyclerView.ViewHolder, dataPosition: Int)
    }
}
