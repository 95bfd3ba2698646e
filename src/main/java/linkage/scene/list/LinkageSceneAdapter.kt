/*
 * Draws each scene from the provider as a card with an icon and name, sized to about half the
 * available width. Binding reads the provider's list by the holder's layout position and styles
 * the card by the scene's status. It wires two clicks: the title passes the scene to
 * clickListener, and the right button opens a LinkageSceneMorePopup that forwards actionListener.
 * fragmentManager must be set before the button is tapped, and only the latest popup is kept.
 */
package linkage.scene.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.res.ids4.LayoutRes
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplinkageexportmodule.bean.LinkageSceneInHomeBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter
import devicelist.ServiceLocator
import kotlinx.coroutines.CoroutineScope

/**
 * 场景列表适配器（Adapter drawing scene cards）
 */
class LinkageSceneAdapter(
    private val coroutineScope: CoroutineScope? = null,
    private val adapterCallback: LinkageSceneProvider,
    var fragmentManager: FragmentManager? = null
) : BaseRecyclerViewAdapter() {

    var clickListener: LinkageClickListener? = null
    var actionListener: LinkageActionListener? = null
    /**
     * Popup opened from this adapter; it is set back to null when that popup is dismissed.
     */
    private var linkagePopup: LinkageSceneMorePopup? = null
    /**
     * A scene whose status is "1" gets half alpha and text at alpha 76 of 255; any other status
     * gets full alpha and opaque black text.
     */
    private val enabledAlpha = 0.5f
    private val enabledTextColor = Color.argb(76, 0, 0, 0)
    private val disabledAlpha: Float = 1f
    private val disabledTextColor = Color.argb(255, 0, 0, 0)


    /**
     * The count is read from the provider on each call, so it follows the same list that bindItem
     * indexes into.
     */
    override fun getCount(): Int = adapterCallback.getLinkageScenes().size

    /**
     * There is only one view type, so inflateViewHolder never branches on viewType.
     */
    override fun getViewType(position: Int): Int = 0

    override fun onCreateCustomizeViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        inflateViewHolder(parent, viewType)

    override fun onBindCustomizeViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because inflateViewHolder creates every holder this adapter uses.
        bindItem(holder as LinkageSceneViewHolder, position)
    }

    /**
     * 展示编辑弹窗（Show popup menu for entry/edit actions）
     */
    private fun showEditPopup(scene: LinkageSceneInHomeBean, anchorView: View) {
        // When no fragment manager has been set, tapping the button does nothing.
        val holder = fragmentManager
        if (holder != null){
            val popup = LinkageSceneMorePopup(anchorView.context,holder,this.actionListener,scene)
             linkagePopup = popup
            popup.showAsDropDown(anchorView)
            // The listener is attached after the popup is shown, and dismissing the popup clears
            // the stored reference.
            popup.setOnDismissListener {
                linkagePopup = null
            }
        }
    }

    /**
     * 绑定列表项（Bind scene data onto holder）
     */
    private fun bindItem(holder: LinkageSceneViewHolder, position: Int) {
        // The scene is looked up by the holder's layoutPosition rather than by the position
        // argument.
        val linkageData = adapterCallback.getLinkageScenes()[holder.layoutPosition]
        val itemCount = adapterCallback.getLinkageScenes().size
        holder.apply {
            applyStatusStyle(leftImageView, leftTextView, linkageData)
            // Listeners are replaced on every bind, so a recycled holder's clicks capture the
            // scene it shows now and not the one it showed before.
            holder.rightButton.setOnClickListener {

                showEditPopup(linkageData, it)
            }
            holder.titleLayout.setOnClickListener {
                clickListener?.onLinkageClick(linkageData)
            }
            bindContent(linkageData, leftImageView, leftTextView)
        }
    }

    /**
     * Inflate item layout for each scene card.
     * @param parent 父容器（Parent container）
     * @return 场景 ViewHolder（Scene card holder）
     */
    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): LinkageSceneViewHolder {
        val layoutParams: ViewGroup.LayoutParams
        val layoutId = LayoutRes.linkage_list_mix_item
        val layoutInflater = LayoutInflater.from(parent.getContext())
        val view = layoutInflater.inflate(layoutId, parent, false)
        val holder: LinkageSceneViewHolder
        holder = LinkageSceneViewHolder(view)
        //设置卡片布局大小
        layoutParams = holder.contentLayout.layoutParams
        // Width is the first screen-size value minus 16dp, two 10dp gaps and 13dp, then halved.
        // For example, with 1080 and 3 px per dp: 1080 - 48 - 60 - 39 = 933, and 933 / 2 = 466
        // after truncation.
        layoutParams.width =
            ((TPScreenUtils.getScreenSize(parent.getContext()).get(0) - TPScreenUtils.dp2px(
                16
            ) - (TPScreenUtils.dp2px(10)
                    * 2) - TPScreenUtils.dp2px(13)) / 2).toInt()
        holder.contentLayout.setLayoutParams(layoutParams)
        return holder
    }

    /**
     * 根据启用状态应用视觉效果
     */
    private fun applyStatusStyle(imageView: ImageView, textView: TextView, scene: LinkageSceneInHomeBean) {
        // The comparison is an exact string match, so a null status or any other value falls to
        // the else branch.
        if (scene.status == "1") {
            imageView.alpha = enabledAlpha
            textView.setTextColor(enabledTextColor)
        } else {
            imageView.alpha = disabledAlpha
            textView.setTextColor(disabledTextColor)
        }
    }

    private fun bindContent(scene: LinkageSceneInHomeBean, imageView: ImageView, textView: TextView) {
        // The icon resource id comes from the linkage list service, looked up by the scene's icon
        // field.
        imageView.setImageResource(ServiceLocator.getLinkageListService().getIconResId(scene.icon))
        textView.setText(scene.name)
    }

    /**
     * 回调事件（Linkage click/edit/quick entry callbacks）
     */

    interface LinkageClickListener {
        /**
         * 点击联动卡片
         * @param linkageSceneBean LinkageSceneInHomeBean
         */
        fun onLinkageClick(linkageSceneBean: LinkageSceneInHomeBean)
    }

    /**
     * The popup receives this listener and calls one of its two methods, depending on which row is
     * tapped.
     */
    interface LinkageActionListener {
        /**
         * 点击快捷入口
         * @param linkageSceneBean LinkageSceneInHomeBean
         */
        fun onLinkageQuickEntryClicked(linkageSceneBean: LinkageSceneInHomeBean)

        /**
         * 点击编辑联动
         * @param linkageSceneBean LinkageSceneInHomeBean
         */
        fun onLinkageEditLinkageClicked(linkageSceneBean: LinkageSceneInHomeBean)
    }

}
