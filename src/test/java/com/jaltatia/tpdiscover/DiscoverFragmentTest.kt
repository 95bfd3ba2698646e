/*
 * Hosts the discover fragment in a bare AppCompat activity and drives its pages against a local
 * HttpServer on a free port. setUp points the shopping cloud service URL at that server. The
 * server wraps the body for each path from answers in an error_code 0 envelope, or sends an
 * error_code -1 body when status is not 200. Tests steer a page by changing answers or status
 * before or between its requests. waitUntil idles the main looper until a condition holds, failing
 * after 5 s. Rows are read either by creating and binding view holders by hand or by forcing a
 * layout, and each test gets its own server, stopped in tearDown.
 */
package com.jaltatia.tpdiscover

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.common.util.JumpUtils
import app.home.popular.PopularViewModel
import com.jaltatia.devmanager.ui.devicelist.StartedTestApp
import com.jaltatia.tpdiscover.entity.VideoListItem
import com.jaltatia.tpdiscover.ui.recommend.RecommendPrimaryClassFragment
import com.jaltatia.tpdiscover.ui.video.VideoDetailActivity
import com.jaltatia.tpdiscover.ui.video.VideoListFragment
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.video.VideoListAdapter
import ui.binding.TabPagerBinding
import java.net.InetSocketAddress

