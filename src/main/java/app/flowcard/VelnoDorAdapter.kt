/*
 * Binds a list of flow package records to RecyclerView rows built from ProgressRowBinding.
 * onCreateViewHolder inflates a row through createItemViewHolder, and onBindViewHolder hands each
 * position to bindItem. bindItem fills in the name, the usage text with its highlighted amounts, a
 * usage progress bar, the start and end dates and an icon. Only the first row also shows a header,
 * and its text depends on tipType. The adapter reads the list it was given directly, both for its
 * size and for its items at bind time.
 */
package app.flowcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding7.ProgressRowBinding
import app.res.ColorRes
import app.res.StringRes
import app.velnodor.dateTo
import tracelog.MethodTrace
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import com.jaltatia.util.TPViewUtils
import flowcard.getFlowSizePrefix
import flowcard.getFlowSizeSuffix
import flowcard.getPackageResId

class VelnoDorAdapter(private val packageInfoList: ArrayList<VelnoDorInfoBean>, private val tipType: Int) :
    RecyclerView.Adapter<VelnoDorAdapter.VelnoDorViewHolder>() {
    init {
        MethodTrace.enter(64824)
        MethodTrace.exit(64824)
    }

    class VelnoDorViewHolder(val binding: ProgressRowBinding) : RecyclerView.ViewHolder(binding.getRootLayout())

    private fun bindItem(holder: VelnoDorViewHolder, position: Int) {
        MethodTrace.enter(64901)
        /**
         * Positions outside the list leave the row untouched and return early, with the trace
         * still closed.
         */
        if (position < 0 || position >= packageInfoList.size) {
            MethodTrace.exit(64901)
            return
        }
        val velnoDorInfoBean = packageInfoList[position]
        val binding = holder.binding
        val textView = binding.statusView
        /**
         * The header appears only on row 0. tipType 0 or 1 picks a string, and any other value
         * gives an empty but visible text. Other rows hide the header so that recycled views do
         * not keep it.
         */
        if (position == 0) {
            textView.visibility = View.VISIBLE
            textView.text = when (tipType) {
                0 -> textView.context.getString(StringRes.flow_package_header_default)
                1 -> textView.context.getString(StringRes.flow_package_header_alternate)
                else -> ""
            }
        } else {
            textView.visibility = View.GONE
        }
        /**
         * A count of 1 or less shows the bare package name; a larger count appends the count
         * string formatted with number.
         */
        val nameText = if (velnoDorInfoBean.number > 1) velnoDorInfoBean.packageName +
                binding.getRootLayout().context.getString(StringRes.flow_package_count_format, velnoDorInfoBean.number)
        else velnoDorInfoBean.packageName
        TPViewUtils.setText(binding.valueView, nameText)
        val usedFlowSizeSuffix = getFlowSizeSuffix(velnoDorInfoBean.usedFlowSize)
        val remainFlowSizeSuffix = getFlowSizeSuffix(velnoDorInfoBean.remainFlowSize)
        val format: String
        /**
         * Collects the substrings that setColorString later paints with the highlight colour
         * inside format.
         */
        val coloredParts = ArrayList<String>()
        val usedFlowSizePrefix = getFlowSizePrefix(velnoDorInfoBean.usedFlowSize)
        val remainFlowSizePrefix = getFlowSizePrefix(velnoDorInfoBean.remainFlowSize)
        /**
         * For packageType "unlimitedYear", the bar is set to 0 and the text uses only the used
         * amount; remainFlowSize is ignored.
         */
        if ("unlimitedYear" == velnoDorInfoBean.packageType) {
            binding.progressButton.setProgress(0.0f, true)
            format = binding.getRootLayout().resources.getString(
                StringRes.flow_package_usage_unlimited,
                usedFlowSizePrefix,
                usedFlowSizeSuffix
            )
            coloredParts.add(usedFlowSizePrefix)
        } else {
            val totalFlowSize: Double = velnoDorInfoBean.usedFlowSize + velnoDorInfoBean.remainFlowSize
            if (totalFlowSize != 0.0) {
                // Percentage used of the total: used 3.0 and remaining 1.0 give 100 × 3.0 / 4.0 =
                // 75. When both are 0, the bar and its colour are left as they were, so 0.0 / 0.0
                // never yields NaN.
                binding.progressButton.setProgress((100.0 * (velnoDorInfoBean.usedFlowSize / totalFlowSize)).toFloat(), true)
                binding.progressButton.setActiveColor(ColorRes.flow_progress_active)
            }
            format = binding.getRootLayout().resources.getString(
                StringRes.flow_package_usage,
                usedFlowSizePrefix,
                usedFlowSizeSuffix,
                remainFlowSizePrefix,
                remainFlowSizeSuffix
            )
            coloredParts.add(usedFlowSizePrefix)
            coloredParts.add(remainFlowSizePrefix)
        }
        /**
         * Lifetime packages hide the usage text, dates, subtitle, progress and label; only the
         * name and icon remain.
         */
        if (velnoDorInfoBean.isLifeTimePackage) {
            TPViewUtils.setVisibility(View.GONE,
                binding.hintView,
                binding.titleView,
                binding.subtitleView,
                binding.rowProgressContainer,
                binding.labelView
            )
        } else {
            // Views are made visible again because a recycled holder may come from a lifetime row
            // that hid them.
            TPViewUtils.setVisibility(View.VISIBLE, binding.hintView, binding.titleView, binding.subtitleView, binding.rowProgressContainer, binding.labelView)
            TPViewUtils.setText(
                binding.hintView,
                StringUtils.setColorString(binding.getRootLayout().context, format, coloredParts, ColorRes.flow_usage_highlight, null)
            )
            val labelText = binding.getRootLayout().resources.getString(
                StringRes.flow_package_start_date,
                velnoDorInfoBean.startDate.dateTo()
            )
            TPViewUtils.setText(binding.labelView, labelText)
            TPViewUtils.setText(
                binding.titleView,
                binding.getRootLayout().resources.getString(
                    StringRes.flow_package_end_date,
                    velnoDorInfoBean.endDate.dateTo()
                )
            )
            // packageStatus 2 shows subtitleView and dims contentLayout to half opacity; every
            // other status hides it and restores full opacity.
            TPViewUtils.setVisibility(
                if (velnoDorInfoBean.packageStatus == 2) View.VISIBLE else View.GONE,
                binding.subtitleView
            )
            binding.contentLayout.alpha = if (velnoDorInfoBean.packageStatus == 2) 0.5f else 1f
        }
        /**
         * The icon is set in both branches, so a recycled row never keeps another package's icon.
         */
        binding.iconView.setImageResource(getPackageResId(velnoDorInfoBean))
        MethodTrace.exit(64901)
    }

    override fun onBindViewHolder(holder: VelnoDorViewHolder, position: Int) {
        MethodTrace.enter(64909)
        bindItem(holder, position)
        MethodTrace.exit(64909)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VelnoDorViewHolder {
        MethodTrace.enter(64907)
        val holder = createItemViewHolder(parent, viewType)
        MethodTrace.exit(64907)
        return holder
    }

    private fun createItemViewHolder(parent: ViewGroup, viewType: Int): VelnoDorViewHolder {
        MethodTrace.enter(64827)
        val binding = ProgressRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val velnoDorViewHolder = VelnoDorViewHolder(binding)
        MethodTrace.exit(64827)
        return velnoDorViewHolder
    }

    /**
     * The item count is the size of the list at the time of the call.
     */
    override fun getItemCount(): Int {
        MethodTrace.enter(64904)
        val size = packageInfoList.size
        MethodTrace.exit(64904)
        return size
    }
}
