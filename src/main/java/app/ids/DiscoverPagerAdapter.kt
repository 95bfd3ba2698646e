/*
 * Supplies a ViewPager with one fragment per tab title, creating the page fragments on demand and
 * reusing any the FragmentManager already holds under a tag built from the container id and the
 * position. Every add, attach, detach and lifecycle cap goes into one lazily opened transaction,
 * which finishUpdate commits at the end of each pager update. New fragments are capped at CREATED.
 * setPrimaryItem raises the selected page to RESUMED and drops the previous one to STARTED.
 * moveToStarted and moveToResumed let the host change the current page's cap and commit at once.
 * Because getItemPosition always answers POSITION_NONE, every data-set change makes the pager
 * destroy and re-instantiate all pages.
 */
package app.ids

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter
import com.jaltatia.tpdiscover.ui.base.BaseDiscoverFragment
import com.jaltatia.tpdiscover.ui.information.InformationPrimaryFragment
import com.jaltatia.tpdiscover.ui.product.ProductPrimaryClassificationFragment
import com.jaltatia.tpdiscover.ui.recommend.RecommendPrimaryClassFragment
import com.jaltatia.tpdiscover.ui.video.VideoListFragment
import tracelog.MethodTrace

/**
 * getCount follows tabArray.size, but createFragment only builds positions 0 to 3, so a tab array
 * with more than four entries makes instantiateItem throw NotImplementedError for the extra tabs.
 */
class DiscoverPagerAdapter(private val fragmentManager: FragmentManager, private val tabArray: Array<String>, private val fragmentCallback: RecommendPrimaryClassFragment.Listener?)
    : PagerAdapter() {

    init {
        MethodTrace.enter(34231)
        MethodTrace.exit(34231)
    }

    private var containerId: Int = 0
    /**
     * Shared by all pager callbacks within one update until commitPending commits it and sets it
     * back to null.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * Holds the page last raised to RESUMED; it stays null until setPrimaryItem first receives a
     * Fragment, and while it is null the move methods do nothing.
     */
    private var primaryFragment: Fragment? = null

    override fun getCount(): Int {
        return tabArray.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        MethodTrace.enter(34257)
        // A non-Fragment object, or a fragment whose view is not yet created, never matches a
        // non-null view.
        val result = view == (`object` as? Fragment)?.view
        MethodTrace.exit(34257)
        return result
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        MethodTrace.enter(34298)
        (`object` as? Fragment)?.let { getTransaction().detach(it) }
        MethodTrace.exit(34298)
    }

    override fun finishUpdate(container: ViewGroup) {
        MethodTrace.enter(34338)
        commitPending()
        MethodTrace.exit(34338)
    }

    @SuppressLint("CommitTransaction")
    private fun getTransaction(): FragmentTransaction {
        MethodTrace.enter(34245)
        // Opened lazily so that all calls made during one pager update land in a single
        // transaction.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction()
        }
        val t = transaction!!
        MethodTrace.exit(34245)
        return t
    }

    private fun commitPending() {
        MethodTrace.enter(34405)
        transaction?.let {
            try {
                // commitNow applies the changes synchronously but throws IllegalStateException in
                // some manager states, such as after its state is saved; the fallback commits
                // anyway and accepts that the change may be lost on restore.
                it.commitNow()
            } catch (e: IllegalStateException) {
                it.commitAllowingStateLoss()
            }
            // A committed transaction cannot be reused, so the next getTransaction must begin a
            // fresh one.
            transaction = null
        }
        MethodTrace.exit(34405)
    }

    private fun makeItemTag(containerId: Int, position: Int): String {
        MethodTrace.enter(34386)
        // For example, container id 7 and position 2 give "android:switcher:7:2", so each page
        // keeps one stable tag per container.
        val tag = "android:switcher:$containerId:$position"
        MethodTrace.exit(34386)
        return tag
    }

    private fun createFragment(position: Int): BaseDiscoverFragment<*> {
        MethodTrace.enter(34382)
        // Only the page at position 0 receives fragmentCallback as its listener.
        val fragment: BaseDiscoverFragment<*> = when(position) {
            0 -> RecommendPrimaryClassFragment.newInstance().apply {
                    setListener(fragmentCallback)
                }
            1 -> VideoListFragment.createFragment()
            2 -> InformationPrimaryFragment.newInstance()
            3 -> ProductPrimaryClassificationFragment.create()
            else -> {
                // Exits the trace before throwing so that every enter still has a matching exit.
                MethodTrace.exit(34382)
                throw NotImplementedError()
            }
        }
        MethodTrace.exit(34382)
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        MethodTrace.enter(34288)
        containerId = container.id
        val tag = makeItemTag(container.id, position);
        var fragment = fragmentManager.findFragmentByTag(tag)
        // Only a newly created fragment is added and capped at CREATED; a fragment found by tag
        // keeps whatever cap it already had.
        if (fragment == null) {
            fragment = createFragment(position)
            getTransaction().add(container.id, fragment, tag)
            getTransaction().setMaxLifecycle(fragment, Lifecycle.State.CREATED)
        }
        // Reverses a detach from destroyItem; for a fragment added just above in the same
        // transaction it changes nothing.
        getTransaction().attach(fragment)
        MethodTrace.exit(34288)
        return fragment
    }

    override fun getItemPosition(`object`: Any): Int {
        MethodTrace.enter(34332)
        MethodTrace.exit(34332)
        // Reporting every item as gone makes notifyDataSetChanged run destroyItem and
        // instantiateItem for each page.
        return POSITION_NONE
    }

    fun moveToStarted() {
        MethodTrace.enter(34351)
        primaryFragment?.let {
            getTransaction().setMaxLifecycle(it, Lifecycle.State.STARTED)
            // Commits immediately instead of waiting for finishUpdate, so the host can call this
            // outside a pager update.
            commitPending()
        }
        MethodTrace.exit(34351)
    }

    fun moveToResumed() {
        MethodTrace.enter(34359)
        primaryFragment?.let {
            getTransaction().setMaxLifecycle(it, Lifecycle.State.RESUMED)
            commitPending()
        }
        MethodTrace.exit(34359)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        MethodTrace.enter(34329)
        val fragment = `object` as? Fragment
        // Repeated calls for the same page are skipped, so the caps are only rewritten when the
        // selection actually changes; finishUpdate commits them.
        if (fragment != null && primaryFragment != fragment) {
            primaryFragment?.let {
                getTransaction().setMaxLifecycle(it, Lifecycle.State.STARTED)
            }
            getTransaction().setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            primaryFragment = fragment
        }
        MethodTrace.exit(34329)
    }
}
