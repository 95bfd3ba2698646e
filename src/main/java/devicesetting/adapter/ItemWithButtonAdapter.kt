/*
 * Shows a list of ItemWithDescAndBtn rows, each with a name, a description and one action button.
 * A click on the button goes to whichever of five optional listeners matches the row's
 * contentBtnType. onCreateViewHolder inflates one layout for every row, and onBindViewHolder hands
 * off to bindItem, which resets the row's views and then lets bindButton swap in a status look for
 * the RE_ADD_IPC and REVALIDATE_IPC types. Listeners sit in fields filled by the setters and are
 * read only when a click happens, so they can be set or cleared after rows are bound.
 */
package devicesetting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdevicesettingimplmodule.bean.BtnActionStatus
import com.jaltatia.tpdevicesettingimplmodule.bean.ContentBtnType
import com.jaltatia.tpdevicesettingimplmodule.bean.ItemWithDescAndBtn
import com.jaltatia.util.TPViewUtils
import app.res.ResourceIds
import app.res.ResourceIds2
import app.res.ViewIds
import tracelog.MethodTrace

class ItemWithButtonAdapter(mItemList: List<ItemWithDescAndBtn>) : RecyclerView.Adapter<ItemWithButtonAdapter.ItemWithButtonViewHolder>() {
    /**
     * Each listener is optional: when a field is null, the matching button click does nothing,
     * because every handler checks for null before calling.
     */
    private var channelClickListener: ChannelClickListener? = null
    private var channelNameClickListener: ChannelNameClickListener? = null
    private var channelSecondaryClickListener: ChannelSecondaryClickListener? = null
    private var channelNameSecondaryClickListener: ChannelNameSecondaryClickListener? = null
    private var generalClickListener: GeneralClickListener? = null

    /**
     * Holds the three child views, found once per inflated row, so bindItem can reuse them without
     * further lookups when the row is recycled.
     */
    class ItemWithButtonViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val button: Button
        val descTv: TextView
        val nameTv: TextView

