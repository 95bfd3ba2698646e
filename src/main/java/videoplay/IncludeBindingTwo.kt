package videoplay

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import app.torbetix.BaseTorbeTixViewModel
import com.jaltatia.videoplayimplmodule.base.BaseTorbeTixVideoComponent
import com.jaltatia.videoplayimplmodule.video.SimpleTorbeTixVideoComponent
import videoplayer.wakeup.WakeupViewModel

/**
 * The pages of the video cell page's pager (TorbeTixFragment): one page a group of cells (rows
 * times columns of the view model's layout), shown by a video component that the page callback
 * registers while the page exists. A page shows its first cell.
 */
class IncludeBindingTwo(
    private val callback: PageCallback,
    private val viewModel: BaseTorbeTixViewModel,
    private val featureViewModel: VideoCellViewModel,
    private val wakeupViewModel: WakeupViewModel,
    isLandscape: Boolean
) : PagerAdapter() {

    /** The page that hosts the pager registers each page's video component while it exists. */
    interface PageCallback {
        fun onVideoComponentCreated(component: BaseTorbeTixVideoComponent)

        fun onVideoComponentDestroyed(component: BaseTorbeTixVideoComponent)
    }

    private val pageComponents = SparseArray<BaseTorbeTixVideoComponent>()

    private fun getPageSize(): Int = viewModel.getRowCount() * viewModel.getColumnCount()

    fun getPageCount(): Int = (viewModel.getCellTotal() + getPageSize() - 1) / getPageSize()

    /** The page left or right of current; the pages wrap around when the view model loops them. */
    fun getNextPageIndex(current: Int, isLeft: Boolean): Int {
        val next = if (isLeft) current - 1 else current + 1
        val count = getPageCount()
        return if (viewModel.isPageLoop() && count > 1) (next + count) % count else next
    }

    override fun getCount(): Int = getPageCount()

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = FrameLayout(container.context)
        container.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val component = SimpleTorbeTixVideoComponent(position * getPageSize(), page, viewModel, featureViewModel, wakeupViewModel)
        pageComponents.put(position, component)
        callback.onVideoComponentCreated(component)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        pageComponents.get(position)?.let {
            pageComponents.remove(position)
            callback.onVideoComponentDestroyed(it)
        }
        container.removeView(`object` as View)
    }
}
