/*
 * Binds cloud event records to fixed-size grid cards, each with a cover, a duration label and a
 * relative date label. Creation goes through onCreateCustomizeViewHolder to createItemViewHolder.
 * Binding goes through onBindCustomizeViewHolder to bindEventItem, which sizes the card, calls
 * bindCover and formats the timestamp. Cover loading and clicks are handed to EventItemListener,
 * which reports each bean's download state and is asked to load a cover only when a cached path
 * exists. The count is padded, so positions past the end of eventList render as loading
 * placeholders.
 */
package cloudservice2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cloudservice.IntegerIds
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpdownloader.DownloadResponseBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CloudEventInfoBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import java.util.Calendar

class CloudEventListAdapter(
    private val eventList: ArrayList<CloudEventInfoBean>,
    private val listener: EventItemListener
) : BaseRecyclerViewAdapter() {

    companion object

    /**
     * The adapter loads no images itself. It asks this listener for download state and cover
     * loading, and reports clicks by adapter position.
     */
    interface EventItemListener {

        fun onItemClicked(position: Int)
        fun getDownloadResponse(bean: CloudEventInfoBean?): DownloadResponseBean
        fun loadCoverImage(
            viewHolder: EventViewHolder?,
            imgpath: String?,
            bean: CloudEventInfoBean?
        )
    }

    init {
        MethodTrace.enter(35599)
        MethodTrace.exit(35599)
    }

    /**
     * Returns the same list the adapter binds from, not a copy, so changes made through it show up
     * on the next bind.
     */
    fun getEventList(): ArrayList<CloudEventInfoBean> {
        return eventList
    }

    override fun getCount(): Int {
        MethodTrace.enter(35610)
        // At least three cells are shown. With one event the count is 3, and positions 1 and 2
        // bind as placeholders in bindEventItem.
        val count = eventList.size.coerceAtLeast(3)
        MethodTrace.exit(35610)
        return count
    }

    /**
     * Puts the card into its loading state, then loads the cover only if the listener reports it
     * cached; otherwise the spinner stays.
     */
    private fun bindCover(view: View, holder: EventViewHolder, bean: CloudEventInfoBean) {
        MethodTrace.enter(35703)
        resetItemViews(holder)

        holder.getLoadingImage().setVisibility(View.VISIBLE)
        val responseBean = listener.getDownloadResponse(bean)

        // The cover path is stored under this tag key first. It is overwritten with an empty
        // string once a cached entry has been handled.
        view.setTag(67108863, bean.coverImgpath)
        if (responseBean.isExistInCache) {
            val path = responseBean.cachePath
            if (path != null) {
                // A cached entry with a null path loads nothing but still clears the tag below.
                listener.loadCoverImage(holder, path, bean)
            }
            view.setTag(67108863, "")
        }
        MethodTrace.exit(35703)
    }

    /**
     * Formats an epoch-millisecond time with the given pattern, using the formatter TPTimeUtils
     * builds for that pattern.
     */
    fun formatTime(pattern: String?, time: Long): String {
        MethodTrace.enter(35723)
        val format =
            TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(pattern).format(java.lang.Long.valueOf(time))
        MethodTrace.exit(35723)
        return format
    }

    fun bindEventItem(holder: EventViewHolder, position: Int) {
        MethodTrace.enter(35681)
        val columnCount =
            BaseApplication.Companion.getInstance().getResources()
                .getInteger(IntegerIds.record_list_column_count)
        // Cards split the screen width, less 48dp, evenly across columnCount columns. For example,
        // a 1080px screen, 48dp as 144px and 2 columns give (1080 - 144) / 2 = 468px.
        val width =
            (TPScreenUtils.getScreenSize(BaseApplication.Companion.getInstance())
                .get(0) - TPScreenUtils.dp2px(
                48,
                BaseApplication.Companion.getInstance()
            )) / columnCount
        val lp = holder.itemView.getLayoutParams()
        lp.width = width
        // Height is 0.5625 of width, so the 468px card above is 263px tall after truncation.
        lp.height = (width * 0.5625f).toInt()

        // The position is captured at bind time, and placeholder cells get the listener too, so
        // onItemClicked can receive a position at or past eventList.size.
        holder.itemView.setOnClickListener { view: View? -> listener.onItemClicked(position) }
        // Placeholder cell for the padding added by getCount: no duration, an INVISIBLE timestamp
        // that keeps its space, and only the spinner shown. MethodTrace.exit runs before returning
        // so enter and exit stay paired.
        if (position >= eventList.size) {
            resetItemViews(holder)
            TPViewUtils.setVisibility(View.GONE, holder.getDurationText())
            holder.getTimestampText().setVisibility(View.INVISIBLE)
            holder.getLoadingImage().setVisibility(View.VISIBLE)
            MethodTrace.exit(35681)
            return
        }

        val eventInfo = eventList.get(position)
        bindCover(holder.itemView, holder, eventInfo)


        // The duration is divided by 1000 before formatting, so 65000 becomes 65. Zero or negative
        // values hide the label instead.
        val lengthInSeconds = eventInfo.duration.toInt()
        if (lengthInSeconds <= 0) {
            TPViewUtils.setVisibility(View.GONE, holder.getDurationText())
        } else {
            TPViewUtils.setVisibility(View.VISIBLE, holder.getDurationText())
            holder.getDurationText().setText(
                TPTimeUtils.getDurationStringWithChineseUnit(
                    lengthInSeconds / 1000
                )
            )
        }

        val context = BaseApplication.Companion.getInstance()
        val currentCalendar = TPTimeUtils.getCalendarInGMTByTimeZone()
        // collectedTimeStamp is used unless it holds -1, in which case startTimeStamp is used. The
        // same choice is repeated for timestamp below.
        val calendar = TPTimeUtils.ignoreTimeInADay(
            if (eventInfo.collectedTimeStamp != -1L) eventInfo.collectedTimeStamp else eventInfo.startTimeStamp
        )

        // These are the start-of-day millis for tomorrow, today, yesterday and the day before,
        // built from the current calendar's year, month and day.
        val tomorrowTimeStamp = TPTimeUtils.getStartTimeMillis(
            currentCalendar.get(
                Calendar.YEAR
            ),
            currentCalendar.get(Calendar.MONTH),
            currentCalendar.get(
                Calendar.DAY_OF_MONTH
            ) + 1
        )
        val todayTimeStamp = TPTimeUtils.getStartTimeMillis(
            currentCalendar.get(
                Calendar.YEAR
            ), currentCalendar.get(Calendar.MONTH),
            currentCalendar.get(Calendar.DAY_OF_MONTH)
        )
        val yesterdayTimeStamp = TPTimeUtils.getStartTimeMillis(
            currentCalendar.get(
                Calendar.YEAR
            ), currentCalendar.get(Calendar.MONTH),
            currentCalendar.get(Calendar.DAY_OF_MONTH) - 1
        )
        val beforeYesterdayTimeStamp = TPTimeUtils.getStartTimeMillis(
            currentCalendar.get(
                Calendar.YEAR
            ),
            currentCalendar.get(Calendar.MONTH),
            currentCalendar.get(Calendar.DAY_OF_MONTH) - 2
        )

        val timestamp =
            if (eventInfo.collectedTimeStamp != -1L) eventInfo.collectedTimeStamp else eventInfo.startTimeStamp
        val text: String?
        if (todayTimeStamp <= timestamp && timestamp < tomorrowTimeStamp) {
            text = formatTime(context.getString(StringRes.timestamp_today_format), timestamp)
        } else if (yesterdayTimeStamp <= timestamp && timestamp < todayTimeStamp) {
            text = formatTime(context.getString(StringRes.timestamp_yesterday_format), timestamp)
        } else if (beforeYesterdayTimeStamp <= timestamp && timestamp < yesterdayTimeStamp) {
            text = formatTime(context.getString(StringRes.timestamp_before_yesterday_format), timestamp)
        } else if (currentCalendar.get(Calendar.YEAR) == calendar.get(
                Calendar.YEAR
            )
        ) {
            text = formatTime(context.getString(StringRes.timestamp_mm_dd_format), timestamp)
        } else {
            val tmp = formatTime(context.getString(StringRes.timestamp_yyyy_mm_dd_format), timestamp)
            text = tmp
        }
        val timestampTextView = holder.getTimestampText()
        // Made visible again because a recycled placeholder holder may have left it INVISIBLE.
        timestampTextView.setVisibility(View.VISIBLE)
        timestampTextView.setText(text)
        MethodTrace.exit(35681)
    }

    /**
     * All positions share one view type, and onCreateCustomizeViewHolder ignores viewType anyway.
     */
    override fun getViewType(position: Int): Int {
        return 0
    }

    fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): EventViewHolder {
        MethodTrace.enter(35619)
        // attachToRoot is false because RecyclerView attaches item views itself. The parent is
        // still passed so layout params are built for it.
        val view =
            LayoutInflater.from(viewGroup.getContext()).inflate(
                LayoutIds.record_listitem_v2,
                viewGroup, false
            )
        val h = EventViewHolder(view)
        MethodTrace.exit(35619)
        return h
    }

    /**
     * The cover goes INVISIBLE so it keeps its layout space, while the loading and failed icons
     * are removed.
     */
    private fun resetItemViews(holder: EventViewHolder) {
        MethodTrace.enter(35716)
        holder.getCoverImage().setVisibility(View.INVISIBLE)
        holder.getLoadingImage().setVisibility(View.GONE)
        holder.getFailedImage().setVisibility(View.GONE)
        MethodTrace.exit(35716)
    }

    override fun onCreateCustomizeViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        MethodTrace.enter(35732)
        val holder = createItemViewHolder(viewGroup, viewType)
        MethodTrace.exit(35732)
        return holder
    }

    override fun onBindCustomizeViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        MethodTrace.enter(35736)
        // The cast holds because onCreateCustomizeViewHolder builds only EventViewHolder
        // instances.
        bindEventItem(holder as EventViewHolder, position)
        MethodTrace.exit(35736)
    }

    /**
     * Looks up its five child views once at construction, so binding reuses them.
     */
    class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverImage = itemView.findViewById<ImageView>(ViewIds.record_list_item_cover_iv)
        private val loadingImage = itemView.findViewById<ImageView>(ViewIds.record_list_item_cover_loading_iv)
        private val failedImage = itemView.findViewById<ImageView>(ViewIds.record_list_item_cover_failed_iv)

        private val timestampText = itemView.findViewById<TextView>(ViewIds.record_list_item_timestamp_tv)
        private val durationText = itemView.findViewById<TextView>(ViewIds.record_list_item_video_time_tv)

        init {
            MethodTrace.enter(35557)
            MethodTrace.exit(35557)
        }

        fun getCoverImage(): ImageView {
            return coverImage
        }

        fun getFailedImage(): ImageView {
            return failedImage
        }

        fun getLoadingImage(): ImageView {
            return loadingImage
        }

        fun getTimestampText(): TextView {
            return timestampText
        }

        fun getDurationText(): TextView {
            return durationText
        }
    }
}
