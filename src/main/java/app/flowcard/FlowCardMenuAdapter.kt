/*
 * Shows a card's unexpired packages and bags as a RecyclerView list, one row each. Assigning
 * cardInfo rebuilds every list, picks the default package, and refreshes the adapter.
 * onBindViewHolder then fills each row from displayPackages: name and count, icon, validity or
 * renewal text, and an expiry warning colour. Monthly subscriptions get an underlined link whose
 * click passes the package to the OnMenuClickListener. Each method and lambda wraps its work in
 * matching MethodTrace begin and end calls, including on early return.
 */
package app.flowcard

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding7.ItemInfoBinding
import app.res.ColorRes
import app.res.StringRes
import app.velnodor.getDaysUntilEnd
import app.velnodor.isExpired
import app.velnodor.isPackageNotStarted
import app.velnodor.isPortraitOrientation
import com.jaltatia.log.TPLog
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import flowcard.getPackageResId
import flowcard2.FlowCardInfoViewModel
import java.util.Comparator
import tracelog.MethodTrace

class FlowCardMenuAdapter(private val listener: OnMenuClickListener) :
    RecyclerView.Adapter<FlowCardMenuAdapter.PackageViewHolder>() {
    /**
     * Initializers run in text order, so this begin and the end in the later init block bracket
     * the property initializers between them.
     */
    init {
        MethodTrace.begin(64990)
    }

    private val tag = FlowCardMenuAdapter::class.java.simpleName
    /**
     * Unexpired entries from both packageList and bagList, ordered by start date; the default
     * package is chosen from this list.
     */
    val sortedPackages = ArrayList<VelnoDorInfoBean>()
    /**
     * The rows actually shown, so getItemCount and onBindViewHolder read only this list.
     */
    val displayPackages = ArrayList<VelnoDorInfoBean>()
    /**
     * Filled from packageList only, with bags excluded, and kept apart from the other two lists.
     */
    val monthlyPackages = ArrayList<VelnoDorInfoBean>()
    var defaultPackage = VelnoDorInfoBean()
        private set
    var cardInfo = FlowCardInfoBean()
        set(value) {
            // All three lists are cleared before refilling, so assigning a card twice does not
            // duplicate entries.
            MethodTrace.begin(65035)
            field = value
            sortedPackages.clear()
            displayPackages.clear()
            monthlyPackages.clear()
            sortedPackages.addAll(value.packageList.filter { !isExpired(it.endDate) })
            sortedPackages.addAll(value.bagList.filter { !isExpired(it.endDate) })
            // Sorting is skipped for zero or one entry, which also avoids parsing dates
            // needlessly.
            if (sortedPackages.size > 1) {
                sortedPackages.sortWith(StartDateComparator())
            }
            monthlyPackages.addAll(value.packageList.filter { it.isPackageNotStarted() })
            displayPackages.addAll(
                sortedPackages.filter {
                    // The expiry check repeats the one above. Entries with packageStatus 2 are
                    // dropped only when isPortraitOrientation() holds for the card.
                    !isExpired(it.endDate) && !(value.isPortraitOrientation() && it.packageStatus == 2)
                }.sortedWith(LifeTimeComparator())
            )
            defaultPackage = FlowCardInfoViewModel.selectDefaultPackage(sortedPackages)
            // The whole list is redrawn, because the rows may change in any way.
            notifyDataSetChanged()
            MethodTrace.end(65035)
        }

    init {
        MethodTrace.end(64990)
    }

    interface OnMenuClickListener {
        fun onMenuItemClick(velnoDorInfoBeanDetail: VelnoDorInfoBean)
    }

    // Lifetime packages are placed first.
    class LifeTimeComparator : Comparator<VelnoDorInfoBean> {
        override fun compare(o1: VelnoDorInfoBean, o2: VelnoDorInfoBean): Int {
            MethodTrace.begin(64946)
            // Arguments are swapped: with Boolean false < true, a lifetime o1 returns negative and
            // sorts first.
            return compareValues(o2.isLifeTimePackage, o1.isLifeTimePackage).also {
                MethodTrace.end(64946)
            }
        }
    }

    class StartDateComparator : Comparator<VelnoDorInfoBean> {
        override fun compare(o1: VelnoDorInfoBean, o2: VelnoDorInfoBean): Int {
            MethodTrace.begin(64934)
            // Both start dates are parsed again on every comparison, so a sort costs two parses
            // per comparison.
            return compareValues(
                TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", o1.startDate),
                TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", o2.startDate)
            ).also { MethodTrace.end(64934) }
        }
    }

    class PackageViewHolder(val binding: ItemInfoBinding) :
            RecyclerView.ViewHolder(binding.rootLayout) {
        init {
            MethodTrace.begin(64921)
            MethodTrace.end(64921)
        }
    }

    /**
     * Turns yyyyMMdd into yyyy-MM-dd by slicing fixed positions; a string shorter than 8
     * characters throws instead of being formatted.
     */
    private fun formatRenewDate(str: String): String {
        MethodTrace.begin(65088)
        return (str.subSequence(0, 4).toString() + "-" + str.subSequence(4, 6) + "-"
                + str.subSequence(6, 8)).also { MethodTrace.end(65088) }
    }

    private fun getExpiryTextColor(endDate: String, context: Context): Int {
        MethodTrace.begin(65097)
        var color = ContextCompat.getColor(context, ColorRes.normalText)
        try {
            // Only NumberFormatException is caught here; other failures reach the caller.
            val expiryDate = TPTimeUtils.getDateInGMTByTimeZone("yyyyMMdd", endDate)
            // Dates within three days are highlighted.
            if (expiryDate.time - TPTimeUtils.getCalendarInGMTByTimeZone().time.time <= 3 * 24 * 60 * 60 * 1000L) {
                color = ContextCompat.getColor(context, ColorRes.warningText)
            }
        } catch (ex: NumberFormatException) {
            TPLog.e(tag, ex.toString())
        }
        MethodTrace.end(65097)
        return color
    }

    override fun getItemCount(): Int {
        MethodTrace.begin(65038)
        return displayPackages.size.also { MethodTrace.end(65038) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PackageViewHolder {
        MethodTrace.begin(65042)
        val binding = ItemInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PackageViewHolder(binding).also {
            MethodTrace.end(65042)
        }
    }

    override fun onBindViewHolder(
        holder: PackageViewHolder,
        position: Int
    ) {
        MethodTrace.begin(65082)
        // getOrNull skips a position that is out of range, for example after the lists change
        // before this bind runs.
        val packageInfo = displayPackages.getOrNull(position)
        if (packageInfo == null) {
            MethodTrace.end(65082)
            return
        }
        holder.binding.apply {
            // A count above 1 appends the formatted suffix; 0 or 1 shows the bare name.
            descText.text = if (packageInfo.number > 1) {
                packageInfo.packageName + holder.binding.rootLayout.context.getString(
                    StringRes.packageCountSuffix,
                    packageInfo.number
                )
            } else {
                packageInfo.packageName
            }
            iconImage.setImageResource(getPackageResId(packageInfo))
            TPViewUtils.setVisibility(if (packageInfo.packageStatus == 2) View.VISIBLE else View.GONE, valueText)
            if (packageInfo.isMonthlySubscription) {
                subtitleText.text = holder.binding.rootLayout.context.getString(
                    StringRes.validUntilDate,
                    formatRenewDate(packageInfo.renewDate)
                )
                val text = SpannableString(rootLayout.resources.getString(StringRes.closeAutomaticRenewal))
                // The underline covers the whole string, from 0 to its length.
                text.setSpan(UnderlineSpan(), 0, text.length, 0)
                titleText.text = text
                // Views are recycled, so each branch sets titleText's visibility and
                // subtitleText's colour explicitly rather than relying on the previous row.
                TPViewUtils.setVisibility(View.VISIBLE, titleText)
                titleText.setOnClickListener {
                    MethodTrace.begin(65100)
                    // The click captures this row's packageInfo, so a rebind replaces the listener
                    // with the new row's item.
                    listener.onMenuItemClick(packageInfo)
                    MethodTrace.end(65100)
                }
                subtitleText.text = holder.binding.rootLayout.context.getString(
                    StringRes.subscriptionEndDate,
                    formatRenewDate(packageInfo.endDate)
                )
                subtitleText.setTextColor(ContextCompat.getColor(rootLayout.context, ColorRes.normalText))
            } else {
                TPViewUtils.setVisibility(View.GONE, titleText)
                subtitleText.setTextColor(getExpiryTextColor(packageInfo.endDate, holder.binding.rootLayout.context))
                // This overrides the colour from getExpiryTextColor when getDaysUntilEnd() is 3 or
                // less, so either check can turn the text to the warning colour.
                if (packageInfo.getDaysUntilEnd() <= 3) {
                    subtitleText.setTextColor(
                        ContextCompat.getColor(
                            rootLayout.context,
                            ColorRes.warningText
                        )
                    )
                }
                TPViewUtils.setText(
                    subtitleText,
                    if (packageInfo.isLifeTimePackage) rootLayout.context.getString(
                        StringRes.lifetimeValid
                    ) else holder.binding.rootLayout.context.getString(
                        StringRes.validUntilDate,
                        formatRenewDate(packageInfo.endDate)
                    )
                )
            }
        }
        MethodTrace.end(65082)
    }
}
