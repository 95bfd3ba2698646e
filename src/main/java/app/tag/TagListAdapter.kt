/*
 * Binds NortaTroBean tags into list rows whose selection, search keyword and filtered data live in
 * the NortaTroManager singleton, read through the manager getter. A full convert styles each row
 * for portrait or landscape and highlights the keyword. It also switches the right-hand bar
 * between remove and detail, depending on whether the tag's channel still exists. selectTag writes
 * the selection to the manager, then sends payload-only updates for the old and new rows, which
 * the three-argument convert handles by resetting just the selected state.
 */
package app.tag

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.nortatro.NortaTroListener

import app.res.ColorRes
import app.motor.DrawableRes
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.text.keyword.KeyWordUtils
import com.jaltatia.tplibcomm.bean.NortaTroBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils

import java.util.Locale

/**
 * Shows the AR tag list; the selection state lives in NortaTroManager.
 */
class TagListAdapter(context: Context, private val listener: NortaTroListener?, layoutRes: Int = LayoutIds.LY_COMMON_ADAPTER_QUICK_VIEW_HOLDER) : BaseRecyclerAdapter<NortaTroBean>(context, layoutRes) {
    /**
     * Obtain tag manager.
     */
    val manager: NortaTroManager
        get() = NortaTroManager.getInstance()

    /**
     * Find selected position.
     */
    fun findSelectedPosition(): Int {
        // Returns -1 when no item is selected, since it asks the manager about each bean in order.
        return this.items.indexOfFirst { bean -> isSelected(bean) };
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return BaseRecyclerViewHolder(
            LayoutInflater.from(this.context)
                .inflate(this.layoutRes, parent, false)
        )
    }

    public override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        // A missing device info, an out-of-range position or a bean without a channel id makes the
        // row return without binding anything.
        val manager = this.manager
        val chnInfo = manager.deviceInfo
                ?: return
        val bean = this.items.getOrNull(position)
            ?: return
        val channelId = bean.chnId
            ?: return
        // Orientation is read on every bind from the item's context and picks each portrait or
        // landscape resource below.
        val isPortrait = !TPScreenUtils.isLandscape(holder.itemView.context)

        TPViewUtils.setBackgroundResource(
            holder.itemView,
            if (isPortrait) DrawableRes.TAG_LIST_ITEM_SELECT_BG
            else DrawableRes.TAG_LIST_ITEM_SELECT_BG_LANDSCAPE)
        TPViewUtils.setSelected(isSelected(bean), holder.itemView)
        // A row click selects the tag, and selectTag then notifies the listener too.
        TPViewUtils.setOnClickListenerTo({ v -> onTagClick(this, bean, v) }, holder.itemView)

        val tvLabel = holder.getView(ViewIds.TV_AR_TAG_LABEL) as TextView?
        if (null != tvLabel) {
            TPViewUtils.setText(tvLabel, this.highlightKeyword(bean.tagName))
            TPViewUtils.setTextColor(tvLabel, ContextCompat.getColor(tvLabel.context,
                if (isPortrait) ColorRes.TAG_LIST_ITEM_TEXT_COLOR
                else ColorRes.TAG_LIST_ITEM_TEXT_COLOR_LANDSCAPE))
        }

        // Deleted bar or configure bar
        val deleted = channelId > chnInfo.maxChannelNumber
        // A channel id above maxChannelNumber counts as deleted. With a maximum of 8, channel 9
        // hides the config bar and gets the offline drawable and a remove bar, while channel 8
        // shows alias and channel text.
        TPViewUtils.setVisibility(if (deleted) View.GONE else View.VISIBLE, holder.getView(
            ViewIds.LL_AR_TAG_ITEM_CONFIG))
        val resDrawableRes: Int
        if (deleted) {
            resDrawableRes = if (isPortrait) DrawableRes.TAG_LIST_OFFLINE_CHN_CONFIG_BG
                else DrawableRes.TAG_LIST_OFFLINE_CHN_CONFIG_BG_LANDSCAPE

        } else {
            val alias = holder.getView(ViewIds.TV_AR_TAG_LABEL_ALIAS) as TextView?
            val alibai = holder.getView(ViewIds.TV_AR_TAG_LABEL_ALIBAI) as TextView?
            resDrawableRes = if (isPortrait) DrawableRes.TAG_LIST_CONFIG_BG
                else DrawableRes.TAG_LIST_CONFIG_BG_LANDSCAPE
            TPViewUtils.setText(alias, chnInfo.alias)
            // The alias comes from the device info, so every live row shows the same alias, while
            // the second text is formatted from this row's channel id.
            TPViewUtils.setText(alibai, context.getString(StringRes.ar_ipc_back_ali_format, channelId))
            val resTextColor = ContextCompat.getColor(context,
                if (isPortrait) ColorRes.TAG_CONFIG_BG_TEXT_COLOR
                else ColorRes.TAG_CONFIG_BG_TEXT_COLOR_LANDSCAPE)
            TPViewUtils.setTextColor(alias, resTextColor)
            TPViewUtils.setTextColor(alibai, resTextColor)
        }
        TPViewUtils.setImageSource(holder.getView(ViewIds.IV_AR_TAG_ITEM_CONFIG), resDrawableRes)

