/*
 * Fragment pager adapter that can also find an already added page by rebuilding the tag
 * FragmentPagerAdapter gives it from the container view id and item id; that id is recorded on
 * each instantiateItem.
 */
package app.ui.gallery

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class BaseTabPagerAdapter(
    private val mFragmentManager: FragmentManager
) : FragmentPagerAdapter(mFragmentManager, 1) {

    private var containerId: Int = 0

    fun getFragmentAt(position: Int): Fragment? {
        return mFragmentManager.findFragmentByTag("android:switcher:$containerId:" + getItemId(position))
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        containerId = container.id
        return super.instantiateItem(container, position)
    }
}
