/*
 * Full-screen focusable popup that lists up to three selectable titles, each with an optional
 * subtitle, and marks the current title with an icon. update stores the title, the lists and the
 * selection callback, then rebinds the three fixed rows. Rows past the list size are hidden, and
 * titles beyond the third are ignored. Tapping a row moves the icon, reports that row's title and
 * dismisses the popup. Showing calls the orientation callback with false and dismissing calls it
 * with true, so the host can change orientation handling while the popup is open.
 */
package app.preview.audio

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import app.ui.binding4.ItemRowBinding
import app.ui.binding4.SelectSheetBinding
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * Speaker 标签弹窗
 * 想要修改title、list的话只需要调用 update 方法即可
 */
class SpeakerTagPopup(
    private val context: Context,
    private val setEnableOrientationCallback: (Boolean) -> Unit
) : PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
    init {
        MethodTrace.enter(50628)
        isFocusable = true
    }

    private var titleList: List<String> = emptyList()
    private var subTitleList: List<String> = emptyList()
    private var onTitleSelected: ((String) -> Unit)? = null
    private var title: String? = null

    /**
     * Icon currently shown as selected; it is hidden before another row's icon is shown, so at
     * most one stays visible.
     */
    private var selectedIcon: ImageView? = null
    private var binding: SelectSheetBinding? =
        SelectSheetBinding.inflate(LayoutInflater.from(context))

    /**
     * Rebuilt on each access from the current binding; null entries are tolerated by the null-safe
     * calls in bindItems.
     */
    private val itemViews: List<ItemRowBinding?>
        get() {
            MethodTrace.enter(50645)
            val items = listOf(binding?.item1, binding?.item2, binding?.item3)
            MethodTrace.exit(50645)
            return items
        }

    /**
     * This runs after the fields above are initialised, so the first bindItems sees empty lists
     * and hides every row until update is called.
     */
    init {
        contentView = binding?.root
        bindItems()
        MethodTrace.exit(50628)
    }

    /**
     * 消失时回调 true
     */
    override fun dismiss() {
        MethodTrace.enter(50672)
        super.dismiss()
        setEnableOrientationCallback.invoke(true)
        MethodTrace.exit(50672)
    }

    /**
     * 展示时回调 false
     */
    fun showAtRoot(rootView: View) {
        MethodTrace.enter(50667)
        setEnableOrientationCallback.invoke(false)
        showAtLocation(rootView, Gravity.CENTER, 0, 0)
        MethodTrace.exit(50667)
    }

    /**
     * 想要修改title、list的话只需要调用这个方法即可
     */
    fun update(
        title: String?,
        titleList: List<String>,
        subTitleList: List<String> = emptyList(),
        onTitleSelected: ((String) -> Unit)? = null
    ) {
        MethodTrace.enter(50652)
        this.title = title
        this.titleList = titleList
        this.subTitleList = subTitleList
        this.onTitleSelected = onTitleSelected
        bindItems()
        MethodTrace.exit(50652)
    }

    /**
     * The receiver may be null; in that case the previous icon is still hidden and selectedIcon
     * becomes null.
     */
    private fun ItemRowBinding?.updateSelectedIcon() {
        MethodTrace.enter(50718)
        TPViewUtils.setVisibility(View.GONE, selectedIcon)
        TPViewUtils.setVisibility(View.VISIBLE, this?.icon)
        selectedIcon = this?.icon
        MethodTrace.exit(50718)
    }

    private fun ItemRowBinding?.bindRowItem(itemTitle: String) {
        this?.rootLayout?.setOnClickListener {
            MethodTrace.enter(50724)
            updateSelectedIcon()
            onTitleSelected?.invoke(itemTitle)
            dismiss()
            MethodTrace.exit(50724)
        }

        // Marks only the row matching the stored title; for example, title B with the list A, B
        // shows the icon on the second row and hides it on the first.
        if (title == itemTitle) {
            updateSelectedIcon()
        }else{
            TPViewUtils.setVisibility(View.GONE, this?.icon)
        }
    }

    private fun bindItems() {
        MethodTrace.enter(50699)
        itemViews.forEachIndexed { index, itemView ->
            val itemTitle = titleList.getOrNull(index)
            val itemSubTitle = subTitleList.getOrNull(index)
            itemTitle?.let { text ->
                TPViewUtils.setVisibility(View.VISIBLE, itemView?.rootLayout)
                TPViewUtils.setText(itemView?.text2, text)
                itemSubTitle?.let { subTitle ->
                    TPViewUtils.setVisibility(View.VISIBLE, itemView?.text1)
                    TPViewUtils.setText(itemView?.text1, subTitle)
                } ?: TPViewUtils.setVisibility(View.GONE, itemView?.text1)
                itemView.bindRowItem(text)
            } ?: TPViewUtils.setVisibility(View.GONE, itemView?.rootLayout)
        }

        // The close listener is set again on every bindItems call, which simply replaces the
        // earlier one.
        binding?.closeView?.setOnClickListener {
            MethodTrace.enter(50725)
            dismiss()
            MethodTrace.exit(50725)
        }
        MethodTrace.exit(50699)
    }
}