        init {
            MethodTrace.enter(98577)
            this.nameTv = view.findViewById(ViewIds.detect_item_with_btn_name_tv)
            this.descTv = view.findViewById(ViewIds.detect_item_with_btn_desc_tv)
            this.button = view.findViewById(ViewIds.detect_item_with_btn_btn)
            MethodTrace.exit(98577)
        }
    }

    /**
     * Called with the row's chnID when a RE_ADD_IPC button is pressed.
     */
    fun interface ChannelClickListener {
        fun onChannelClick(chnId: Int)
    }

    /**
     * Receives chnID and name for REVALIDATE_IPC buttons.
     */
    fun interface ChannelNameClickListener {
        fun onChannelNameClick(chnId: Int, name: String)
    }

    /**
     * Receives chnID and name for ENCRYPT_IPC buttons.
     */
    fun interface ChannelNameSecondaryClickListener {
        fun onChannelNameSecondaryClick(chnId: Int, name: String)
    }

    /**
     * Receives only chnID, for SET_UP_OSD buttons.
     */
    fun interface ChannelSecondaryClickListener {
        fun onChannelSecondaryClick(chnId: Int)
    }

    /**
     * Takes no row data and serves VIEW_HELP buttons, so every help button raises the same call.
     */
    fun interface GeneralClickListener {
        fun onGeneralClick()
    }

    /**
     * Backing list for getItemCount and bindItem; setItemList replaces it as a whole rather than
     * editing it in place.
     */
    private var itemList: List<ItemWithDescAndBtn>

    init {
        MethodTrace.enter(98579)
        this.itemList = mItemList
        MethodTrace.exit(98579)
    }

    /**
     * Applies the item's status on top of the defaults that bindItem has just set, so it must run
     * after them. With status NONE the button keeps its contentBtnType text. Any other status
     * replaces the text with the status text, changes gravity and background, and sets the
     * description's visibility to 8, which bindItem resets to 0 on the next bind.
     */
    fun bindButton(holder: ItemWithButtonViewHolder, itemWithDescAndBtn: ItemWithDescAndBtn) {
        MethodTrace.enter(98583)
        if (itemWithDescAndBtn.status == BtnActionStatus.NONE) {
            holder.button.setText(itemWithDescAndBtn.contentBtnType.text)
        } else {
            val button: Button = holder.button
            button.setText(itemWithDescAndBtn.status.text)
            button.setGravity(8388629)
            button.setBackgroundResource(ResourceIds.btn_status_bg)
            TPViewUtils.setVisibility(8, holder.descTv)
        }
        MethodTrace.exit(98583)
    }

    /**
     * Each handler looks up the listener at click time through the adapter passed in, so a
     * listener registered after binding still gets clicks from rows already on screen; the view
     * argument is not used.
     */
    private fun handleChannelClick(adapter: ItemWithButtonAdapter, itemWithDescAndBtn: ItemWithDescAndBtn, v: View?) {
        MethodTrace.enter(98585)
        val channelClickListener = adapter.channelClickListener
        if (channelClickListener != null) {
            channelClickListener.onChannelClick(itemWithDescAndBtn.chnID)
        }
        MethodTrace.exit(98585)
    }

    private fun handleChannelNameClick(adapter: ItemWithButtonAdapter, itemWithDescAndBtn: ItemWithDescAndBtn, v: View?) {
        MethodTrace.enter(98586)
        val channelNameClickListener = adapter.channelNameClickListener
        if (channelNameClickListener != null) {
            channelNameClickListener.onChannelNameClick(itemWithDescAndBtn.chnID, itemWithDescAndBtn.name)
        }
        MethodTrace.exit(98586)
    }

    private fun handleChannelNameSecondaryClick(adapter: ItemWithButtonAdapter, itemWithDescAndBtn: ItemWithDescAndBtn, v: View?) {
        MethodTrace.enter(98589)
        val channelNameSecondaryClickListener = adapter.channelNameSecondaryClickListener
        if (channelNameSecondaryClickListener != null) {
            channelNameSecondaryClickListener.onChannelNameSecondaryClick(itemWithDescAndBtn.chnID, itemWithDescAndBtn.name)
        }
        MethodTrace.exit(98589)
    }

    private fun handleChannelSecondaryClick(adapter: ItemWithButtonAdapter, itemWithDescAndBtn: ItemWithDescAndBtn, v: View?) {
        MethodTrace.enter(98588)
        val channelSecondaryClickListener = adapter.channelSecondaryClickListener
        if (channelSecondaryClickListener != null) {
            channelSecondaryClickListener.onChannelSecondaryClick(itemWithDescAndBtn.chnID)
        }
        MethodTrace.exit(98588)
    }

    private fun handleGeneralClick(adapter: ItemWithButtonAdapter, v: View?) {
        MethodTrace.enter(98587)
        val generalClickListener = adapter.generalClickListener
        if (generalClickListener != null) {
            generalClickListener.onGeneralClick()
        }
        MethodTrace.exit(98587)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(98582)
        val size: Int = this.itemList.size
        MethodTrace.exit(98582)
        return size
    }

    /**
     * Text, gravity, background and visibility are reset first because holders are recycled.
     * Otherwise a row could keep a previous row's status text, status background or a view whose
     * visibility was set to 8.
     */
    fun bindItem(holder: ItemWithButtonViewHolder, position: Int) {
        MethodTrace.enter(98581)
        val itemWithDescAndBtn: ItemWithDescAndBtn = this.itemList.get(position)
        holder.nameTv.setText(itemWithDescAndBtn.name)
        holder.descTv.setText(itemWithDescAndBtn.desc)
        holder.button.setText(itemWithDescAndBtn.contentBtnType.text)
        holder.button.setGravity(17)
        holder.button.setBackgroundResource(ResourceIds.btn_action_bg)
        TPViewUtils.setVisibility(0, holder.descTv, holder.button)
        // Each branch installs a click listener that captures the item bound here, so the chnID
        // and name sent out belong to this row.
        val adapter = this
        // For example, a REVALIDATE_IPC item with a status other than NONE shows its status text
        // with the description's visibility set to 8. Its button still reports chnID and name to
        // the ChannelNameClickListener.
        when (itemWithDescAndBtn.contentBtnType) {
            ContentBtnType.RE_ADD_IPC -> {
                bindButton(holder, itemWithDescAndBtn)
                holder.button.setOnClickListener({ view -> handleChannelClick(adapter, itemWithDescAndBtn, view) })
            }
            ContentBtnType.VIEW_HELP -> holder.button.setOnClickListener({ view -> handleGeneralClick(adapter, view) })
            ContentBtnType.SET_UP_OSD -> {
                holder.button.setOnClickListener({ view -> handleChannelSecondaryClick(adapter, itemWithDescAndBtn, view) })
            }
            ContentBtnType.ENCRYPT_IPC -> {
                holder.button.setOnClickListener({ view -> handleChannelNameSecondaryClick(adapter, itemWithDescAndBtn, view) })
            }
            ContentBtnType.REVALIDATE_IPC -> {
                bindButton(holder, itemWithDescAndBtn)
                holder.button.setOnClickListener({ view -> handleChannelNameClick(adapter, itemWithDescAndBtn, view) })
            }
            // A NONE type sets the button's visibility to 8, leaving only the name and
            // description.
            ContentBtnType.NONE -> TPViewUtils.setVisibility(8, holder.button)
            else -> {
            }
        }
        MethodTrace.exit(98581)
    }

    /**
     * The view type argument is ignored because all rows share one layout. It is inflated with
     * attachToRoot false so that RecyclerView attaches it itself.
     */
    fun createItemViewHolder(parent: ViewGroup, i: Int): ItemWithButtonViewHolder {
        MethodTrace.enter(98580)
        val view: View = LayoutInflater.from(parent.getContext()).inflate(ResourceIds2.detect_item_with_btn, parent, false)
        val itemWithButtonViewHolder = ItemWithButtonViewHolder(view)
        MethodTrace.exit(98580)
        return itemWithButtonViewHolder
    }

    override fun onBindViewHolder(holder: ItemWithButtonViewHolder, position: Int) {
        MethodTrace.enter(98591)
        bindItem(holder, position)
        MethodTrace.exit(98591)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ItemWithButtonViewHolder {
        MethodTrace.enter(98590)
        val createItemViewHolder: ItemWithButtonViewHolder = createItemViewHolder(parent, i)
        MethodTrace.exit(98590)
        return createItemViewHolder
    }

    /**
     * Swaps in the new list and refreshes every row; no diffing is done, so the whole visible list
     * rebinds.
     */
    fun setItemList(dataList: List<ItemWithDescAndBtn>) {
        MethodTrace.enter(98584)
        itemList = dataList
        notifyDataSetChanged()
        MethodTrace.exit(98584)
    }

    /**
     * Passing null clears the listener; the matching buttons still show, but their clicks are then
     * ignored.
     */
    fun setChannelClickListener(listener: ChannelClickListener?) {
        this.channelClickListener = listener
    }

    fun setChannelNameSecondaryClickListener(listener: ChannelNameSecondaryClickListener?) {
        this.channelNameSecondaryClickListener = listener
    }

    fun setChannelSecondaryClickListener(listener: ChannelSecondaryClickListener?) {
        this.channelSecondaryClickListener = listener
    }

    fun setGeneralClickListener(listener: GeneralClickListener?) {
        this.generalClickListener = listener
    }

    fun setChannelNameClickListener(listener: ChannelNameClickListener?) {
        this.channelNameClickListener = listener
    }
}
