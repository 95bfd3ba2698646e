/*
 * Shows one RecyclerView row per notification service record from the list passed to the
 * constructor. onCreateViewHolder hands off to createItemViewHolder, which inflates the row layout
 * and wraps it in a NotificationViewHolder that looks up its views once. onBindViewHolder hands
 * off to bindItem, which fills the icon, name, usage progress, highlighted usage text, start and
 * end dates and source tag for that position. Each method wraps its work in MethodTrace enter and
 * exit calls with its own id, and every early return calls exit first so the pairs stay balanced.
 */
package cloudservice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cloudservice.CloudServiceHelper
import app.cloudservice.R
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo
import com.jaltatia.uifoundation.button.ProgressButton
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

class CloudNotificationAdapter(private val serviceInfoList: List<CloudNotificationServiceInfo>) :
    RecyclerView.Adapter<CloudNotificationAdapter.NotificationViewHolder>() {

    /**
     * The count is read from the constructor's list on every call; the adapter stores only that
     * list reference, so rows reflect its current contents.
     */
    override fun getItemCount(): Int {
        MethodTrace.enter(25106)
        val size = serviceInfoList.size
        MethodTrace.exit(25106)
        return size
    }

    /**
     * getOrNull turns an out-of-range position into null, and the method then returns after
     * closing its trace, so the holder keeps whatever it showed before.
     */
    fun bindItem(holder: NotificationViewHolder, position: Int) {
        MethodTrace.enter(25160)
        val serviceInfo = serviceInfoList.getOrNull(position)
            ?: run {
                MethodTrace.exit(25160)
                return
            }

        // Each holder view is nullable, so these let blocks quietly skip any view the inflated
        // layout did not contain.
        holder.productIcon?.let { imageView ->
            imageView.setImageDrawable(CloudServiceHelper.getServiceIconDrawable(serviceInfo.productId))
        }

        holder.productNameView?.let { textView ->
            textView.text = serviceInfo.productName
        }

        // With zero total reminders the usage block is skipped to avoid division by zero, and the
        // recycled views are reset instead. Example: total 10 and left 4
        // gives used 6 and progress 60.
        if (serviceInfo.totalReminders > 0) {
            val usedReminders = serviceInfo.totalReminders - serviceInfo.leftReminders

            // Float division keeps fractional percentages: total 3 and left 2 gives used 1 and
            // progress 33.33.
            holder.progressButton?.setProgress(
                usedReminders.toFloat() / serviceInfo.totalReminders * 100f,
                false
            )

            // The usage string resource is formatted with the used count first and the left count
            // second.
            val baseString = BaseApplication.BASEINSTANCE.getString(
                R.string.cloud_reminder_usage_count,
                usedReminders,
                serviceInfo.leftReminders
            )

            // setColorString receives the formatted text, the two count strings and the
            // theme_highlight color, and its result replaces the plain text shown in the usage
            // view.
            val coloredText = StringUtils.setColorString(
                BaseApplication.BASEINSTANCE,
                baseString,
                listOf(
                    usedReminders.toString(),
                    serviceInfo.leftReminders.toString()
                ),
                R.color.theme_highlight,
                null
            )

            holder.remainingView?.let { textView ->
                textView.text = coloredText
            }
        } else {
            holder.progressButton?.setProgress(0f, false)
            holder.remainingView?.text = ""
        }

        // Both dates go through formatTimestamp and are then placed into their own start or end
        // label resource.
        holder.startTimeView?.let { textView ->
            textView.text = BaseApplication.BASEINSTANCE.getString(
                R.string.cloud_reminder_start_time,
                formatTimestamp(serviceInfo.pkgStartTimestamp)
            )
        }

        holder.endTimeView?.let { textView ->
            textView.text = BaseApplication.BASEINSTANCE.getString(
                R.string.cloud_reminder_end_time,
                formatTimestamp(serviceInfo.pkgEndTimestamp)
            )
        }

        // Visibility is set on every bind, VISIBLE only when isOriginFromSmartCloudSend is true
        // and GONE otherwise, so a recycled row never keeps the previous item's tag.
        TPViewUtils.setVisibility(if (serviceInfo.isOriginFromSmartCloudSend()) View.VISIBLE else View.GONE, holder.sourceTag)
        MethodTrace.exit(25160)
    }

    /**
     * viewType is ignored because every row uses the same layout. Passing false for attachToRoot
     * applies the parent's layout params while leaving the actual attaching to RecyclerView.
     */
    fun createItemViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        MethodTrace.enter(25102)
        val context = parent.context
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.cloud_notification_service_list_item, parent, false)
        val holder = NotificationViewHolder(itemView)
        MethodTrace.exit(25102)
        return holder
    }

    /**
     * The date_format_pattern resource is passed as timeZone to build a GMT-based format, which
     * then turns the UTC millisecond timestamp into text. A new format object is created on every
     * call.
     */
    private fun formatTimestamp(timestamp: Long): String {
        MethodTrace.enter(25163)
        val timeZone = BaseApplication.BASEINSTANCE.getString(R.string.date_format_pattern)
        val sdf = TPTimeUtils.getSimpleDateFormatInGMTByTimeZone(timeZone)
        val time = TPTimeUtils.getTimeStringFromUTCLong(sdf, timestamp)

        MethodTrace.exit(25163)
        return time
    }

    /**
     * Looks up every row view once when the holder is created, so binding does not repeat
     * findViewById. Any id missing from the layout leaves its field null.
     */
    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productIcon: ImageView? = itemView.findViewById(R.id.notification_service_product_iv)
        val productNameView: TextView? = itemView.findViewById(R.id.notification_service_product_name_tv)
        val sourceTag: TextView? = itemView.findViewById(R.id.notification_service_origin_tv)
        val progressButton: ProgressButton? = itemView.findViewById(R.id.notification_service_progress_btn)
        val remainingView: TextView? = itemView.findViewById(R.id.notification_service_usage_tv)
        val startTimeView: TextView? = itemView.findViewById(R.id.notification_service_start_time_tv)
        val endTimeView: TextView? = itemView.findViewById(R.id.notification_service_end_time_tv)

        init {
            MethodTrace.enter(25074)
            MethodTrace.exit(25074)
        }
    }

    /**
     * Only delegates to createItemViewHolder, adding its own trace pair.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        MethodTrace.enter(25166)
        val holder = createItemViewHolder(parent, viewType)
        MethodTrace.exit(25166)
        return holder
    }

    /**
     * Only delegates to bindItem, adding its own trace pair.
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        MethodTrace.enter(25168)
        bindItem(holder, position)
        MethodTrace.exit(25168)
    }
}
