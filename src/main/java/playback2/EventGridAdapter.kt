/*
 * Grid-mode variant of the event cover adapter for local highlight events. It builds its own grid
 * holder for view type 2 and leaves every other view type to the parent. A change in selection
 * refreshes the manager passed in as listener, and cover paths come from the view model. Each grid
 * holder shows the collect button only for the device's own events and hides the parent's
 * timestamp, duration and tag icons. It also shows a new-record badge for the event matching the
 * manager's last timestamp and a hint for playback events that are close to expiring.
 */
package playback2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DetailPanelBinding
import app.ui.highlight.BaseEventListAdapter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.string.toIntSafe
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.tplibcomm.bean.PlaybackEventListItemBean
import com.jaltatia.util.TPViewUtils
import v7.HighlightStringIds

internal class EventGridAdapter(
    viewModel: LocalHighlightEventListViewModel,
    isFullScreen: Boolean, deviceDetail: DeviceForDetail?,
    clickListener: ((EventListItemBean) -> Unit)?,
    private val listener: LocalHighlightEventListManager,
) : EventCoverAdapter(viewModel, enableHeaders = isFullScreen, deviceDetail = deviceDetail, onItemClickListener = clickListener) {

    companion object {
        /**
         * View type served by this class; any other value goes to the parent's holder factory.
         */
        private const val VIEW_TYPE_GRID_ITEM = 2
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_GRID_ITEM) {
            GridViewHolder(
                gridViewBinding = DetailPanelBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
        } else {
            super.onCreateCustomizeViewHolder(parent, viewType)
        }
    }

    /**
     * The bean is ignored, so every selection change triggers a full refresh on the manager.
     */
    override fun onSelectedItemChanged(bean: EventListItemBean?) {
        listener.refresh()
    }

    override fun getCoverImagePath(event: EventListItemBean): String {
        // Returns an empty string when the view model is not a LocalHighlightEventListViewModel or
        // when it builds no path.
        return (viewModel as? LocalHighlightEventListViewModel)?.buildCoverImagePath(event).orEmpty()
    }

    override val isGridMode: Boolean get() = true

    inner class GridViewHolder(gridViewBinding: DetailPanelBinding) :
        BaseEventListAdapter.GridViewHolder(gridViewBinding) {

        val collectButton: ImageView = gridViewBinding.iconSecondary
        val newRecordIcon: ImageView = gridViewBinding.iconOctonary
        val expireTimeHint: TextView = gridViewBinding.valueText

        /**
         * Selection is shown only through the collect button's selected flag.
         */
        override fun setSelectedState(isSelected: Boolean) {
            collectButton.isSelected = isSelected
        }

        override fun setLoadingVisible(isLoading: Boolean) {
            super.setLoadingVisible(isLoading)
            // Runs after the parent's loading handling, so the new-record icon stays hidden
            // whenever pet highlights are off.
            if (!listener.isPetHighlightEnabled()) {
                TPViewUtils.setVisibility(View.GONE, newRecordIcon)
            }
        }

        override fun bindGridItem(event: EventListItemBean) {
            // A null device counts as not matching here, so the collect button is hidden and gets
            // no click handler.
            if (device?.isOtherDevice() == false) {
                TPViewUtils.setVisibility(View.VISIBLE, collectButton)
                collectButton.setOnClickListener {
                    listener.addEvent(event)
                }
            } else {
                TPViewUtils.setVisibility(View.GONE, collectButton)
            }
            TPViewUtils.setVisibility(
                View.GONE,
                timestampView,
                videoTimeView,
                humanIcon,
                carIcon,
                petIcon,
                collectIcon,
            )
            // The 8dp value is converted to pixels, and the layout params are assigned back so the
            // view picks up the new margins.
            val margin = TPScreenUtils.dp2px(8, BaseApplication.instance)
            (playingLayout.layoutParams as FrameLayout.LayoutParams).apply {
                rightMargin = margin
                bottomMargin = margin
            }.let {
                playingLayout.layoutParams = it
            }
            // A record is new only when its start time equals the manager's last timestamp and pet
            // highlights are enabled.
            val isNewRecord = event.startTime == listener.getLastTimestamp() && listener.isPetHighlightEnabled()
            TPViewUtils.setVisibility(if (isNewRecord) View.VISIBLE else View.GONE, newRecordIcon)

            // Only playback events control the expiry hint; other event types leave it as it was.
            when (event) {
                is PlaybackEventListItemBean -> {
                    // Missing values or values that fail to parse hide the hint.
                    event.expiredIn?.toIntSafe()?.let { expiredDay ->
                        TPViewUtils.setVisibility(if (expiredDay in 1..4) View.VISIBLE else View.GONE, expireTimeHint)
                        // A value of 1 shows the "today" text, and any other value shows the days
                        // text with one less, so 3 shows 2. The hint is visible only for values
                        // from 1 to 4.
                        TPViewUtils.setText(
                            expireTimeHint,
                            if (expiredDay == 1) BaseApplication.instance.getString(HighlightStringIds.expire_today_hint)
                            else BaseApplication.instance.getString(HighlightStringIds.expire_days_hint, expiredDay - 1),
                        )
                        (expireTimeHint.layoutParams as ConstraintLayout.LayoutParams).apply {
                            // The 4dp gap leaves room beside the new-record badge when it is
                            // shown.
                            rightMargin = TPScreenUtils.dp2px(if (isNewRecord) 4 else 0)
                        }.let {
                            expireTimeHint.layoutParams = it
                        }
                    } ?: TPViewUtils.setVisibility(View.GONE, expireTimeHint)
                }
            }
        }
    }
}
