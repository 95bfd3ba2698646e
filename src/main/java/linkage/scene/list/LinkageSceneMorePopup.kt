/*
 * Drop-down menu for one scene with a quick entry row and an edit row. Each row passes the scene
 * to the matching actionListener method and then closes the popup. A null listener just closes it.
 */
package linkage.scene.list

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import com.jaltatia.uifoundation.popupwindow.BaseMorePopupWindow

/**
 * 场景菜单弹窗（Popup with actions for scene item）
 */
class LinkageSceneMorePopup(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val actionListener: LinkageSceneAdapter.LinkageActionListener?,
    private val linkageData: LinkageSceneInHomeBean
) : BaseMorePopupWindow(context) {

    init {
        // Primary-constructor properties are assigned before this block runs, so initView can read
        // linkageData and actionListener.
        initView()
    }

    override fun setLayoutId(): Int = LayoutRes.linkage_more_popup_window

    override fun initView() {
        contentView.apply {
            findViewById<FrameLayout>(IdRes.linkage_quick_entry_layout).run {
                //默认场景隐藏快捷入口
                visibility = if (this@LinkageSceneMorePopup.linkageData.identity == "DEFAULT") View.GONE else View.VISIBLE
                setOnClickListener {
                    this@LinkageSceneMorePopup.actionListener?.onLinkageQuickEntryClicked(this@LinkageSceneMorePopup.linkageData)
                    dismiss()
                }
            }
            // columnCount goes up once for each action row wired here, whether or not that row is
            // visible.
            columnCount++
            findViewById<FrameLayout>(IdRes.linkage_edit_layout).apply {
                setOnClickListener {
                    this@LinkageSceneMorePopup.actionListener?.onLinkageEditLinkageClicked(this@LinkageSceneMorePopup.linkageData)
                    dismiss()
                }
            }
            columnCount++
        }
    }
}
