/*
 * Shows one case as a web page with a cover image and back, favorite and share buttons. The case
 * comes from the fragment arguments or is already chosen in the shared view model. onCreate
 * records the start time and writes any arguments into the shared chosenCase. onCreateView wires
 * the buttons and the back callback, and onActivityCreated then observes chosenCase so that its
 * value loads the page URL and the image. The favorite flag lives only in the binding until the
 * user leaves; at that point setCaseFavored persists it and the time spent is reported.
 */
package com.jaltatia.tpdiscover.ui.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import c.d.a.l
import com.tencent.smtt.sdk.WebSettings
import com.jaltatia.tpdiscover.AppResources
import com.jaltatia.tpdiscover.data.CaseRepository
import com.jaltatia.tpdiscover.data.getFieldType
import com.jaltatia.tpdiscover.databinding.CaseDetailFragmentBinding
import com.jaltatia.tpdiscover.entity.FavoriteCase
import com.jaltatia.tpdiscover.entity.GreatCase
import com.jaltatia.tpdiscover.util.KeywordHighlighter
import com.jaltatia.tpdiscover.tracking.Tracker
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.jaltatia.tpdiscover.ui.case_.CaseViewModel
import com.ycbjie.webviewlib.InterWebListener
import com.ycbjie.webviewlib.n

/**
 * 功能 :案例详情webFragment
 */
class CaseDetailFragment : BaseFragment() {

    /**
     * Installed through the static shareListener. share receives the host activity, the case page
     * URL, and the case title and summary in the productName and productModel slots.
     */
    interface OnCaseShareListener {
        fun share(
            activity: FragmentDetailActivity? = null,
            url: String? = null,
            productName: String? = null,
            productModel: String? = null
        )
    }

    /**
     * Enabled at creation and registered in initView against the view lifecycle, so it is dropped
     * with each view. It disables itself first so that the later activity back press reaches the
     * next handler instead of re-entering this callback.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            binding?.let {
                isEnabled = false
                setCaseFavored()
                val greatCase = mSharedViewModel?.chosenCase?.value!!
                // The reported duration runs from onCreate: a fragment created at 10,000 ms and
                // left at 25,000 ms reports 15,000.
                Tracker.get()?.reportTime(
                    greatCase.id,
                    greatCase.title,
                    getFieldType(greatCase.feild),
                    System.currentTimeMillis() - startTime
                )
                // A case opened with arguments sends the whole activity back; otherwise navigation
                // is left to BaseFragment's onBackPressed with the root view.
                if (!getMIsFromOther()) {
                    onBackPressed(it.root)
                } else {
                    activity?.onBackPressed()
                }
            }
        }
    }
    private lateinit var viewModel: CaseViewModel
    private var binding: CaseDetailFragmentBinding? = null
    /**
     * Set once in onCreate rather than per view, so the tracked time covers view recreations too.
     */
    private var startTime: Long = 0
    fun getOnBackPressedCallback(): OnBackPressedCallback {
        return backPressedCallback
    }

    /**
     * True only when initBundleData found arguments; index and total then come from those
     * arguments and are passed to the tracker, and both are 0 when absent.
     */
    private var mIsFromOther: Boolean = false
    private var index = 0
    private var total = 0
    fun getMIsFromOther(): Boolean {
        return mIsFromOther
    }

    fun setMIsFromOther(fromOther: Boolean) {
        mIsFromOther = fromOther
    }

    fun getInterWebListener(): InterWebListener {
        return interWebListener
    }

