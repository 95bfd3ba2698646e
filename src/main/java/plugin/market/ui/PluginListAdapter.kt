/*
 * Shows PluginInfoBean rows with name, version and size, plus either an install button or a manage
 * menu chosen by install status, and reports taps through a PluginItemListener. updatePluginList
 * replaces the whole backing list, and convert then binds each row. The first row gets a top line,
 * and the last row gets a bottom line in place of the separator. Because views are recycled,
 * convert sets the visibility of both buttons and all three lines on every bind.
 */
package plugin.market.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tppluginmarketexport.bean.PluginInfoBean
import com.jaltatia.tppluginmarketexport.bean.PluginInfoCanUpdate
import com.jaltatia.tppluginmarketexport.bean.PluginInfoStatus
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils

class PluginListAdapter(context: Context, layoutId: Int) :
    BaseRecyclerAdapter<PluginInfoBean>(context, layoutId) {
    private var listener: PluginItemListener? = null

    fun setListener(mListener: PluginItemListener?) {
        listener = mListener
    }

    /**
     * The equality check skips work when the contents match, and it also covers passing items
     * itself, which clear would otherwise empty before addAll.
     */
    fun updatePluginList(newPluginList: List<PluginInfoBean>) {
        if (items == newPluginList) {
            return
        }
        // The old size is captured before clear, so with 3 old rows and 5 new ones the adapter
        // reports removal of 0 to 3, then insertion of 0 to 5.
        val removed = items.size
        items.clear()
        notifyItemRangeRemoved(0, removed)
        items.addAll(newPluginList)
        notifyItemRangeInserted(0, newPluginList.size)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        // 数据
        val item = items[position]
        val drawerName = holder.getView<TextView>(R.id.plugin_name)
        val drawerVersion = holder.getView<TextView>(R.id.plugin_version)
        val drawerSize = holder.getView<TextView>(R.id.plugin_size)
        val inStallTv = holder.getView<TextView>(R.id.install_btn)
        val managerIv = holder.getView<ImageView>(R.id.menu_btn)
        val topViewLine = holder.getView<View>(R.id.plugin_item_first_line)
        val bottomViewLine = holder.getView<View>(R.id.plugin_item_last_line)
        val divideLine = holder.getView<View>(R.id.plugin_item_separator)
        val clInPluginList = holder.getView<ConstraintLayout>(R.id.item_layout)
        val versionTitle = holder.getView<TextView>(R.id.plugin_version_title)
        val sizeTitle = holder.getView<TextView>(R.id.plugin_size_title)
        drawerName.setText(item.name)
        val versionBuilder = StringBuilder()
        // A version of 1.2 shows as V1.2.
        versionBuilder.append("V").append(item.version)
        drawerVersion.setText(versionBuilder.toString())
        drawerSize.setText(
            TPTransformUtils.getSizeStringFromByte(
                item.size, 1
            )
        )

        // Installed plugins get the menu icon and a row click, while every other status gets the
        // install button and a non-clickable row.
        if (item.status == PluginInfoStatus.INSTALLED) {
            val isCanUpdate = PluginInfoCanUpdate.CAN_UPDATE == item.canUpdate
            inStallTv.visibility = View.GONE
            managerIv.visibility = View.VISIBLE

            // The listener receives the position captured at bind time.
            clInPluginList.setOnClickListener { listener?.onItemClick(position) }
            managerIv.setOnClickListener { listener?.onMenuClick(item) }
            // The red-dot menu icon is set only when canUpdate equals CAN_UPDATE.
            if (isCanUpdate) {
                managerIv.setImageResource(R.drawable.nvr_ic_plugin_mannage_red_dort)
            }
            // This runs after setOnClickListener, which makes a view clickable, so FUNCTIONAL rows
            // keep the menu button but ignore row taps.
            if (item.tag == "FUNCTIONAL") {
                clInPluginList.isClickable = false
            }
        } else {
            inStallTv.visibility = View.VISIBLE
            managerIv.visibility = View.GONE
            // Turning off clickability also blocks a row listener left over from an earlier
            // binding of this recycled view.
            clInPluginList.isClickable = false
            inStallTv.setOnClickListener { listener?.onInstallClick(item.pluginId) }
        }
        if (position == 0) {
            topViewLine.visibility = View.VISIBLE
        } else {
            topViewLine.visibility = View.GONE
        }
        // With 4 items, position 3 hides the separator and shows the bottom line, while positions
        // 0 to 2 show the separator.
        if (position == itemCount - 1) {
            divideLine.visibility = View.GONE
            bottomViewLine.visibility = View.VISIBLE
        } else {
            divideLine.visibility = View.VISIBLE
            bottomViewLine.visibility = View.GONE
        }
        // Line heights are converted from dp to pixels: 24 for the name, and 18 for the version,
        // the size and their titles.
        TPViewUtils.setLineHeight(TPScreenUtils.dp2px(24), drawerName)
        TPViewUtils.setLineHeight(
            TPScreenUtils.dp2px(18),
            drawerVersion, versionTitle, sizeTitle, drawerSize
        )
    }

    companion object

    interface PluginItemListener {
        fun onItemClick(position: Int)
        fun onMenuClick(plugin: PluginInfoBean)
        fun onInstallClick(pluginId: String)
    }
}
