/*
 * Shows a bottom-anchored dialog listing options with a title and a cancel button.
 * showOptionDialog configures a CustomLayoutDialog with the option layout, 0.3 dim and bottom
 * placement, and registers a convert listener. When the dialog binds its views, that listener
 * calls bindDialogViews. bindDialogViews sets the title, wires cancel to dismiss, and fills the
 * RecyclerView with an OptionListAdapter. It passes the adapter the same activity, fragment
 * manager and tag used to show the dialog, so a row click can dismiss it. The list is only built
 * when the dialog is attached to a FragmentActivity.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.uifoundation.dialog.BaseCustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialogViewHolder
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Every provider receives optionDialogType along with the item, so one set of callbacks can serve
 * several dialog types. A null provider leaves the adapter's default, such as the item's toString
 * for the title.
 */
fun <T> showOptionDialog(
    activity: Activity,
    fragmentManager: FragmentManager,
    tag: String,
    optionDialogType: String,
    title: String,
    items: List<T>,
    selectedValue: T?,
    showDivider: Boolean = true,
    titleProvider: ((String, T?) -> String?)? = null,
    subtitleProvider: ((String, T?) -> String?)? = null,
    iconProvider: ((String, T?) -> Int?)? = null,
    onItemClick: ((String, T?) -> Unit)? = null
) {
    MethodTrace.begin(80376)
    val dialog = CustomLayoutDialog.init()
    // The listener captures this same dialog instance, so bindDialogViews can dismiss it and read
    // its activity.
    val dialogToShow: BaseCustomLayoutDialog = dialog
        .setLayoutId(R.layout.app01_dialog_option)
        .setConvertViewHolder(object : CustomLayoutDialog.CustomLayoutDialogConvertListener {
            override fun convertView(holder: CustomLayoutDialogViewHolder, baseDialog: BaseCustomLayoutDialog) {
                bindDialogViews(
                    title, dialog, activity, fragmentManager, tag,
                    selectedValue, optionDialogType, showDivider,
                    titleProvider, subtitleProvider, iconProvider,
                    onItemClick, items, holder, baseDialog
                )
            }
        })
        .setDimAmount(0.3f)
        .setShowBottom(true)
    // This tag also goes to the adapter, whose row clicks dismiss through activity, fragment
    // manager and tag.
    dialogToShow.showByManager(activity, fragmentManager, tag, false)
    MethodTrace.end(80376)
}

private fun <T> bindDialogViews(
    title: String,
    dialog: CustomLayoutDialog,
    activity: Activity,
    fragmentManager: FragmentManager,
    tag: String,
    selectedValue: T?,
    optionDialogType: String,
    showDivider: Boolean,
    titleProvider: ((String, T?) -> String?)?,
    subtitleProvider: ((String, T?) -> String?)?,
    iconProvider: ((String, T?) -> Int?)?,
    onItemClick: ((String, T?) -> Unit)?,
    items: List<T>,
    holder: CustomLayoutDialogViewHolder,
    dialog1: BaseCustomLayoutDialog
) {
    MethodTrace.begin(80392)
    val titleText = holder.getView<TextView>(R.id.dialog_option_tv_title)
    TPViewUtils.setText(titleText, title)
    holder.getView<View>(R.id.dialog_option_view_cancel).setOnClickListener { view ->
        dismissDialog(dialog, view)
    }
    // When the dialog has no activity, only the title and cancel button are set and the list stays
    // empty.
    val context: FragmentActivity? = dialog.activity
    context?.let { c ->
        val adapter = OptionListAdapter(
            activity, fragmentManager, tag, c, selectedValue, optionDialogType,
            showDivider,
            titleProvider, subtitleProvider,
            iconProvider, onItemClick
        )
        adapter.setData(items)
        val recyclerView = holder.getView<RecyclerView>(R.id.dialog_option_rv_list)
        recyclerView.layoutManager = LinearLayoutManager(c)
        recyclerView.adapter = adapter
    }
    MethodTrace.end(80392)
}

/**
 * The cancel path closes the dialog without calling onItemClick.
 */
private fun dismissDialog(dialog: CustomLayoutDialog, view: View) {
    MethodTrace.begin(80383)
    dialog.dismiss()
    MethodTrace.end(80383)
}