/** Tab 2: the discover tab with its page tabs; the recommend page lists what the shopping cloud answers. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest {

    /**
     * Minimal host: the AppCompat theme is set before super.onCreate, and the only content is a
     * FrameLayout with the CONTAINER id the fragment is added into.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    private lateinit var server: HttpServer
    /**
     * HTTP status for every later answer: 200 sends the path's body, anything else the error
     * envelope; tests set it and the server thread reads it.
     */
    private var status = 200
    /**
     * Bodies by request path; a path missing here puts null as the result in the envelope. Tests
     * may replace an entry before open().
     */
    private val answers = mutableMapOf(
        "/discovery/recommend/information" to """{"information":[{"id":1,"title":"Doorbell tips","informationUrl":"https://a/1"},{"id":2,"title":"Night vision","informationUrl":"https://a/2"}]}""",
        "/discovery/recommend/product" to """{"hotProducts":[]}""",
        "/discovery/recommend/videos" to """{"videos":[]}""",
    )

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port; server.address gives it back when the service
        // URL is set.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val bytes = (if (status == 200) """{"error_code":0,"result":${answers[exchange.requestURI.path]}}"""
                else """{"error_code":-1}""").toByteArray()
            // The length goes out in the headers before the body is written and closed by use.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        TPNetworkContext.initNetWork()
        // Set after initNetWork, pointing the shoppingCloud service at the port the server got.
        TPNetworkContext.updateServiceUrl("service.shoppingCloud", "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    /**
     * Each turn sleeps 10 ms and then idles the main looper so posted answers are applied; after 5
     * s without done() it throws IllegalStateException with "no answer".
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no answer" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Collects every TextView's text depth first, in child order; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Adds a new DiscoverFragment with commitNow and idles the looper so its pager creates its
     * pages; single() throws unless exactly one RecommendPrimaryClassFragment is among its child
     * fragments.
     */
    private fun open(): Pair<DiscoverFragment, RecommendPrimaryClassFragment> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = DiscoverFragment.newInstance()
        host.supportFragmentManager.beginTransaction().add(CONTAINER, fragment, "tab2").commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val page = fragment.childFragmentManager.fragments.filterIsInstance<RecommendPrimaryClassFragment>().single()
        return fragment to page
    }

    private fun shownInformation(page: RecommendPrimaryClassFragment): List<String> {
        val list = page.binding!!.firstList
        // No adapter yet means nothing has loaded, so no text is shown.
        val adapter = list.adapter ?: return emptyList()
        // each row as the list binds it (a row fills the list's height, so a laid-out list shows one)
        return (0 until adapter.itemCount).flatMap {
            // A holder is created and bound for every position, so rows outside the visible height
            // are read too.
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(it))
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
                .bindViewHolder(holder, it)
            // Empty texts are dropped by the filter below, leaving only filled labels such as
            // titles.
            texts(holder.itemView)
        }.filter { it.isNotEmpty() }
    }

    @Test
    fun showsThePageTabsAndTheRecommendPageListsTheCloudsInformation() {
        val (fragment, page) = open()

        val tabs = (fragment.binding as TabPagerBinding).tabLayout
        val titles = fragment.resources.getStringArray(R.array.fragment_tab_array).toList()
        // Each tab's custom view is a TextView whose text must match fragment_tab_array, in order.
        assertEquals(titles, (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() })

        waitUntil { shownInformation(page) == listOf("Doorbell tips", "Night vision") }
        // The scroll view is shown once the answers have arrived.
        assertEquals(View.VISIBLE, page.binding!!.scrollView.visibility)
    }

    @Test
    fun theTabsViewMadeAnewHoldsItsPagesAgain() {
        val (fragment, _) = open()
        // Detaching and then attaching destroys and recreates the fragment's view, so the tab
        // pager is built anew.
        fragment.parentFragmentManager.beginTransaction().detach(fragment).commitNow()
        fragment.parentFragmentManager.beginTransaction().attach(fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // The page is looked up in both managers, so the check does not depend on which one owns
        // it; single() still demands exactly one.
        val page = (fragment.childFragmentManager.fragments + fragment.parentFragmentManager.fragments)
            .filterIsInstance<RecommendPrimaryClassFragment>().single()
        // The page's view must sit inside the new view pager.
        assertEquals((fragment.binding as TabPagerBinding).viewPager, page.requireView().parent)
        waitUntil { shownInformation(page) == listOf("Doorbell tips", "Night vision") }
    }

    @Test
    fun aFailedReloadEndsTheRefreshWithTheRetryPanelAndARetryShowsTheListsAgain() {
        val (_, page) = open()
        waitUntil { shownInformation(page).isNotEmpty() }

        // From here on, every answer is the error envelope with status 500.
        status = 500
        // A click on the retry panel starts a reload, which fails here.
        page.onClick(page.binding!!.secondPanel)
        waitUntil { page.binding!!.secondPanel.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.binding!!.scrollView.visibility)
        // A failed reload must also stop the refresh indicator.
        assertFalse(page.binding!!.refreshLayout.isRefreshing)

        status = 200
        // The same click with status 200 brings the lists back and hides the panel.
        page.onClick(page.binding!!.secondPanel)
        waitUntil { page.binding!!.scrollView.visibility == View.VISIBLE }
        assertEquals(View.GONE, page.binding!!.secondPanel.visibility)
        assertEquals(listOf("Doorbell tips", "Night vision"), shownInformation(page))
    }

    @Test
    fun aTapOnARecommendedVideoOpensItsPage() {
        // Replaced before open(), so the page's first video request gets one video with id 21.
        answers["/discovery/recommend/videos"] = """{"videos":[{"id":21,"title":"Setting up the camera"}]}"""
        val (_, page) = open()
        val list = page.binding!!.secondList
        waitUntil { list.adapter!!.itemCount == 1 }

        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val card = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(card, 0)
        JumpUtils.lastClickTime = 0L    // the app's click throttle is one for the process: an earlier test's tap must not swallow this one
        card.itemView.performClick()

        // Robolectric records the started intent instead of launching it; the intent must name
        // VideoDetailActivity and carry the tapped video under video_detail_bean.
        val started = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, started.component!!.className)
        assertEquals(21, started.getParcelableExtra<VideoListItem>("video_detail_bean")!!.id)
    }

    @Test
    fun aRecommendAnswerWithoutCarouselProductsLeavesTheEndlessCarouselBindableAndItsRowsInert() {
        // The only product has isCarousel 0, so the answer holds no carousel product.
        answers["/discovery/recommend/product"] = """{"hotProducts":[{"id":7,"model":"C200","isCarousel":0,"productUrl":"https://p/7"}]}"""
        val (_, page) = open()
        // Fetched with the page as its owner, this is the view model scoped to the page; the wait
        // ends once its products have been posted.
        val products = ViewModelProvider(page)[PopularViewModel::class.java].productsLiveData
        waitUntil { products.value != null }

        // the carousel the page built: endless, so every position wraps back onto the products it holds
        val list = page.binding!!.thirdList
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // An item count of Int.MAX_VALUE makes the carousel endless; position 12 has to bind even
        // though no product is shown.
        assertEquals(Int.MAX_VALUE, adapter.itemCount)
        val row = adapter.createViewHolder(list, adapter.getItemViewType(12))
        adapter.bindViewHolder(row, 12)

        // the non-carousel product is not shown; a tap on a blank row opens nothing
        JumpUtils.lastClickTime = 0L
        row.itemView.performClick()
        // The tap on the blank row started no activity.
        assertNull(shadowOf(page.requireActivity()).nextStartedActivity)
    }

    @Test
    @Config(application = StartedTestApp::class)    // (the video player's view model registers with the app)
    fun theVideoTabListsTheCloudsVideosAndATapOnOneOpensItsPage() {
        // Added before open(), so the video tab's list request finds an answer with two videos.
        answers["/discovery/videos/getList"] = """{"finalId":22,"videos":[{"id":21,"title":"Setting up the camera"},{"id":22,"title":"Answering the doorbell"}]}"""
        val (fragment, _) = open()
        (fragment.binding as TabPagerBinding).viewPager.currentItem = DiscoverFragment.TAB_VIDEO
        shadowOf(Looper.getMainLooper()).idle()
        val page = fragment.childFragmentManager.fragments.filterIsInstance<VideoListFragment>().single()
        val list = page.binding!!.listView
        waitUntil { list.adapter!!.itemCount == 2 }

        // laid out on a screen tall enough for both rows (each with its player)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        assertEquals(listOf("Setting up the camera", "Answering the doorbell"), (0 until list.childCount).map {
            (list.getChildViewHolder(list.getChildAt(it)) as VideoListAdapter.ViewHolder).titleText.text.toString()
        })

        JumpUtils.lastClickTime = 0L
        // The second row is the video with id 22.
        list.getChildAt(1).performClick()
        val started = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, started.component!!.className)
        assertEquals(22, started.getParcelableExtra<VideoListItem>("video_detail_bean")!!.id)
    }

    companion object {
        /**
         * Fixed id for the host's container, used both to set it and to add the fragment into it.
         */
        const val CONTAINER = 0x7f0b7102
    }
}
