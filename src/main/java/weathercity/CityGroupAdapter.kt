/*
 * Lays out city groups as one flat list in which each group gives a title row followed by one row
 * per city. getCount, getViewType and binding all share one rule: a group's title sits at its
 * group index plus the cities of earlier groups, and its first city comes one row later.
 * getViewType picks type 1 for titles and 2 for cities, which onCreateCustomizeViewHolder turns
 * into the matching holder. Binding maps a flat position back to a (group, city) pair, and a city
 * tap passes that city's id to the listener.
 */
package weathercity

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import com.jaltatia.tpdevicesettingimplmodule.bean.CityGroupBean
import com.jaltatia.tpdevicesettingimplmodule.bean.WeatherCityBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CityGroupAdapter(groupInfos: List<CityGroupBean>, private val listener: OnCityClickListener) :
    BaseRecyclerViewAdapter() {
    private val mCityGroups = groupInfos

    init {
        MethodTrace.enter(104357)
        MethodTrace.exit(104357)
    }

    class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mNameTv: TextView

        init {
            MethodTrace.enter(104355)
            mNameTv = itemView.findViewById(R.id.setting_city_name_tv)
            MethodTrace.exit(104355)
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTitleTv: TextView

        init {
            MethodTrace.enter(104356)
            mTitleTv = itemView.findViewById(R.id.setting_city_title_tv)
            MethodTrace.exit(104356)
        }
    }

    interface OnCityClickListener {
        fun onCityClick(cityId: String)
    }

    private fun getCityCount(): Int {
        MethodTrace.enter(104358)
        // Sums the city counts of all groups, counting a group with null cityInfos as zero; an
        // empty list gives 0.
        val count = mCityGroups.fold(0) { acc, group ->
            acc + (group.cityInfos?.size ?: 0)
        }
        MethodTrace.exit(104358)
        return count
    }

    override fun getCount(): Int {
        MethodTrace.enter(104359)
        // One row per city plus one title per group, e.g. groups of 2 and 3 cities give 5 + 2 = 7
        // rows.
        val count = getCityCount() + mCityGroups.size
        MethodTrace.exit(104359)
        return count
    }

    fun countCitiesBefore(groupIndex: Int, cityIndex: Int): Int {
        MethodTrace.enter(104363)
        // Adds cityIndex to the sizes of groups 0 until groupIndex, where out-of-range groups and
        // null lists add 0; with sizes [2, 3], countCitiesBefore(1, 1) = 1 + 2 = 3.
        val count = cityIndex + (0 until groupIndex).fold(0) { acc, i ->
            acc + (mCityGroups.getOrNull(i)?.cityInfos?.size ?: 0)
        }
        MethodTrace.exit(104363)
        return count
    }

    // Position in the flat list, where every group is preceded by its own title row
    private fun getFlatIndex(groupIndex: Int, cityIndex: Int): Int {
        MethodTrace.enter(104365)
        // The +1 skips the group's title: with sizes [2, 3], getFlatIndex(1, 0) = 1 + 2 + 0 + 1 =
        // 4, because rows 0 to 2 are group 0 and row 3 is group 1's title.
        val index = groupIndex + countCitiesBefore(groupIndex, cityIndex) + 1
        MethodTrace.exit(104365)
        return index
    }

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(104366)
        val inflater = LayoutInflater.from(parent.context)
        val holder = when (viewType) {
            1 -> TitleViewHolder(inflater.inflate(R.layout.setting_city_title_item, parent, false))
            2 -> CityViewHolder(inflater.inflate(R.layout.setting_city_content_item, parent, false))
            else -> {
                // The trace is closed before throwing so enter and exit stay paired.
                MethodTrace.exit(104366)
                throw IllegalStateException("Unknown type")
            }
        }
        MethodTrace.exit(104366)
        return holder
    }

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        MethodTrace.enter(104367)
        when (holder) {
            is CityViewHolder -> {
                val groupCity = getGroupCityPosition(index)
                val group = mCityGroups.getOrNull(groupCity.x)
                val city = group?.cityInfos?.getOrNull(groupCity.y)
                city?.apply {
                    TPViewUtils.setText(holder.mNameTv, country)
                    holder.itemView.setOnClickListener { onCityItemClick(city, it) }
                }
            }

            is TitleViewHolder -> {
                // A title is always followed by its group's first city, so index + 1 resolves to
                // the same group; with sizes [2, 3], title row 3 looks up row 4 and gets group 1.
                TPViewUtils.setText(
                    holder.mTitleTv,
                    mCityGroups.getOrNull(getGroupCityPosition(index + 1).x)?.index
                )
            }
        }
        MethodTrace.exit(104367)
    }

    private fun onCityItemClick(cityBean: WeatherCityBean, view: View) {
        MethodTrace.enter(104368)
        listener.onCityClick(cityBean.cityId)
        MethodTrace.exit(104368)
    }

    override fun getViewType(index: Int): Int {
        MethodTrace.enter(104360)
        val viewType = if (isHeaderPosition(index)) 1 else 2
        MethodTrace.exit(104360)
        return viewType
    }

    // Returns the group index to start searching back from and the offset of the index inside its group
    private fun findGroupIndex(index: Int): IntArray {
        MethodTrace.enter(104362)
        var groupNum = 0
        var offsetInGroup = 0
        var cityNum = 0

        // groupNum is overwritten on every pass, so it ends as the last group's index (0 for an
        // empty list); offsetInGroup keeps the value from the last group whose running total
        // passed index.
        for ((i, group) in mCityGroups.withIndex()) {
            cityNum += group.cityInfos.size
            if (cityNum > index) {
                offsetInGroup = group.cityInfos.size - (cityNum - index)
            }
            groupNum = i
        }

        val result = intArrayOf(groupNum, offsetInGroup)
        MethodTrace.exit(104362)
        return result
    }

    // Maps a flat list position to (group index, city index)
    private fun getGroupCityPosition(index: Int): Point {
        MethodTrace.enter(104364)
        // Walks back to the first group whose first city row is at or before index. With sizes [2,
        // 3], index 5 gives (1, 1); for index 2, group 1 starts at 4, so group 0, starting at 1,
        // gives (0, 1).
        for (groupIndex in findGroupIndex(index)[0] downTo 0) {
            val groupStart = getFlatIndex(groupIndex, 0)
            if (groupStart <= index) {
                val point = Point(groupIndex, index - groupStart)
                MethodTrace.exit(104364)
                return point
            }
        }
        MethodTrace.exit(104364)
        // Reached when no group's first city row is at or before index, such as index 0, which is
        // group 0's title.
        throw IllegalStateException(
            "Could not find related position $index total num ${getCityCount()}"
        )
    }

    // A title row sits at the group index plus the number of cities in the preceding groups
    private fun isHeaderPosition(index: Int): Boolean {
        MethodTrace.enter(104361)
        // With a header view producer set, one row is taken off so the group arithmetic starts at
        // 0.
        val adjustedIndex = if (mHeaderViewProducer != null) index - 1 else index
        var groupIndex = if (adjustedIndex >= getCityCount()) mCityGroups.size - 1 else findGroupIndex(adjustedIndex)[0]
        // Steps back until the group's title is at or before adjustedIndex; only that group's
        // title can equal it.
        while (groupIndex >= 0 && countCitiesBefore(groupIndex, 0) + groupIndex > adjustedIndex) {
            groupIndex--
        }
        // With sizes [2, 3], position 3 stops at group 1, whose title is 2 + 1 = 3, so it is a
        // title; position 2 stops at group 0, whose title is 0, so it is a city.
        val isHeader = countCitiesBefore(groupIndex, 0) + groupIndex == adjustedIndex
        MethodTrace.exit(104361)
        return isHeader
    }
}
