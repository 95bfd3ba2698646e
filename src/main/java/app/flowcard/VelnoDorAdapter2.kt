/*
 * Shows package entries as rows with a section title, size icon, name and date. The type argument
 * picks the variant: 0 gives the current-packages title with end dates, 1 the upcoming-packages
 * title with start dates, anything else an empty title with end dates. Only the first row shows
 * the title, so the list reads as one titled group. Holders come from createPackageViewHolder and
 * are filled by bindPackageViewHolder.
 */
package app.flowcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import res.LayoutIds
import resid.StringIds
import app.res.ViewIds
import app.velnodor.dateTo
import com.jaltatia.tpserviceexportmodule.bean.VelnoDorInfoBean
import flowcard.getPackageResId
import tracelog.MethodTrace

/**
 * The list reference is kept and read by position; changes to it only show after the owner calls a
 * notify method.
 */
class VelnoDorAdapter2(
    private val packageInfoList: ArrayList<VelnoDorInfoBean>,
    private val type: Int,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        MethodTrace.enter(62813)
        val size = packageInfoList.size
        MethodTrace.exit(62813)
        return size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(62858)
        val holder = createPackageViewHolder(parent, viewType)
        MethodTrace.exit(62858)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(62861)
        // The cast holds because onCreateViewHolder only creates PackageViewHolder.
        bindPackageViewHolder(holder as PackageViewHolder, position)
        MethodTrace.exit(62861)
    }

    fun createPackageViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        MethodTrace.enter(62817)
        val context = parent.context
        val view =
            LayoutInflater.from(context).inflate(LayoutIds.velnoDorUsedItem, parent, false)
        val packageViewHolder = PackageViewHolder(view)
        MethodTrace.exit(62817)
        return packageViewHolder
    }

    fun bindPackageViewHolder(holder: PackageViewHolder, position: Int) {
        MethodTrace.enter(62854)
        val item = packageInfoList[position]
        holder.apply {
            // 以下显示分组标题
            if (position == 0) {
                titleText.visibility = View.VISIBLE
                titleText.text = if (type == 0) {
                    titleText.context.getString(StringIds.currentPackagesTitle)
                } else if (type == 1) {
                    titleText.context.getString(StringIds.upcomingPackagesTitle)
                } else {
                    ""
                }
            } else {
                titleText.visibility = View.GONE
            }
            sizeIcon.setImageResource(getPackageResId(item))
            // A number above 1 appends packageNumberSuffix formatted with it; e.g. number 3 gives
            // the package name followed by that suffix for 3, while 0 or 1 shows the bare name.
            nameText.text = if (item.number > 1) {
                item.packageName + itemView.context.getString(
                    StringIds.packageNumberSuffix,
                    item.number
                )
            } else {
                item.packageName
            }
            // Type 1 rows show their start date, every other type the end date, each passed
            // through dateTo() into the format string.
            dateText.text = if (type == 1) {
                itemView.context.getString(StringIds.flowCardAutoBeginDate)
                    .format(item.startDate.dateTo())
            } else {
                itemView.context.getString(StringIds.flowCardEndDate)
                    .format(item.endDate.dateTo())
            }
            // The upgrade button is hidden on every row of this list.
            upgradeButton.visibility = View.GONE
        }
        MethodTrace.exit(62854)
    }

    /**
     * Holds the row's child views, found once in the velnoDorUsedItem layout.
     */
    class PackageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = view.findViewById(ViewIds.flowCardPackageTitleTv)
        val sizeIcon: ImageView = view.findViewById(ViewIds.flowCardPackageSizeIv)
        val nameText: TextView = view.findViewById(ViewIds.flowCardPackageNameTv)
        val dateText: TextView = view.findViewById(ViewIds.flowCardPackageDateTv)
        val upgradeButton: TextView = view.findViewById(ViewIds.flowCardPackageUpgradeBtn)

        init {
            MethodTrace.enter(62787)
            MethodTrace.exit(62787)
        }
    }

    init {
        MethodTrace.enter(62809)
        MethodTrace.exit(62809)
    }
}
