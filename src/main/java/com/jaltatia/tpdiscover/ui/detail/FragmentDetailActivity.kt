/*
 * Shows one of several screens inside a single activity, picked by an integer tag. Callers use
 * start, which puts the tag and an optional Bundle into the intent and launches for a result with
 * the tag as request code. onCreate then sets the layout, sets up the status bar through
 * ImmersionBar, and calls initFragment. initFragment reads the tag back, builds the matching
 * fragment from the bundle's keys and adds it under TAG, which getCurrentFragment also uses to
 * find it.
 */
package com.jaltatia.tpdiscover.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.annotation.ColorRes
import androidx.fragment.app.Fragment
import com.gyf.barlibrary.ImmersionBar
import com.jaltatia.tpdiscover.R
import com.jaltatia.tpdiscover.ui.base.BaseActivity
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.case_.CaseFragment
import com.jaltatia.tpdiscover.ui.product.ProductFragment
import com.jaltatia.tpdiscover.ui.search.SearchFragment

class FragmentDetailActivity : BaseActivity() {

    /**
     * Set from the intent in initFragment; stays -1 when the extra is missing, which falls through
     * to the else branch and shows no fragment.
     */
    private var mFragmentTag: Int = -1

    protected var mImmersionBar: ImmersionBar? = null

    companion object {
        private val TAG = FragmentDetailActivity::class.java.simpleName

        /**
         * Screen tags; each is also the request code, so the caller's onActivityResult can tell
         * which screen returned.
         */
        const val FAVORITE_PRODUCT = 0
        const val FAVORITE_CASE = 1
        const val SEARCH = 2
        const val PRODUCT = 3
        const val CASE = 4

        /**
         * Starts from an activity, so that activity's onActivityResult receives the result.
         */
        @JvmStatic
        fun start(activity: Activity, tag: Int, bundle: Bundle?) {
            val intent = Intent(activity, FragmentDetailActivity::class.java)
            intent.putExtra("fragment_detail_tag", tag)
            intent.putExtra("fragment_detail_bundle", bundle)
            activity.startActivityForResult(intent, tag)
            activity.overridePendingTransition(
                R.anim.in_right,
                R.anim.out_left
            )
        }

        /**
         * Starts through the fragment so the fragment's onActivityResult gets the result; the
         * activity is still needed to apply the transition.
         */
        @JvmStatic
        fun start(activity: Activity, fragment: Fragment, tag: Int, bundle: Bundle?) {
            val intent = Intent(activity, FragmentDetailActivity::class.java)
            intent.putExtra("fragment_detail_tag", tag)
            intent.putExtra("fragment_detail_bundle", bundle)
            fragment.startActivityForResult(intent, tag)
            activity.overridePendingTransition(
                R.anim.in_right,
                R.anim.out_left
            )
        }
    }

    private fun initFragment() {
        val transaction = supportFragmentManager
        // After recreation the fragment manager restores the fragment under TAG, so returning here
        // avoids adding a second copy.
        if (getCurrentFragment() != null) {
            return
        }
        mFragmentTag = intent.getIntExtra("fragment_detail_tag", -1)
        val bundle = intent.getParcelableExtra<Bundle>("fragment_detail_bundle")
        var fragment: BaseFragment? = null
        when (mFragmentTag) {
            FAVORITE_PRODUCT -> {
                // A null bundle skips the run block and leaves fragment null, so nothing is
                // committed; every branch except CASE needs the bundle.
                bundle?.run {
                    val index = getInt("favorite_product_index", 0)
                    val total = getInt("favorite_product_total", 0)
                    fragment = ProductDetailFragment.newInstance(
                        getInt("favorite_product_id", -1),
                        getString("favorite_product_name", ""),
                        getString("favorite_product_model", ""),
                        getString("favorite_product_thumbnail", ""),
                        index,
                        total
                    )
                }
            }
            FAVORITE_CASE -> {
                bundle?.run {
                    val field = getInt("favorite_case_field", -1)
                    val id = getInt("favorite_case_id", -1)
                    val picture = getString("favorite_case_picture", "")
                    val title = getString("favorite_case_title", "")
                    val summary = getString("favorite_case_summary", "")
                    val index = getInt("favorite_case_index", 0)
                    val total = getInt("favorite_case_total", 0)
                    fragment = CaseDetailFragment.newInstance(
                        field, id, picture, title, summary, index, total
                    )
                }
            }
            SEARCH -> {
                bundle?.run {
                    val keyword = getString("goto_search_from_other_model", "")
                    fragment = SearchFragment.newInstance(keyword, true)
                }
            }
            PRODUCT -> {
                bundle?.run {
                    // Without a default, a missing id key reads as 0 and a missing name as null.
                    val familyId = getInt("primary_product_id")
                    val vendorModel = getString("primary_product_name")
                    fragment = ProductFragment.newInstance(familyId, vendorModel)
                }
            }
            CASE -> {
                fragment = CaseFragment.newInstance()
            }
            else -> Log.d(TAG, "lucky guy")
        }
        if (fragment != null) {
            // Committing under TAG is what lets getCurrentFragment and the early return above find
            // this fragment later.
            transaction.beginTransaction()
                .replace(
                    R.id.fragment_detail_container,
                    fragment!!,
                    TAG
                )
                .commit()
        }
    }

    @ColorRes
    protected fun statusBarColor():Int{
        return R.color.white
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Reverses the in_right/out_left pair used when the screen was started.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initFragment so that fragment_detail_container exists when
        // the replace is committed.
        setContentView(R.layout.activity_fargment_detail)
        mImmersionBar = ImmersionBar.with(this)
        // Runs before the fragment is added, so the bar setup does not depend on which screen is
        // shown.
        initDefaultImmersionBarConfig()
        initFragment()
    }

    protected fun flymeOSStatusBarFontColor(): Int{
        return R.color.black
    }

    /**
     * Yields null when no fragment is registered under TAG, such as before the first commit.
     */
    fun getCurrentFragment(): BaseFragment? =
        supportFragmentManager.findFragmentByTag(TAG) as BaseFragment?

    protected fun initDefaultImmersionBarConfig() {
        // The chained setup below runs only when mImmersionBar is non-null and its b() returns
        // non-null; otherwise it logs an error and leaves the bar unchanged.
        if (mImmersionBar == null || mImmersionBar!!.b() == null) {
            Log.e(TAG, "ImersionBar is null or in invalid status(lack mBarParams).")
            return
        }
        // 默认配置
        mImmersionBar!!
            .e()
            .c(false)
            .l(statusBarColor())
            .b(true, 16)
            .a(isFitSystemWindows(), 0.4f)
            .e(flymeOSStatusBarFontColor())
            .a(needDarkFont())
            .c()
    }

    /**
     * Fixed values passed into the bar setup in initDefaultImmersionBarConfig; a different result
     * changes only that chain.
     */
    protected fun isFitSystemWindows(): Boolean{
        return true
    }

    protected fun needDarkFont(): Boolean{
        return true
    }
}
