/*
 * Renders a chat-style message history in which each VideoMessageBean sits on the left when its
 * msgType is "receive" and on the right otherwise. Each row has a date header, name, time, status
 * icon and voice animation. convert picks one side's views, fills them through the formatting
 * helpers, and wires click, long-click and touch events to an optional MessageActionListener. The
 * play state is the timestamp of the last clicked row, kept in lastTimestamp; it decides start
 * versus stop and is cleared by resetTimestamp. getItemViewType marks the final row so that it
 * also shows a total-count footer.
 */
package app.adapter2

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.VideoMessageBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTimeUtils
import tracelog.MethodTrace
import java.util.Calendar
import java.util.Date

internal class MessageRecordAdapter constructor(
    context: Context,
    layoutResId: Int
) : BaseRecyclerAdapter<VideoMessageBean>(context, layoutResId) {
    /**
     * Both view types inflate the same layout; the type only decides whether convert shows the end
     * tip.
     */
    companion object {
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_LAST = 1
    }

    interface MessageActionListener {
        fun onPlayToggled(position: Int, isStopped: Boolean)
        fun onItemLongClick(view: View, position: Int)
        fun onTouchDown(x: Float, y: Float)
    }

    //  UI Params
    private var lastTimestamp = ""
    /**
     * Stays null until setAlias is called, and it fills the name format strings in convert.
     */
    private var alias: String? = null

    //  Listener
    private var listener: MessageActionListener? = null

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(105631)
        val messageBean = items[position]
        // The visibility of both sides is set on every bind, because a recycled row may last have
        // shown the other side.
        val left = ViewIds.message_record_layout
        (holder.getView(left) as ViewGroup).visibility = if (messageBean.msgType == "receive") VISIBLE else GONE
        val right = ViewIds.message_record_app_layout
        (holder.getView(right) as ViewGroup).visibility =
            if (messageBean.msgType == "receive") GONE else VISIBLE

        // Every following lookup uses the same test, so all these fields come from the visible
        // side; the date header and end tip below are shared by both sides.
        val side = (if (messageBean.msgType == "receive") holder.getView<View>(left) else holder.getView<View>(right)) as ViewGroup
        val timeSide = (if (messageBean.msgType == "receive") holder.getView<View>(ViewIds.message_record_time_layout) else holder.getView<View>(ViewIds.message_record_time_app_layout)) as ViewGroup
        val deviceNameTv = (if (messageBean.msgType == "receive") holder.getView<View>(ViewIds.message_record_name_tv) else holder.getView<View>(ViewIds.message_record_name_app_tv)) as TextView
        val dateTv = (if (messageBean.msgType == "receive") holder.getView<View>(ViewIds.message_record_date_tv) else holder.getView<View>(
            ViewIds.message_record_date_app_tv
        )) as TextView
        val timeTv = (if (messageBean.msgType == "receive") holder.getView<View>(ViewIds.message_record_time_tv) else holder.getView<View>(ViewIds.message_record_time_app_tv)) as TextView
        val statusIv = (if (messageBean.msgType == "receive") holder.getView<View>(ViewIds.message_record_mode_iv) else holder.getView<View>(ViewIds.message_record_mode_app_iv)) as ImageView
        val typeIv = (if (messageBean.msgType == "receive") holder.getView<View>(ViewIds.message_record_icon_iv) else holder.getView<View>(
            ViewIds.message_record_icon_app_iv
        )) as ImageView
        val messageAnimationIv = (if (messageBean.msgType == "receive") holder.getView<View>(ViewIds.voice_play_animation_iv) else holder.getView<View>(
            ViewIds.voice_play_animation_app_iv
        )) as ImageView
        val dateBgLayout = holder.getView(ViewIds.message_record_item_date_layout) as ViewGroup
        val dateTv2 = holder.getView(ViewIds.message_record_item_day_tv) as TextView
        val monthTv2 = holder.getView(ViewIds.message_record_item_month_tv) as TextView
        val endTipTv = holder.getView(ViewIds.message_record_count_tv) as TextView
        dateBgLayout.visibility = if (doShowDate(position)) VISIBLE else GONE
        // Only msgType "send" uses the send name string; "receive" and any other value use the
        // receive one, while the side above is chosen by the "receive" test.
        deviceNameTv.text = if (messageBean.msgType == "send") context.getString(StringRes.message_record_name_send, alias) else context.getString(StringRes.message_record_name_receive, alias)

        val timestamp = messageBean.timestamp.toLongOrNull()
        if(timestamp != null) {
            val longValue = timestamp.toLong()
            dateTv.text = formatDate(longValue)
            val formatRelativeDate = formatRelativeDate(longValue)
            // formatRelativeDate returns either a single label with no comma for today or
            // yesterday, or the month text and padded day joined by a comma. For example, day 7 of
            // month 3 splits into the month text and "07". A same-day label yields one part and
            // hides the month view.
            val split = formatRelativeDate.split(",".toRegex()).toTypedArray()
            if (split.size < 2) {
                monthTv2.visibility = GONE
                dateTv2.text = split[0]
            } else {
                monthTv2.visibility = VISIBLE
                monthTv2.text = split[0]
                dateTv2.text = split[1]
            }
            timeTv.text = formatTime(longValue)
        }
        when (messageBean.status) {
            "read" -> statusIv.visibility = GONE
            "unread" -> {
                statusIv.visibility = VISIBLE
                statusIv.setImageResource(ResourceIds.icon_message_unread)
            }
            "error" -> {
                statusIv.visibility = VISIBLE
                statusIv.setImageResource(ResourceIds.icon_message_error)
            }
        }
        // Any running animation is stopped and reset to frame 0 first, so a recycled row does not
        // keep playing another message's animation.
        stopAnimation(messageAnimationIv)
        side.setOnClickListener {
            MethodTrace.enter(105642)
            // Clicking the row whose timestamp was clicked last stops its animation and reports
            // isStopped true; any other row starts and reports false. Both cases then record this
            // timestamp, so clicking A then B makes B current, and A's next click counts as a
            // start.
            if (messageBean.timestamp == lastTimestamp) stopAnimation(messageAnimationIv)
            else startAnimation(messageAnimationIv)
            listener?.onPlayToggled(position, messageBean.timestamp == lastTimestamp)
            lastTimestamp = messageBean.timestamp
            MethodTrace.exit(105642)
        }
        side.setOnLongClickListener {
            MethodTrace.enter(105643)
            // Returning true consumes the long press, so the click handler does not also fire.
            listener?.onItemLongClick(it, position)
            MethodTrace.exit(105643)
            return@setOnLongClickListener true
        }
        side.setOnTouchListener { _, event ->
            MethodTrace.enter(105644)
            // Only ACTION_DOWN is reported, with screen coordinates; returning false lets click
            // and long-click detection still receive the event.
            if (event.action == MotionEvent.ACTION_DOWN) listener?.onTouchDown(event.rawX, event.rawY)
            MethodTrace.exit(105644)
            return@setOnTouchListener false
        }
        // With 5 items, only position 4 is VIEW_TYPE_LAST and shows the footer with the count 5.
        if (getItemViewType(position) == VIEW_TYPE_LAST) {
            endTipTv.visibility = VISIBLE
            endTipTv.text = context.getString(StringRes.message_record_count, itemCount)
        } else endTipTv.visibility = GONE
        MethodTrace.exit(105631)
    }

    /**
     * Clearing lastTimestamp makes the next click on any row a start, and the full rebind stops
     * every visible animation through convert.
     */
    fun resetTimestamp() {
        MethodTrace.enter(105634)
        lastTimestamp = ""
        notifyDataSetChanged()
        MethodTrace.exit(105634)
    }

    override fun getItemViewType(position: Int): Int {
        MethodTrace.enter(105630)
        val isLast = position == itemCount - 1
        val viewType = if (isLast) VIEW_TYPE_LAST else VIEW_TYPE_NORMAL
        MethodTrace.exit(105630)
        return viewType
    }

    fun padTwoDigits(num: Int): String {
        MethodTrace.enter(105638)
        // Only 1 through 9 gain a leading zero: 7 gives "07", 12 gives "12", and 0 stays "0".
        val padded = if (num in 1..9) "0$num" else "$num"
        MethodTrace.exit(105638)
        return padded
    }

    fun formatTime(eventTimeSec: Long): String {
        MethodTrace.enter(105639)
        val timeSdf = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone("HH:mm:ss")
        val result: String = timeSdf.format(eventTimeSec)
        MethodTrace.exit(105639)
        return result
    }

    fun formatRelativeDate(timestamp: Long): String {
        MethodTrace.enter(105636)
        // Both calendars come from TPTimeUtils, so the message time and the current time are
        // compared in the same zone.
        val cal = TPTimeUtils.getCalendarInGMTByTimeZone()
        cal.time = Date(timestamp)
        val now = TPTimeUtils.getCalendarInGMTByTimeZone()
        now.time = Date(System.currentTimeMillis())

        // Today, and the day before within the same calendar year, return fixed labels without a
        // comma. Every other date returns the month number plus its suffix, a comma and the padded
        // day.
        if (cal[Calendar.YEAR] == now[Calendar.YEAR]) {
            if (cal[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]) {
                MethodTrace.exit(105636)
                return "今天"
            } else if (cal[Calendar.DAY_OF_YEAR] + 1 == now[Calendar.DAY_OF_YEAR]) {
                MethodTrace.exit(105636)
                return "昨天"
            }
        }
        val day = padTwoDigits(cal[Calendar.DAY_OF_MONTH])
        MethodTrace.exit(105636)
        return "${cal[Calendar.MONTH] + 1}月,$day"
    }

    fun formatDate(timestamp: Long): String {
        MethodTrace.enter(105637)
        val cal = TPTimeUtils.getCalendarInGMTByTimeZone()
        cal.time = Date(timestamp)
        val day = padTwoDigits(cal[Calendar.DAY_OF_MONTH])
        // Calendar months start at 0, hence the +1, so month index 0 becomes "01" in the
        // hyphen-joined year-month-day result.
        val month = padTwoDigits(cal[Calendar.MONTH] + 1)
        val year = cal[Calendar.YEAR]
        MethodTrace.exit(105637)
        return "$year-$month-$day"
    }

    /**
     * Position 0 always shows the date header and an out-of-range position never does. Otherwise
     * the header appears when year, month or day differs from the previous item. A row whose
     * timestamp does not parse as Long hides the header, and a row after such a row shows it.
     */
    fun doShowDate(position: Int): Boolean {
        MethodTrace.enter(105635)
        var result = true
        if(position == 0) result = true
        else if(position in 1 until items.size) {
            val currentData = items[position]
            val lastData = items[position - 1]
            val currentTime = currentData.timestamp.toLongOrNull()
            val lastTime = lastData.timestamp.toLongOrNull()
            if (currentTime == null || lastTime == null) result = currentTime != null
            else {
                // Uses the same TPTimeUtils calendars as formatDate, so header breaks match the
                // dates the rows show.
                val calendar = TPTimeUtils.getCalendarInGMTByTimeZone()
                calendar.time = Date(currentTime)
                val lastCal = TPTimeUtils.getCalendarInGMTByTimeZone()
                lastCal.time = Date(lastTime)
                result = calendar[Calendar.YEAR] != lastCal[Calendar.YEAR]
                        || calendar[Calendar.MONTH] != lastCal[Calendar.MONTH]
                        || calendar[Calendar.DAY_OF_MONTH] != lastCal[Calendar.DAY_OF_MONTH]
            }
        } else result = false
        MethodTrace.exit(105635)
        return result
    }
    
    fun setAlias(alias: String) {
        MethodTrace.enter(105633)
        this.alias = alias
        MethodTrace.exit(105633)
    }
    
    fun setListener(listener: MessageActionListener) {
        MethodTrace.enter(105632)
        this.listener = listener
        MethodTrace.exit(105632)
    }

    /**
     * Only an AnimationDrawable background is started; any other background is left untouched.
     */
    fun startAnimation(view: View) {
        MethodTrace.enter(105640)
        val background = view.background
        if (background is AnimationDrawable) background.start()
        MethodTrace.exit(105640)
    }

    fun stopAnimation(view: View) {
        MethodTrace.enter(105641)
        val background = view.background
        if (background is AnimationDrawable) {
            // selectDrawable(0) after stop returns the view to its first frame instead of freezing
            // it mid-animation.
            background.stop()
            background.selectDrawable(0)
        }
        MethodTrace.exit(105641)
    }

    /**
     * The viewType is ignored, and the view is inflated with attachToRoot false so that the
     * RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(105629)
        val holder = BaseRecyclerViewHolder(
            LayoutInflater.from(context).inflate(layoutRes, parent, false)
        )
        MethodTrace.exit(105629)
        return holder
    }
}
