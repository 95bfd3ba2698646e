/*
 * Builds a capture preview inside this ConstraintLayout from a list of CapturePreviewInfo. A
 * single entry fills the whole layout. Any other count is stacked as a vertical chain through a
 * ConstraintSet, with heights derived from the layout height, the spacing and the sum of the
 * entries' height-to-width ratios. An optional duration badge is placed bottom-left. Images go
 * through loadImage: SD-card images use a thumbnail task from the AlbumService, which is resolved
 * through ARouter on first use and then reused.
 */
package com.jaltatia.tpalbumexportmodule.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.jaltatia.constant.TimeConstants
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tpalbumexportmodule.core.AlbumService
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.CapturePreviewInfo
import com.jaltatia.util.TPTimeUtils
import com.jaltatia.util.TPViewUtils

import androidx.core.content.ContextCompat

import java.util.ArrayList

import com.alibaba.android.arouter.launcher.ARouter

import tracelog.MethodTrace

import uiresource.R

/**
 * 播放界面抓拍图片预览布局
 */
class TorbeTixCapturePreviewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
    }

    /**
     * Kotlin's default lazy is synchronized, so the ARouter lookup runs at most once per view
     * instance.
     */
    private val albumServiceLazy: Lazy<AlbumService> = lazy {
        AlbumServiceLoader.createAlbumService()
    }

    private object AlbumServiceLoader {
        fun createAlbumService(): AlbumService {
            MethodTrace.enter(32822)
            // The `as` cast throws if the route does not yield an AlbumService.
            var service = ARouter.getInstance().build("/Album/AlbumService").navigation() as AlbumService
            MethodTrace.exit(32822)
            return service
        }
    }

    //位图的间隙
    var itemSpacing: Int = 0

    fun showPreviewList(isSdcardStorage: Boolean, duration: Int, previewInfoList: ArrayList<CapturePreviewInfo>) {
        MethodTrace.enter(33030)
        // Each call rebuilds from scratch; without this, old images and the old duration badge
        // would stay stacked under the new ones.
        removeAllViews()

        when (previewInfoList.size) {
            1 -> {
                val capturePreviewInfo = previewInfoList.first()
                val imageView = ImageView(context)
                // Multi-sensor stitched captures load through the plain loader even from the SD
                // card, and no cellIndex is passed here.
                loadImage(capturePreviewInfo.fileUrl, (!capturePreviewInfo.isMultiSensorSyncStitch && isSdcardStorage), imageView)
                //特殊比例使用fitCenter,确保画面完整
                imageView.scaleType = if (capturePreviewInfo.isSpecialRatio) {
                    ImageView.ScaleType.FIT_CENTER
                } else {
                    ImageView.ScaleType.FIT_XY
                }
                addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            else -> {
                //创建焦点视图的列表
                val imageIdList = ArrayList<ImageView>(previewInfoList.size)
                val set = ConstraintSet()
                //获取全部焦点视图的高宽比之和
                var totalWeight = 0.0
                for (info in previewInfoList) {
                    totalWeight += info.playerHeightWidthRatio
                }
                var imageHeight = 0
                // Skips the division when all ratios sum to zero, leaving imageHeight at 0.
                if (totalWeight > 0) {
                    // 如果有间隔的话，要减去相应的间隔高度
                    var spaceHeight = 0
                    if (itemSpacing > 0) {
                        // Gaps are count minus one, e.g. 3 images with dp2px(itemSpacing)=10 give
                        // 20px.
                        spaceHeight = TPScreenUtils.dp2px(itemSpacing) * (previewInfoList.size - 1).coerceAtLeast(0)
                    }

                    // Example: height 600, one 10px gap, ratios 0.5+0.5 gives (600-10)/1.0 = 590.
                    // A negative difference, such as a MATCH_PARENT height of -1, is clamped to 0.
                    imageHeight = ((layoutParams.height - spaceHeight).coerceAtLeast(0) / totalWeight).toInt()
                }

                // The set is cloned before the new images are added, so it starts from the
                // existing children's constraints.
                set.clone(this)
                for ((index, cellCapturePreviewInfo) in previewInfoList.withIndex()) {
                    val imageUrl = cellCapturePreviewInfo.fileUrl
                    val imageView = ImageView(context)
                    TPViewUtils.setScaleType(imageView, ImageView.ScaleType.FIT_XY)
                    imageView.id = android.view.View.generateViewId()
                    set.constrainHeight(imageView.id, imageHeight)
                    // A width of 0 means match-constraint, so the width follows from the fixed
                    // height and the dimension ratio string.
                    set.constrainWidth(imageView.id, 0)
                    set.setDimensionRatio(imageView.id, cellCapturePreviewInfo.screenDisplayRatioStr)

                    loadImage(imageUrl, isSdcardStorage, imageView, index)
                    imageIdList.add(imageView)
                    addView(imageView)
                }
                // 为位图设置约束
                for ((itemIndex, imageView) in imageIdList.withIndex()) {
                    // In ConstraintSet, 1/2/3/4 are LEFT/RIGHT/TOP/BOTTOM and 0 is PARENT_ID, so
                    // each image spans the parent horizontally.
                    set.connect(imageView.id, 1, 0, 1)
                    set.connect(imageView.id, 2, 0, 2)

                    if (itemIndex == 0) {
                        set.connect(imageView.id, 3, 0, 3)
                        // Chain style 1 is CHAIN_SPREAD_INSIDE and is set on the head, which is
                        // the first image pinned to the parent top.
                        set.setVerticalChainStyle(imageView.id, 1)
                    } else {
                        // Top-to-previous-bottom here, together with bottom-to-next-top below,
                        // forms the two-way links a vertical chain needs.
                        set.connect(imageView.id, 3, imageIdList[itemIndex - 1].id, 4)
                    }

                    if (itemIndex == imageIdList.size - 1) {
                        set.connect(imageView.id, 4, 0, 4)
                    } else {
                        set.connect(imageView.id, 4, imageIdList[itemIndex + 1].id, 3)
                    }
                }
                // Applied only after every image has been added, because the set refers to their
                // generated ids.
                set.applyTo(this)
            }
        }

        //加载时长
        if (isSdcardStorage && duration > 0) {
            val durationText = TextView(context)
            durationText.background = ContextCompat.getDrawable(BaseApplication.appContext, R.drawable.bg_local_video_play_duration)
            durationText.textSize = 9f
            durationText.text = TPTimeUtils.formatTimeToString(duration.toLong(), TimeConstants.TimeFormat.FORMAT_SHOW_HOUR)
            durationText.setTextColor(ContextCompat.getColor(context, R.color.ui_color_grey_0))

            //设置TextView的内边距
            val padding = 2
            val horizontalPadding = TPScreenUtils.dp2px(4)
            val verticalPadding = TPScreenUtils.dp2px(padding)
            durationText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.bottomToBottom = 0
            layoutParams.leftToLeft = 0
            layoutParams.leftMargin = TPScreenUtils.dp2px(4)
            layoutParams.bottomMargin = TPScreenUtils.dp2px(4)

            addView(durationText, layoutParams)
        }
        MethodTrace.exit(33030)
    }

    private fun getAlbumService(): AlbumService {
        MethodTrace.enter(32860)
        val service = albumServiceLazy.value
        MethodTrace.exit(32860)
        return service
    }

    /**
     * A null or empty URL does nothing and leaves the view blank.
     */
    fun loadImage(imageUrl: String?, isSdcardStorage: Boolean, imageView: ImageView?, cellIndex: Int? = null) {
        MethodTrace.enter(33049)
        if (!TextUtils.isEmpty(imageUrl)) {
            if (isSdcardStorage) {
                // cellIndex is null for single previews and for any caller that omits it.
                TPImageLoaderUtil.getInstance().loadDefinedImg(context, imageUrl, imageView, getAlbumService().getAlbumThumbGenerateTask(cellIndex), null)
            } else {
                TPImageLoaderUtil.getInstance().loadImg(context, imageUrl, imageView, null)
            }
        }
        MethodTrace.exit(33049)
    }

}
