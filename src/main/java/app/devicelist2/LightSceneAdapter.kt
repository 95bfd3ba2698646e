/*
 * Shows light scenes as rows, each with a name and an icon, and reports taps to an
 * OnSceneClickListener. convert binds each row and picks its icon through setSceneIcon, which
 * depends on two adapter-wide settings: the selected scene id and the on-state flag. Both setters
 * only store their value, so rows already shown change only after they are bound again.
 */
package app.devicelist2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.deviceadd.IdRes
import com.jaltatia.devicelistmanagerexport.bean.LightSceneBean
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import plugin.launcher.DrawableIds
import tracelog.MethodTrace

class LightSceneAdapter(context: Context, layoutId: Int) : BaseRecyclerAdapter<LightSceneBean>(context, layoutId) {
    /**
     * Optional; while it is null, tapping a row does nothing.
     */
    private var mOnSceneClickListener: OnSceneClickListener? = null
    /**
     * Compared with each row's sceneId in convert to choose the selected row's icon;
     * setSelectedSceneId may set it to null.
     */
    private var mSelectedId: String?
    private var mIsOnState = false

    init {
        MethodTrace.enter(64833)
        mSelectedId = ""
        MethodTrace.exit(64833)
    }

    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        MethodTrace.enter(64848)
        val sceneIv = holder.getView(IdRes.light_scenes_iv) as ImageView
        val sceneTv = holder.getView(IdRes.light_mode_tv) as TextView
        // The cast requires the adapter's items to hold LightSceneBean objects.
        val bean = items[position] as LightSceneBean
        sceneTv.apply { text = bean.name }
        holder.itemView.apply {
            // A new listener is attached on every bind, so a tap reports the bean at the row's
            // current position.
            setOnClickListener {
                MethodTrace.enter(64945)
                mOnSceneClickListener?.onSceneClick(bean)
                MethodTrace.exit(64945)

            }
        }
        setSceneIcon(bean.icon, sceneIv, bean.sceneId == mSelectedId)
        MethodTrace.exit(64848)

    }

    /**
     * Every row is inflated from the same layout passed to the constructor, whatever the view
     * type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseRecyclerViewHolder {
        MethodTrace.enter(64853)
        val holder = BaseRecyclerViewHolder(
            LayoutInflater.from(context).inflate(layoutRes, parent, false)
        )
        MethodTrace.exit(64853)
        return holder
    }

    fun setSelectedSceneId(id: String?) {
        // Only stores the id; rows already bound keep their icon until they are bound again.
        this.mSelectedId = id
    }

    fun setOnState(mIsOnState: Boolean) {
        this.mIsOnState = mIsOnState
    }

    fun setOnSceneClickListener(listener: OnSceneClickListener) {
        MethodTrace.enter(64939)
        this.mOnSceneClickListener = listener
        MethodTrace.exit(64939)
    }

    // The selected scene shows the white-background variant of its icon
    fun setSceneIcon(icon: Int, scenesIv: ImageView, whiteBg: Boolean) {
        MethodTrace.enter(64935)
        // The on-state set covers icons 1 to 4 and the ordinary set 0 to 15; codes outside a set
        // fall back to icon 1 or icon 0 without the white-background variant, even when selected.
        // Example: icon 7 in the on state gives onSceneIcon1, while icon 7 in the ordinary state,
        // when selected, gives sceneIcon7WhiteBg.
        val iconRes = if (mIsOnState) {
            when (icon) {
                1 -> if (whiteBg) DrawableIds.onSceneIcon1WhiteBg else DrawableIds.onSceneIcon1
                2 -> if (whiteBg) DrawableIds.onSceneIcon2WhiteBg else DrawableIds.onSceneIcon2
                3 -> if (whiteBg) DrawableIds.onSceneIcon3WhiteBg else DrawableIds.onSceneIcon3
                4 -> if (whiteBg) DrawableIds.onSceneIcon4WhiteBg else DrawableIds.onSceneIcon4
                else -> DrawableIds.onSceneIcon1
            }
        } else {
            when (icon) {
                0 -> if (whiteBg) DrawableIds.sceneIcon0WhiteBg else DrawableIds.sceneIcon0
                1 -> if (whiteBg) DrawableIds.sceneIcon1WhiteBg else DrawableIds.sceneIcon1
                2 -> if (whiteBg) DrawableIds.sceneIcon2WhiteBg else DrawableIds.sceneIcon2
                3 -> if (whiteBg) DrawableIds.sceneIcon3WhiteBg else DrawableIds.sceneIcon3
                4 -> if (whiteBg) DrawableIds.sceneIcon4WhiteBg else DrawableIds.sceneIcon4
                5 -> if (whiteBg) DrawableIds.sceneIcon5WhiteBg else DrawableIds.sceneIcon5
                6 -> if (whiteBg) DrawableIds.sceneIcon6WhiteBg else DrawableIds.sceneIcon6
                7 -> if (whiteBg) DrawableIds.sceneIcon7WhiteBg else DrawableIds.sceneIcon7
                8 -> if (whiteBg) DrawableIds.sceneIcon8WhiteBg else DrawableIds.sceneIcon8
                9 -> if (whiteBg) DrawableIds.sceneIcon9WhiteBg else DrawableIds.sceneIcon9
                10 -> if (whiteBg) DrawableIds.sceneIcon10WhiteBg else DrawableIds.sceneIcon10
                11 -> if (whiteBg) DrawableIds.sceneIcon11WhiteBg else DrawableIds.sceneIcon11
                12 -> if (whiteBg) DrawableIds.sceneIcon12WhiteBg else DrawableIds.sceneIcon12
                13 -> if (whiteBg) DrawableIds.sceneIcon13WhiteBg else DrawableIds.sceneIcon13
                14 -> if (whiteBg) DrawableIds.sceneIcon14WhiteBg else DrawableIds.sceneIcon14
                15 -> if (whiteBg) DrawableIds.sceneIcon15WhiteBg else DrawableIds.sceneIcon15
                else -> DrawableIds.sceneIcon0
            }
        }
        scenesIv.setImageResource(iconRes)
        MethodTrace.exit(64935)
    }

    /**
     * Receives the bean of the tapped row.
     */
    interface OnSceneClickListener {
        fun onSceneClick(sceneInfo: LightSceneBean)
    }
}