        // Right detail bar depends on whether this channel is offline or not.
        val tvExtra = holder.getView(ViewIds.TV_AR_TAG_EXTRA_DETAIL) as TextView?
        val resExtraBgRes: Int
        val resExtraBgTextRes: Int
        if (deleted) {
            resExtraBgRes = DrawableRes.TAG_LIST_ITEM_REMOVE_BG
            resExtraBgTextRes = StringRes.ar_tag_remove
        } else {
            resExtraBgRes = DrawableRes.TAG_LIST_ITEM_DETAIL_BG
            resExtraBgTextRes = StringRes.ar_tag_detail

        }
        TPViewUtils.setBackgroundResource(tvExtra, resExtraBgRes)
        TPViewUtils.setText(tvExtra, context.getString(resExtraBgTextRes))

        val verticalTrack: View? = holder.getView(ViewIds.VIEW_AR_TAG_BG_TRACK)
        TPViewUtils.setBackgroundColor(verticalTrack, ContextCompat.getColor(context,
            if (isPortrait) ColorRes.TAG_LIST_ITEM_TRACK_COLOR
            else ColorRes.color_line_divider)
        )

        // Detail listener
        TPViewUtils.setOnClickListenerTo({ v -> onTagDetailClick(this, bean, deleted, v) }, tvExtra)
    }

    public override fun convert(holder: BaseRecyclerViewHolder, position: Int, payloads: List<Any?>) {
        super.convert(holder, position, payloads)
        // Only the private marker matches, since Any compares by identity, so other payloads get
        // no extra work here.
        if (payloads.contains(payloadMarker)) {
            val bean = this.items.getOrNull(position)
            if (null != bean) {
                TPViewUtils.setSelected(this.isSelected(bean), holder.itemView)
            }
        }
    }

    /**
     * Check if specified tag is selected in current list.
     */
    private fun isSelected(tag: NortaTroBean): Boolean {
        return this.manager.isSelectedTag(tag)
    }

    /**
     * Highlight the search keyword for current tag.
     */
    private fun highlightKeyword(text: String): SpannableString {
        val keyword = this.manager.searchBean.keyWord
        // KeyWordUtils builds the spannable from the highlight colour; bold is added on top below.
        val ss = KeyWordUtils.matcherSearchKeyWord(ContextCompat.getColor(this.context,
            ColorRes.color_list_search_highlight_color_text), text, keyword)
        // Both sides are lowercased with Locale.ROOT, so the bold span lands on the first
        // case-insensitive match in any device locale; e.g. text Front Door with keyword door
        // gives index 6 and end 10.
        val value = text.lowercase(Locale.ROOT)
        val key = keyword.lowercase(Locale.ROOT)
        val index = value.indexOf(key)
        if (index >= 0) {
            val endIndex = index + keyword.length
            ss.setSpan(StyleSpan(Typeface.BOLD), index, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return ss
    }


    /**
     * Update tag view when notify item data changed.
     */
    fun refreshItem(position: Int) {
        // Out-of-range positions, including -1 from findSelectedPosition, are ignored; the marker
        // payload limits the rebind to the selected state.
        if (position in 0..<this.items.size) {
            notifyItemChanged(position, payloadMarker)
        }
    }

    companion object {
        private val payloadMarker: Any = Any()

        /**
         * Tag item selected.
         */
        private fun onTagClick(adapter: TagListAdapter, bean: NortaTroBean, v: View) {
            adapter.selectTag(bean)
        }

        /**
         * Tag detail clicked: the bar of a deleted tag removes it, the bar of a live tag shows it.
         */
        private fun onTagDetailClick(adapter: TagListAdapter, bean: NortaTroBean, deleted: Boolean, v: View) {
            if (deleted) adapter.listener?.onTagRemoved(bean) else adapter.listener?.onTagClicked(bean)
        }
    }

    /**
     * Select tag and refresh the previous and the new selected item.
     */
    fun selectTag(bean: NortaTroBean?) {
        // Clean previous select tag state.
        val previous = this.findSelectedPosition()
        // The previous position must be found before this write, because findSelectedPosition
        // reads the manager's selection; afterwards that row no longer counts as selected, so
        // refreshing it clears its highlight.
        this.manager.selectedTag = bean
        if (previous in 0..<this.items.size) {
            this.refreshItem(previous)
        }

        // A null bean only clears the selection: no row is highlighted and the listener hears
        // nothing.
        if (null != bean) {
            // Find selected tag position, and only refresh these two items status.
            val now = this.findSelectedPosition()
            if (now in 0..<this.items.size) {
                this.refreshItem(now)
            }

            // Callback tag when needed.
            if (null != this.listener) {
                // A row click therefore reaches onTagClicked, the same callback the detail bar of
                // a live tag uses.
                this.listener.onTagClicked(bean)
            }
        }
    }

    /**
     * Refresh data.
     */
    fun refreshData() {
        // Replaces the rows with the manager's filtered tags, so filter changes in the manager
        // show only after this call.
        this.setData(this.manager.getFilteredTags())
    }
}
