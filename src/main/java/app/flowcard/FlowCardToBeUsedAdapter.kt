/*
 * Feeds a RecyclerView with the packages of a FlowCardInfoBean that have not started yet, one row
 * each. setFlowCardInfo filters packageList into comingList and sorts it by start date.
 * getItemCount, bindItem and the per-holder click listener all index into that list, so they must
 * agree with its current contents. upgradeableItems is read on each bind to show or hide a row's
 * status text. Taps go out through two optional listener interfaces and are dropped while those
 * are unset.
 */
package app.flowcard

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding7.ItemDetailBinding
import app.res.StringRes
import flowcard.getPackageResId
import com.jaltatia.log.TPLog
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.tpserviceimplmodule.bean.FlowCardUpgradeableItemBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import app.velnodor.isPackageNotStarted
import tracelog.MethodTrace

class FlowCardToBeUsedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class FlowCardViewHolder(val binding: ItemDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            MethodTrace.enter(64577)
            MethodTrace.exit(64577)
        }
    }

    // Orders packages by their start date.
    private class StartDateComparator : Comparator<VelnoDorInfoBean> {
        /**
         * compareValues orders a null parsed date before any non-null one. The result only decides
         * order for a stable sort, so equal start dates keep their order from the package list.
         */
        override fun compare(o1: VelnoDorInfoBean, o2: VelnoDorInfoBean): Int {
            MethodTrace.enter(64581)
            val compare = compareValues(
                TPTimeUtils.getDateInGMTByTimeZone(
                    "yyyyMMdd",
                    o1.startDate
                ), TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", o2.startDate)
            )
            MethodTrace.exit(64581)
            return compare
        }
    }

    interface ItemClickListener {
        fun onItemClick(info: VelnoDorInfoBean)
    }

    interface RenewClickListener {
        fun onRenewClick(info: VelnoDorInfoBean)
    }

    /**
     * The construction trace opens here and closes in the last init block, so it brackets the
     * property initializers declared between them, which run in source order.
     */
    init {
        MethodTrace.enter(64587)
    }

    private val TAG = FlowCardToBeUsedAdapter::class.java.simpleName

    private var flowCardInfo: FlowCardInfoBean? = null
    var itemClickListener: ItemClickListener? = null
    var renewListener: RenewClickListener? = null

    private val comingList: ArrayList<VelnoDorInfoBean> = ArrayList<VelnoDorInfoBean>()

    /**
     * Setting a new list rebinds every row, because each row's status text visibility depends on
     * it.
     */
    var upgradeableItems: List<FlowCardUpgradeableItemBean> = emptyList()
        set(value) {
            MethodTrace.enter(64602)
            field = value
            notifyDataSetChanged()
            MethodTrace.exit(64602)
        }

    init {
        MethodTrace.exit(64587)
    }

    /**
     * Returns true only when the list is non-empty, the item is not a monthly subscription, and
     * some entry's id equals the item's packageId; the loop stops at the first match. A
     * NumberFormatException raised during the check is logged and the item is reported as not
     * upgradeable.
     */
    private fun isUpgradeable(item: VelnoDorInfoBean): Boolean {
        var isUpgradeable = false
        MethodTrace.enter(64655)
        try {
            if (upgradeableItems.isNotEmpty() && !item.isMonthlySubscription) {
                for (upgradeableItem in upgradeableItems) {
                    if (item.packageId == upgradeableItem.id) {
                        isUpgradeable = true
                        break
                    }
                }
            }
        } catch (e: NumberFormatException) {
            TPLog.e(TAG, e.toString())
        }
        MethodTrace.exit(64655)
        return isUpgradeable
    }

    // Turns yyyyMMdd into yyyy-MM-dd.
    private fun formatDate(date: String): String {
        MethodTrace.enter(64638)
        // Takes characters 0–3, 4–5 and 6–7. Anything past the eighth character is dropped, and a
        // string shorter than eight characters throws an index exception.
        val year = date.subSequence(0, 4)
        val month = date.subSequence(4, 6)
        val day = date.subSequence(6, 8)
        val formatDate = "$year-$month-$day"
        MethodTrace.exit(64638)
        return formatDate
    }

    fun bindItem(holder: FlowCardViewHolder, position: Int) {
        MethodTrace.enter(64629)
        val item: VelnoDorInfoBean = comingList[position]

        val layoutBinding = holder.binding

        layoutBinding.valueText.text = item.packageName
        val resources = layoutBinding.root.resources
        layoutBinding.subtitleText.text = resources.getString(
            StringRes.flow_card_package_start_date,
            formatDate(item.startDate)
        )

        layoutBinding.arrowImage.setImageResource(getPackageResId(item))

        // GONE rather than INVISIBLE, so rows without an upgrade reserve no space for the label.
        layoutBinding.statusText.visibility = if (isUpgradeable(item)) View.VISIBLE else View.GONE
        val labelTv = layoutBinding.timeText
        if (item.isMonthlySubscription) {
            TPViewUtils.setVisibility(View.VISIBLE, labelTv)
            // The listener is replaced on every bind, so the captured item matches the position
            // just bound. In the non-monthly branch the old listener remains, but the label is
            // hidden.
            labelTv.setOnClickListener {
                renewListener?.onRenewClick(item)
            }
            val text = resources.getString(StringRes.flow_card_package_close_automatic_renewal)
            val ss = SpannableString(text)
            val span = UnderlineSpan()
            ss.setSpan(span, 0, text.length, 0)
            labelTv.text = ss
        } else {
            TPViewUtils.setVisibility(View.GONE, labelTv)
        }
        MethodTrace.exit(64629)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(64633)
        val itemCount: Int = comingList.size
        MethodTrace.exit(64633)
        return itemCount
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): FlowCardViewHolder {
        MethodTrace.enter(64610)
        val binding = app.binding7.ItemDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = FlowCardViewHolder(binding)
        binding.statusText.setOnClickListener {
            // Reads the position at click time instead of capturing it at creation, since holders
            // are reused across positions. A click on a holder with no adapter position is ignored.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                itemClickListener?.onItemClick(comingList[position])
            }
        }
        MethodTrace.exit(64610)
        return holder
    }

    fun setFlowCardInfo(info: FlowCardInfoBean?) {
        MethodTrace.enter(64600)
        this.flowCardInfo = info
        // A null info is stored but leaves comingList and the displayed rows unchanged, with no
        // refresh.
        if (info != null) {
            this.comingList.clear()
            info.packageList.forEach {
                if (it.isPackageNotStarted()) {
                    comingList.add(it)
                }
            }
            // Sorting is skipped for zero or one entries, where order cannot change. sortWith is
            // stable, so packages with the same start date stay in packageList order.
            if (comingList.size > 1) {
                comingList.sortWith(StartDateComparator())
            }
            notifyDataSetChanged()
        }
        MethodTrace.exit(64600)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(64670)
        // The cast holds because onCreateViewHolder only ever creates FlowCardViewHolder; viewType
        // is not used.
        val holderToBeUsed = holder as FlowCardViewHolder
        bindItem(holderToBeUsed, position)
        MethodTrace.exit(64670)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(64668)
        val holder = createItemViewHolder(parent, viewType)
        MethodTrace.exit(64668)
        return holder
    }
}
