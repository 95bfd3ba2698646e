/*
 * Covers the help screen and the feedback form under CallTestApp. A local HTTP server stands in
 * for the feedback cloud: it records each JSON request body and answers with one page of three FAQ
 * entries of two types. The tab test points the feedback domain at that server, waits for the
 * screen to load and checks that each pager page lists only problems of its type. The form test
 * checks that the submit button gets a click listener only once the text is long enough.
 */
package com.jaltatia.superapp.ui.main

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.nav.RouteFiles
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.ipc.R
import com.jaltatia.tpaccountimplmodule.AccountServiceImp
import com.jaltatia.tplibcomm.bean.feedbackDomain
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpplayimplement.ui.videocall.CallTestApp
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The help screen's problem tabs as the feedback cloud answers them, and the feedback form's submit rule. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CallTestApp::class)
class MineHelpActivityTest {
    private val bodies = mutableListOf<JSONObject>()
    /**
     * Port 0 lets the system choose a free port, which is read back later from server.address; the
     * server starts as soon as the test instance is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            synchronized(bodies) { bodies += JSONObject(exchange.requestBody.readBytes().decodeToString()) }
            val bytes = """{"error_code":0,"result":{"totalNum":1,"currentIndex":0,"appFaqList":[
                {"faqType":"hot","faqTitle":"Camera offline","faqLink":"https://faq/1"},
                {"faqType":"skill","faqTitle":"Share a camera","faqLink":"https://faq/2"},
                {"faqType":"hot","faqTitle":"Reset the camera","faqLink":"https://faq/3"}]}}""".toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    @After
    fun tearDown() {
        TPNetworkContext.deInit()
        server.stop(0)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Checks done before each round, then pumps the main looper and sleeps 20 ms; after ten
        // seconds it gives up without failing on its own.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun eachTabShowsTheCloudsProblemsOfItsType() {
        TPNetworkContext.initNetWork()
        TPNetworkContext.updateServiceUrl(feedbackDomain, "http://127.0.0.1:${server.address.port}")
        val activity = Robolectric.buildActivity(MineHelpActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.mine_help_problem_viewPager)
        fun titles(page: Int) = (pager.getChildAt(page).findViewById<RecyclerView>(R.id.listitem_problem_tab_rv).adapter
            as MineHelpActivity.ProblemAdapter).problems.map { it.faqTitle }
        // Waits until all three pages are attached and the first is filled, because the server's
        // answer arrives asynchronously.
        waitFor { pager.childCount == 3 && titles(0).isNotEmpty() }

        assertEquals(activity.getString(R.string.feedback_app_name), bodies.single().getJSONObject("params").getString("appName"))
        // The two hot entries keep the order of the response, the skill entry goes to page 1, and
        // page 2 matches none of the entries.
        assertEquals(listOf("Camera offline", "Reset the camera"), titles(0))
        assertEquals(listOf("Share a camera"), titles(1))
        assertEquals(emptyList<String>(), titles(2))
        assertEquals(View.VISIBLE, pager.getChildAt(0).findViewById<View>(R.id.listitem_problem_tab_rv).visibility)
    }

    @Test
    fun feedbackCanBeSubmittedOnlyWithMoreThanFourCharacters() {
        RouteFiles.init(RuntimeEnvironment.getApplication())
        // The account service route is registered by hand so that ARouter can resolve it while the
        // feedback form runs.
        ARouter.getInstance().addRouteGroup { atlas ->
            atlas["/Account/AccountService"] = RouteMeta.build(RouteType.PROVIDER, AccountServiceImp::class.java,
                "/Account/AccountService", "Account", null, -1, Int.MIN_VALUE)
        }
        val activity = Robolectric.buildActivity(MineFeedbackActivity::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.feedback_input_edt)
        val commit = activity.findViewById<TextView>(R.id.title_bar_right_tv)

        assertFalse(commit.hasOnClickListeners())
        input.setText("abcd")
        assertFalse(commit.hasOnClickListeners())
        input.setText("abcde")
        // Five characters is the first length that attaches the listener, and clearing the text
        // removes it again, so the rule is rechecked on every change.
        assertTrue(commit.hasOnClickListeners())
        input.setText("")
        assertFalse(commit.hasOnClickListeners())
    }
}
