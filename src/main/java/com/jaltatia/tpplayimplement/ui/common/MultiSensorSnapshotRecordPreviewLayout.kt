/*
 * Builds a vertical stack of ImageViews, one per (id string, DeviceInfo2) pair, inside a
 * ConstraintLayout. The caller must set the layout's height in layoutParams before calling
 * setPreviewList. Each call clears the old children, computes a height per unit of ratio, then
 * creates each view and starts its image load. It then chains the views from top to bottom in a
 * ConstraintSet and applies that set. Images load through TPImageLoaderUtil, either with a defined
 * loader plus an album thumbnail task chosen by index, or with a plain load.
 */
package com.jaltatia.tpplayimplement.ui.common

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import app.device.DeviceInfo2
import app.motor.ServiceRegistry

import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

import android.view.View

class MultiSensorSnapshotRecordPreviewLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        MethodTrace.enter(45670)
        MethodTrace.exit(45670)
    }

    /**
     * Stacks one ImageView per entry vertically, sharing the layout's fixed height. Each view's
     * height is (layoutParams.height - total spacing) / sum of height-width ratios, times its ratio.
     * Example: height 600px, 3 entries, spacing converting to 16px gives 32px of gaps; with a
     * ratio sum of 1.5 that is (600 - 32) / 1.5 = 378, times each entry's ratio.
     */
    fun setPreviewList(useDefinedLoader: Boolean, previewInfoList: ArrayList<Pair<String, DeviceInfo2>>, spacingDp: Int?) {
        MethodTrace.enter(45792)
        // Each call starts from an empty layout, so repeated calls don't pile up views or leave
        // stale constraints.
        removeAllViews()
        val views = ArrayList<ImageView>(previewInfoList.size)

        val constraintSet = ConstraintSet()
        var ratioSum = 0.0
        previewInfoList.forEach {
            ratioSum += it.second.playerHeightWidthRatio
        }

        // A ratio sum of 0 or less, from an empty list or all-zero ratios, makes the unit height
        // 0, so every view gets height 0.
        val height = when {
            ratioSum > 0 -> {
                val spaceHeight = if (spacingDp == null) {
                    0
                } else {
                    // There are size - 1 gaps between views. coerceAtLeast(0) stops an empty list
                    // from producing a negative gap count.
                    TPScreenUtils.dp2px(spacingDp) * (previewInfoList.size - 1).coerceAtLeast(0)
                }
                // Clamped at 0 so spacing taller than the layout can't produce negative view
                // heights.
                val height = (layoutParams.height - spaceHeight).coerceAtLeast(0)
                (height.toDouble() / ratioSum).toInt()
            }
            else -> {
                0
            }
        }
        // The clone is taken after removeAllViews, so the set holds only the parent's own
        // constraints before the new views are added.
        constraintSet.clone(this)
        previewInfoList.forEachIndexed{ index, preview ->
            val deviceId = preview.first
            val device = preview.second
            val iv = ImageView(context).apply {
                TPViewUtils.setScaleType(this, ImageView.ScaleType.FIT_XY)
                // A generated id is needed because ConstraintSet addresses views only by id.
                id = View.generateViewId()
                constraintSet.constrainHeight(id, (height * device.playerHeightWidthRatio).toInt())
                // Width 0 means match-constraint. With a fixed height, setDimensionRatio then
                // derives the width from screenDisplayRatioStr.
                constraintSet.constrainWidth(id, 0)
                constraintSet.setDimensionRatio(id, device.screenDisplayRatioStr)
                // An empty id string skips loading. The view stays blank but still takes its share
                // of the height.
                if (!TextUtils.isEmpty(deviceId)) {
                    if (useDefinedLoader) {
                        // The list index selects the album thumbnail task, so the order of
                        // previewInfoList matters.
                        TPImageLoaderUtil.getInstance().loadDefinedImg(context, deviceId, this, ServiceRegistry.albumService.getAlbumThumbGenerateTask(index), null)
                    } else {
                        TPImageLoaderUtil.getInstance().loadImg(context, deviceId, this, null)
                    }
                }
            }
            views.add(iv)
            addView(iv)
        }

        // Each view is pinned left and right to the parent and linked to its neighbours, forming
        // one vertical chain from the parent's top to its bottom.
        views.forEachIndexed { index, v ->
            constraintSet.connect(v.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            constraintSet.connect(v.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            if (index == 0) {
                constraintSet.connect(v.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                // The chain style is set on the head view, where ConstraintSet reads it.
                // Spread-inside puts the first and last views against the parent's edges, and
                // because heights are fixed, any leftover space becomes gaps between the views.
                constraintSet.setVerticalChainStyle(v.id, ConstraintSet.CHAIN_SPREAD_INSIDE)
            } else {
                constraintSet.connect(v.id, ConstraintSet.TOP, views[index - 1].id, ConstraintSet.BOTTOM)
            }
            if (index == views.size - 1) {
                constraintSet.connect(v.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            } else {
                constraintSet.connect(v.id, ConstraintSet.BOTTOM, views[index + 1].id, ConstraintSet.TOP)
            }
        }

        // Nothing changes on screen until applyTo; until then the constraints live only in
        // constraintSet.
        constraintSet.applyTo(this)
        MethodTrace.exit(45792)
    }
}
