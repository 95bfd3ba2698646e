/*
 * Shows one product in a web view, lets the user toggle it as a favorite and share it, and saves
 * the favorite state to ProductRepository when the user leaves. onCreate copies the arguments from
 * newInstance into the shared view model's chosen product and into the position fields.
 * onActivityCreated then reads the stored favorite flag into the binding and loads the shared URL.
 * The system back press first walks back through web history. Once the web view cannot go back,
 * the back press and the back button both disable the callback, save the favorite, and then call
 * handleBack or hand the event to the activity.
 */
package com.jaltatia.tpdiscover.ui.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.jaltatia.tpdiscover.AppResources
import com.jaltatia.tpdiscover.data.ProductRepository
import com.jaltatia.tpdiscover.databinding.ProductDetailFragmentBinding
import com.jaltatia.tpdiscover.entity.Product
import com.jaltatia.tpdiscover.util.KeywordHighlighter
import com.jaltatia.tpdiscover.tracking.Tracker
import com.jaltatia.tpdiscover.ui.base.BaseFragment
import com.ycbjie.webviewlib.n

class ProductDetailFragment : BaseFragment() {

    private val TAG = BaseFragment::class.java.simpleName
    companion object {
        const val ID_KEY = "favorite_product_id"
        const val NAME_KEY = "favorite_product_name"
        const val MODEL_KEY = "favorite_product_model"
        const val THUMBNAIL_KEY = "favorite_product_thumbnail"
        const val INDEX_KEY = "favorite_product_index"
        const val TOTAL_KEY = "favorite_product_total"

        /**
         * Static, so every instance shares one listener set from outside; when it is null, sharing
         * does nothing but the tracking report can still be sent.
         */
        @JvmStatic
        var shareListener: OnProductShareListener? = null

        @JvmStatic
        fun newInstance(id: Int, name: String, model:String, thumb:String, index: Int = 0, total: Int = 0): ProductDetailFragment {
            val f = ProductDetailFragment()
            val args = Bundle()
            args.putInt(ID_KEY, id)
            args.putString(NAME_KEY, name)
            args.putString(MODEL_KEY, model)
            args.putString(THUMBNAIL_KEY, thumb)
            args.putInt(INDEX_KEY, index)
            args.putInt(TOTAL_KEY, total)
            f.arguments = args
            return f
        }
    }

