/*
 * Shows a popup action sheet that lists quick replies by audioName in a vertical RecyclerView. The
 * constructor inflates the popup layout, and the init block then builds the list and hooks up
 * clicks on the mask and on cancel. Either of those dismisses the popup, and every dismissal is
 * passed on to DismissListener. Tapping a row passes its position to ItemClickListener, and the
 * popup does not close itself on an item tap.
 */
package app.ui

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenRes
import res.LayoutIds
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow
import tracelog.MethodTrace

class QuickReplyPopupWindow(context: Context, private val quickReplies: List<AudioRingtoneAdjustBean>, private val dismissListener: DismissListener?, private val itemClickListener: ItemClickListener?) : BaseActionSheetPopupWindow(
    LayoutInflater.from(context).inflate(LayoutIds.popup_quick_reply, null), -1, -1), PopupWindow.OnDismissListener, View.OnClickListener {

    /**
     * Gives the base action sheet its mask view and menu view from the inflated layout.
     */
    override fun getMaskView(): View {
        MethodTrace.enter(47770)
        val view = contentView.findViewById<View>(ViewIds.quick_reply_mask_view)
        MethodTrace.exit(47770)
        return view
    }

    override fun getMenuView(): View {
        MethodTrace.enter(47769)
        val view = contentView.findViewById<View>(ViewIds.quick_reply_content_layout)
        MethodTrace.exit(47769)
        return view
    }

    override fun onClick(v: View) {
        MethodTrace.enter(47763)
        // Every click is reported to TrackProxy first, including clicks that do not dismiss.
        TrackProxy.instance.onViewClicked(v)
        when(v.id){
            ViewIds.quick_reply_mask_view ,ViewIds.quick_reply_cancel_tv ->{
                dismiss()
            }
        }
        MethodTrace.exit(47763)
    }

    /**
     * Runs after the superclass constructor has set contentView, which setupList and bindListeners
     * both look up.
     */
    init {
        MethodTrace.enter(47728)
        init()
        MethodTrace.exit(47728)
    }

    private fun init() {
        MethodTrace.enter(47732)
        setupList()
        bindListeners()
        MethodTrace.exit(47732)
    }

    private fun setupList() {
        MethodTrace.enter(47748)
        val adapter = QuickReplyAdapter(quickReplies, itemClickListener)
        val list = contentView.findViewById<RecyclerView>(ViewIds.quick_reply_recycler_view)
        list.layoutManager = LinearLayoutManager(list.context)
        list.addItemDecoration(QuickReplyItemDecoration())
        list.adapter = adapter
        MethodTrace.exit(47748)
    }

    private fun bindListeners() {
        MethodTrace.enter(47754)
        // The popup registers itself as its own dismiss listener through the superclass, so
        // onDismiss can pass the event on to the external listener.
        super@QuickReplyPopupWindow.setOnDismissListener(this)
        contentView.findViewById<View>(ViewIds.quick_reply_mask_view).setOnClickListener(this)
        contentView.findViewById<TextView>(ViewIds.quick_reply_cancel_tv).setOnClickListener(this)
        MethodTrace.exit(47754)
    }

    override fun onDismiss() {
        MethodTrace.enter(47767)
        val dismissListener = dismissListener
        dismissListener?.onDismiss()
        MethodTrace.exit(47767)
    }

    class QuickReplyItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(47706)
            super.getItemOffsets(outRect, view, parent, state)
            // Every item gets bottom spacing, and only the first also gets top spacing. This makes
            // each gap, including the one above the first row, one spacing unit.
            outRect.bottom = parent.resources.getDimensionPixelOffset(DimenRes.quick_reply_item_spacing)
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = parent.resources.getDimensionPixelOffset(DimenRes.quick_reply_item_spacing)
            }
            MethodTrace.exit(47706)
        }
    }

    private inner class QuickReplyAdapter(private val items: List<AudioRingtoneAdjustBean>, private val listener: ItemClickListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(47659)
            val viewHolder = QuickReplyViewHolder(LayoutInflater.from(parent.context).inflate(LayoutIds.item_quick_reply, parent, false))
            MethodTrace.exit(47659)
            return viewHolder
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(47670)
            val itemCount = items.size
            MethodTrace.exit(47670)
            return itemCount
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(47684)
            bindItem(holder as QuickReplyViewHolder, position)
            MethodTrace.exit(47684)
        }

        private fun bindItem(holder: QuickReplyViewHolder, position: Int) {
            MethodTrace.enter(47668)
            holder.nameText?.text = items[position].audioName
            holder.itemView.setOnClickListener {
                MethodTrace.enter(47675)
                // The bind-time position stays valid because this adapter is never told its list
                // has changed.
                listener?.onItemClick(position)
                MethodTrace.exit(47675)
            }
            MethodTrace.exit(47668)
        }
    }

    private inner class QuickReplyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is nullable. If the item layout lacks the id, the safe call in bindItem leaves the
         * text unset instead of failing.
         */
        val nameText: TextView?

        init {
            MethodTrace.enter(47635)
            nameText = itemView.findViewById(ViewIds.quick_reply_item_tv)
            MethodTrace.exit(47635)
        }
    }

    /**
     * Called whenever the popup is dismissed, by mask, by cancel or by the base class.
     */
    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Receives the position of the tapped row in the list passed to the constructor.
     */
    interface ItemClickListener {
        fun onItemClick(pos: Int)
    }
}