    /**
     * Attached to the web view's chrome client in initView; its a() override hides the web view,
     * and the other two overrides do nothing.
     */
    private val interWebListener = object : InterWebListener {
        override fun b() {}
        override fun a() {
            binding?.let {
                it.caseDetailWv.visibility = View.GONE
            }
        }

        override fun a(progress: Int) {}
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so fragments of the same activity share one CaseViewModel;
        // subscribeUi can use viewLifecycleOwner here because onCreateView has already run.
        viewModel = ViewModelProvider(mActivity!!).get(CaseViewModel::class.java)
        subscribeUi()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        // initBundleData writes through mSharedViewModel, so it is called after
        // initSharedViewModel.
        initSharedViewModel()
        initBundleData()
        n.b(mActivity!!.applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is cleared in onDestroyView, so a recreated view inflates a fresh one
        // with a new web view.
        if (binding == null) {
            binding = CaseDetailFragmentBinding.inflate(inflater, container, false)
        }
        initView()
        return binding?.root
    }

    override fun onDestroyView() {
        // Destroy errors are printed and ignored so that binding is still cleared and super still
        // runs.
        try {
            binding?.apply {
                caseDetailWv.stopLoading()
                caseDetailWv.destroy()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        super.onResume()
        // JavaScript and the viewport settings are reapplied on each resume because onStop turns
        // JavaScript off.
        val settings: WebSettings? = binding?.caseDetailWv?.settings
        settings?.let {
            it.javaScriptEnabled = true
            it.pluginsEnabled = true
            it.useWideViewPort = true
            it.loadWithOverviewMode = true
        }
    }

    override fun onStop() {
        super.onStop()
        binding?.caseDetailWv?.settings?.let {
            it.javaScriptEnabled = false
        }
    }

    fun initBundleData() {
        val bundle = arguments
        bundle?.apply {
            // Missing int entries give -1 for field and id; missing index and total give 0.
            val cField = getInt(FIELD_KEY, -1)
            val cId = getInt(ID_KEY, -1)
            val cPicture = getString(PICTURE_KEY, "")
            val cTitle = getString(TITLE_KEY, "")
            val cSummary = getString(SUMMARY_KEY, "")
            mSharedViewModel?.chosenCase?.value =
                GreatCase(cField, cId, cPicture, cTitle, cSummary)
            mIsFromOther = true
            index = getInt(INDEX_KEY, 0)
            total = getInt(TOTAL_KEY, 0)
        } ?: run {
            mIsFromOther = false
        }

    }

    fun initView() {
        binding?.let {
            val webView = it.caseDetailWv
            //监听页面加载
            webView.x5WebChromeClient.a(interWebListener)
            // Runs the same steps as backPressedCallback with the branch order swapped; disabling
            // the callback keeps activity.onBackPressed from running it again.
            it.backButton.setOnClickListener { view ->
                backPressedCallback.isEnabled = false
                setCaseFavored()
                val greatCase = mSharedViewModel?.chosenCase?.value!!
                Tracker.get()?.reportTime(
                    greatCase.id,
                    greatCase.title,
                    getFieldType(greatCase.feild),
                    System.currentTimeMillis() - startTime
                )
                if (getMIsFromOther()) {
                    activity?.onBackPressed()
                } else {
                    onBackPressed(view)
                }
            }
            //返回键
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
            //收藏
            val greatCase = mSharedViewModel?.chosenCase?.value
            // The initial favorite state is looked up by field and id; later toggles change only
            // the binding until setCaseFavored runs on leave.
            greatCase?.let {
                binding?.isCaseFavored =
                    CaseRepository.isFavoriteCase(it.feild, it.id)
            }
            binding!!.favoriteButton.setOnClickListener(FavoriteClickListener(binding!!, this))
            //分享
            binding!!.shareButton.setOnClickListener {
                val greatCaseShare = mSharedViewModel?.chosenCase?.value!!
                // A host activity other than FragmentDetailActivity is passed on as null.
                shareListener?.share(
                    activity as? FragmentDetailActivity,
                    getUrl(greatCaseShare.feild, greatCaseShare.id),
                    greatCaseShare.title,
                    greatCaseShare.summary
                )
                // Share events are reported only for a case opened with arguments and a non-zero
                // total, for example index 3 and total 10 from newInstance; the default total of 0
                // suppresses them.
                if (getMIsFromOther() && total != 0) {
                    Tracker.get()?.reportShare(
                        greatCaseShare.id,
                        greatCaseShare.title,
                        getFieldType(greatCaseShare.feild),
                        index,
                        total
                    )
                }
            }
        }
    }


    /**
     * Holds the binding and fragment directly to flip the favorite flag, show the checked or
     * unchecked message, and report the favorite under the same mIsFromOther and total rule as
     * sharing.
     */
    private class FavoriteClickListener(
        private val binding: CaseDetailFragmentBinding,
        private val fragment: CaseDetailFragment
    ) : View.OnClickListener {
        override fun onClick(it: View) {
            binding.isCaseFavored = !binding.isCaseFavored!!
            if (binding.isCaseFavored!!) { // now favorite
                KeywordHighlighter.showMessage(fragment.getString(AppResources.Strings.favorite_checked))
            } else {
                KeywordHighlighter.showMessage(fragment.getString(AppResources.Strings.favorite_unchecked))
            }
            if (fragment.getMIsFromOther() && fragment.total != 0) {
                val greatCase = fragment.mSharedViewModel?.chosenCase?.value!!
                Tracker.get()?.reportFavorite(
                    greatCase.id,
                    greatCase.title,
                    getFieldType(greatCase.feild),
                    fragment.index,
                    fragment.total
                )
            }
        }
    }

    /**
     * Persists the current case with the binding's favorite flag and is called from both leave
     * paths; nothing is saved when no case is chosen.
     */
    fun setCaseFavored() {
        mSharedViewModel?.chosenCase?.value?.let {
            CaseRepository.saveFavoriteCase(
                FavoriteCase(
                    it.feild,
                    it.id,
                    it.picture,
                    it.title,
                    it.summary
                ), binding?.isCaseFavored!!
            )
        }
    }

    /**
     * Observes with viewLifecycleOwner, so updates stop with the view; the value set in onCreate
     * is delivered once the observer becomes active, loading the page and cover for the current
     * case.
     */
    fun subscribeUi() {
        //绑定视图生命周期
        mSharedViewModel?.chosenCase?.observe(viewLifecycleOwner, Observer { greatCase ->
            binding?.let {
                //绑定webview的url
                it.caseDetailWv.loadUrl(getUrl(greatCase.feild, greatCase.id))
                //绑定图片
                l.c(it.root.context).a(greatCase.picture)
                    .c(resources.getColor(AppResources.Color.img_default_bg))
                    .a(it.coverImage)
            }
        })
    }

    /**
     * Field 2 picks the first base URL, and every other value, including null, picks the second;
     * the id is appended before .html, so field 2 with id 57 gives the first base followed by
     * 57.html.
     */
    fun getUrl(feild: Int?, id: Int?): String {
        val baseUrl = if (feild == 2) {
            "https://smb.vendor.example/m/case/detail_app_"
        } else {
            "https://security.vendor.example/m/case/detail_app_"
        }
        return "$baseUrl$id.html"
    }

    companion object {
        /**
         * Static, so every instance shares it until it is reassigned.
         */
        @JvmStatic
        var shareListener: OnCaseShareListener? = null

        /**
         * Packs the case and its tracking position into arguments; their presence is what makes
         * initBundleData set mIsFromOther.
         */
        @JvmStatic
        fun newInstance(
            cField: Int,
            cId: Int,
            cPicture: String,
            cTitle: String,
            cSummary: String,
            index: Int = 0,
            total: Int = 0
        ): CaseDetailFragment {
            return CaseDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt(FIELD_KEY, cField)
                    putInt(ID_KEY, cId)
                    putString(PICTURE_KEY, cPicture)
                    putString(TITLE_KEY, cTitle)
                    putString(SUMMARY_KEY, cSummary)
                    putInt(INDEX_KEY, index)
                    putInt(TOTAL_KEY, total)
                }
            }
        }

        /**
         * Argument keys shared by newInstance and initBundleData.
         */
        const val SUMMARY_KEY = "favorite_case_summary"
        const val INDEX_KEY = "favorite_case_index"
        const val TOTAL_KEY = "favorite_case_total"
        const val FIELD_KEY = "favorite_case_field"
        const val ID_KEY = "favorite_case_id"
        const val PICTURE_KEY = "favorite_case_picture"
        const val TITLE_KEY = "favorite_case_title"

    }

}