    var binding: ProductDetailFragmentBinding? = null
    /**
     * True whenever an arguments bundle was present. It chooses between handleBack and the
     * activity's own back handling, and it gates tracking.
     */
    var mIsFromOther: Boolean = false
    private var index: Int = 0
    private var total: Int = 0
    var mUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBundleData()
        n.b(mActivity!!.applicationContext)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is cleared when the view is destroyed, so returning to this fragment
        // inflates a new view tree and web view and attaches the listeners again.
        if (binding == null) {
            binding = ProductDetailFragmentBinding.inflate(inflater, container, false)

            initView()
        }
        val view = binding?.root
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding?.apply {
            // The chosen product must already be set, for example by initBundleData; if it or its
            // id is null, the !! throws here.
            val productId = mSharedViewModel!!.chosenProduct.value?.id!!
            isProductFavored = ProductRepository.isFavoriteProduct(productId)

            mUrl = mSharedViewModel?.url
            webView?.loadUrl(mUrl)

            // Add a callback to handle back press
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                onBackPressedCallback
            )
        }
    }

    fun setProductFavor() {
        val product = mSharedViewModel?.chosenProduct?.value!!
        // The !! requires isProductFavored to have been set in onActivityCreated; the saved value
        // is whatever the favorite button last toggled it to.
        ProductRepository.saveFavoriteProduct(product, binding?.isProductFavored!!)
    }

    // Add a callback to handle back press
    val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            binding?.apply {
                // For example, after the user follows two links inside the page, the first two
                // back presses go back through those pages before the fragment is left.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    // Disable the callback and save the favorite state
                    isEnabled = false
                    setProductFavor()
                    // Because the callback is already disabled, activity?.onBackPressed does not
                    // send the event back into this callback again.
                    if (!mIsFromOther) {
                        handleBack(root)
                    } else {
                        // pass the event to the activity
                        activity?.onBackPressed()
                    }
                }
            }
        }
    }

    private fun initView() {
        binding?.apply {
            backButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Disable the callback and save the favorite state
                    onBackPressedCallback.isEnabled = false
                    setProductFavor()
                    if (!mIsFromOther) {
                        handleBack(v)
                    } else {
                        // pass the event to the activity
                        activity?.onBackPressed()
                    }
                }
            })

            shareButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Share the product from the shared view model
                    val product = mSharedViewModel?.chosenProduct?.value!!
                    shareListener?.share(activity as? FragmentDetailActivity, mUrl, product.productName, product.productModel)

                    // A report is sent only when the fragment was opened with arguments and a
                    // nonzero total, for example index 3 of total 10.
                    if (mIsFromOther && total != 0) {
                        val reporter = Tracker.TrackerHolder.get()
                        reporter?.reportShare(product.productName, product.productModel, product.id, index, total)
                    }
                }
            })

            favoriteButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Only the binding flag changes here; the repository is not written until
                    // setProductFavor runs on leaving.
                    isProductFavored = !isProductFavored!!
                    if (isProductFavored!!) {
                        KeywordHighlighter.instance.show(getString(AppResources.string.favorite_checked))
                    } else {
                        KeywordHighlighter.instance.show(getString(AppResources.string.favorite_unchecked))
                    }

                    if (mIsFromOther && total != 0) {
                        val product = mSharedViewModel?.chosenProduct?.value!!
                        val reporter = Tracker.TrackerHolder.get()
                        reporter?.reportFavorite(product.productName, product.productModel, product.id, index, total)
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        // The web view is stopped and destroyed before the binding is dropped; any exception is
        // logged, so the binding is still cleared and super still runs.
        try {
            binding?.apply {
                webView?.let {
                    it.stopLoading()
                    it.destroy()
                }
            }
        } catch (e: java.lang.Exception) {
            Log.e("X5WebViewActivity", e.message)
        }


        binding = null
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onResume() {
        // JavaScript is turned on again each time the fragment resumes, reversing what onStop
        // does.
        super.onResume()
        binding?.apply {
            webView?.let {
                val mWebSettings = it.settings
                mWebSettings?.apply {
                    javaScriptEnabled = true
                    pluginsEnabled = true
                    useWideViewPort = true
                    loadWithOverviewMode = true
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        binding?.apply {
            webView?.let {
                val mWebSettings = it.settings
                mWebSettings?.apply {
                    // Only JavaScript is turned off while stopped; the other settings from
                    // onResume stay as they are.
                    javaScriptEnabled = false
                }
            }
        }
    }

    fun initBundleData() {
        if (arguments != null) {
            // If a key is missing, the id becomes -1 and the text fields become empty strings.
            val productId = arguments!!.getInt(ID_KEY, -1)
            val productName = arguments!!.getString(NAME_KEY, "")
            val productModel = arguments!!.getString(MODEL_KEY, "")
            val productThumbUrl = arguments!!.getString(THUMBNAIL_KEY, "")
            // This write is silently skipped if mSharedViewModel is still null at this point in
            // onCreate.
            mSharedViewModel?.chosenProduct?.value = Product(productId, productName, productModel, productThumbUrl)

            mIsFromOther = true
            index = arguments!!.getInt(INDEX_KEY, 0)
            total = arguments!!.getInt(TOTAL_KEY, 0)
        } else {
            mIsFromOther = false
        }
    }


    /**
     * share receives the hosting activity, or null when the host is not a FragmentDetailActivity,
     * along with the loaded URL and the product's name and model.
     */
    interface OnProductShareListener {
        fun share(activity: FragmentDetailActivity? = null,  url: String? = null, productName: String? = null,  productModel: String? = null)
    }
}
