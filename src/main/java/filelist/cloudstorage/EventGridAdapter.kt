/*
 * Grid variant of the cloud event adapter: view type 2 gets a holder that shows a collect button,
 * an AI-generated text line with a feedback button, and a new-record badge. The badge and the
 * reset of cloud records work only when the view model is CloudStorageEventListViewModel2, whose
 * hasCloudRecords flag and last-day start times decide which items count as new; with another view
 * model these steps are skipped. Collect taps go to onCollectClick, and feedback taps send the
 * item's start time to the action listener set after construction.
 */
package filelist.cloudstorage

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.devicehelper.AppUtils
import app.res.ColorRes
import app.ui.binding.DetailPanelBinding
import app.ui.highlight.BaseEventListAdapter
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudEventListItemBean
import com.jaltatia.tplibcomm.bean.EventListItemBean
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class EventGridAdapter(
    viewModel: CloudStorageEventListViewModel,
    isPlaybackActive: Boolean,
    deviceBean: DeviceForDetail?,
    onItemClick: ((EventListItemBean) -> Unit)?,
    private val onCollectClick: ((EventListItemBean) -> Unit)?
) : CloudEventAdapter(viewModel, isPlaybackActive, deviceBean, onItemClick) {
    companion object {
        init {
            MethodTrace.enter(87193)
            MethodTrace.exit(87193)
        }
    }

    init {
        MethodTrace.enter(87176)
        MethodTrace.exit(87176)
    }


    /**
     * Null until setActionListener is called, so a feedback tap before then does nothing.
     */
    private var actionListener: PlaybackTimeListener? = null
    override val isGridMode: Boolean
        get() = true

    fun setActionListener(listener: PlaybackTimeListener?) {
        actionListener = listener
    }

    override fun onSelectedItemChanged(item: EventListItemBean?) {
        MethodTrace.enter(87184)
        val viewModel = this.viewModel as? CloudStorageEventListViewModel2
        // Selecting an item that started within the last day while cloud records are available
        // clears them; a null item's start time is null and matches no entry.
        if (viewModel?.hasCloudRecords() == true && viewModel.getEventStartTimes().contains(item?.startTime)) {
            viewModel.resetCloudRecords()
        }
        MethodTrace.exit(87184)
    }

    override fun onCreateCustomizeViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        MethodTrace.enter(87180)
        // Only view type 2 uses the grid binding; every other type falls back to the parent's
        // holder.
        return if (viewType == 2) {
            GridViewHolder(DetailPanelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            super.onCreateCustomizeViewHolder(parent, viewType)
        }.also {
            MethodTrace.exit(87180)
        }
    }

    inner class GridViewHolder(
        gridViewBinding: DetailPanelBinding
    ) : BaseEventListAdapter.GridViewHolder(gridViewBinding){
        private val collectButton = gridViewBinding.iconSecondary
        private val newRecordIcon = gridViewBinding.iconOctonary
        private val aiTextView = gridViewBinding.subtitleText
        private val aiFeedbackButton = gridViewBinding.iconDenarySecondary

        fun bindAiText(item: EventListItemBean) {
            MethodTrace.enter(87167)
            // Items that are not cloud events return early, leaving the AI text and feedback
            // button as the holder last had them.
            val cloudEvent = item as? CloudEventListItemBean ?: run {
                MethodTrace.exit(87167)
                return
            }
            // AI text needs a device that supports AI analysis in the account and a non-empty
            // message; a null device hides it.
            val shouldShowAi = device?.isSupportAIAnalysisInAccount() == true
                    && cloudEvent.aiGenerateMsg.isNotEmpty()
            if (shouldShowAi) {
                TPViewUtils.setTextColor(
                    aiTextView,
                    ContextCompat.getColor(
                        BaseApplication.instance.applicationContext,
                        if (isEditMode) ColorRes.text_selection_mode else ColorRes.text_default
                    )
                )
                TPViewUtils.setText(aiTextView, AppUtils.formatText(cloudEvent.aiGenerateMsg))
                aiFeedbackButton.setOnClickListener {
                    actionListener?.onTimestamp(item.startTime)
                }
            }
            TPViewUtils.setVisibility(if (shouldShowAi) View.VISIBLE else View.GONE, aiTextView)
            // Feedback also needs a device known not to be another's; a null device gives null ==
            // false, which is false, so the button hides.
            val shouldShowFeedback = shouldShowAi && device?.isOtherDevice() == false
            TPViewUtils.setVisibility(if (shouldShowFeedback) View.VISIBLE else View.GONE, aiFeedbackButton)
            MethodTrace.exit(87167)
        }

        override fun setLoadingVisible(isActiveItem: Boolean) {
            MethodTrace.enter(87163)
            super.setLoadingVisible(isActiveItem)
            val viewModel = this@EventGridAdapter.viewModel as? CloudStorageEventListViewModel2
            // After the parent sets the loading visuals, the badge is forced hidden when no cloud
            // records are available.
            if (viewModel != null && !viewModel.hasCloudRecords()) {
                newRecordIcon.visibility = View.GONE
            }
            MethodTrace.exit(87163)
        }

        override fun setFocusPoint(point: Point) {
            MethodTrace.enter(87152)
            super.setFocusPoint(point)
            // Only a point that maps to an item rebinds that item's AI text.
            getItemAt(point)?.let(::bindAiText)
            MethodTrace.exit(87152)
        }

        /**
         * Does not call the parent; only the collect button's selected state follows the flag.
         */
        override fun setSelectedState(isSelected: Boolean) {
            MethodTrace.enter(87154)
            collectButton.isSelected = isSelected
            MethodTrace.exit(87154)
        }

        override fun bindGridItem(item: EventListItemBean) {
            // As with feedback, a null device makes the check false and hides the collect button.
            MethodTrace.enter(87162)
            // The button is set on every bind, so a recycled holder never keeps the visibility it
            // had before.
            TPViewUtils.setVisibility(
                if (device?.isOtherDevice() == false) View.VISIBLE else View.GONE,
                collectButton
            )
            // The parent's overlay icons, duration and playing layout are hidden in every grid
            // cell.
            TPViewUtils.setVisibility(
                View.GONE,
                collectIcon,
                videoTimeView,
                humanIcon,
                carIcon,
                petIcon,
                playingLayout
            )
            // A new lambda on each bind, so a recycled holder reports the item it now shows.
            collectButton.setOnClickListener { onCollectClick?.invoke(item) }

            // 8 dp in pixels, for example 24 px at a density of 3.
            val margin = TPScreenUtils.dp2px(8, BaseApplication.instance)
            // The cover's margins, whatever layout it sits in (the grid cell's layout holds it in
            // its root, not in a FrameLayout).
            coverView.layoutParams = (coverView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Only the right and bottom margins change; left and top keep their layout values.
                rightMargin = margin
                bottomMargin = margin
            }
            val viewModel = this@EventGridAdapter.viewModel as? CloudStorageEventListViewModel2
            viewModel?.let {
                // The badge shows only when cloud records are available and this item's start time
                // is among the last day's; with another view model type it keeps its old state.
                newRecordIcon.visibility = if (it.hasCloudRecords()) {
                    if (it.getEventStartTimes().contains(item.startTime)) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
            }
            MethodTrace.exit(87162)
        }
    }
}
