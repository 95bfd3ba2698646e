/*
 * Builds a LandscapeVcvGroupAdapter whose pager callback reports three cells with the second one
 * focused. It then checks which cell the adapter names as its single cell. The other callbacks do
 * nothing: the proxy returns null for every call, and the listener gives no tab names or cell ids.
 */
package app.playback.multisensor

import app.ui.CellPagerAdapter
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.multisensor.MultiSensorLandVcvGroupLayout
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LandscapeVcvGroupAdapterTest {

    /**
     * A proxy, so no CellViewCallback member has to be written out; every call returns null.
     */
    private val cellCallback = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(TorbeTixView.CellViewCallback::class.java)
    ) { _, _, _ -> null } as TorbeTixView.CellViewCallback

    private val groupListener = object : MultiSensorLandVcvGroupLayout.VcvGroupListener {
        override fun getTabNames(): ArrayList<String>? = null
        override fun onLayoutRebuilt() {}
        override fun getCellIdAt(index: Int): Int? = null
    }

    @Test
    fun theSingleCellIsTheFocusedOne() {
        // three cells, the second one focused
        val pagerCallback = object : CellPagerAdapter.CellCallback {
            override fun getFocusedIndex() = 1
            override fun onCellCreated(index: Int) {}
            override fun onCellAttached(index: Int) {}
            override fun onCellDestroyed(index: Int) {}
            override fun getCellCount() = 3
        }
        val adapter = LandscapeVcvGroupAdapter(
            RuntimeEnvironment.getApplication(), pagerCallback,
            Pair(VcvGridConfig(2, 0, 2, 0, true), VcvGridConfig(1, 2, 1, 0, true)),
            cellCallback, false, groupListener
        )
        // The single cell follows getFocusedIndex, 1, rather than being the first cell.
        assertEquals(1, adapter.getSingleCellIndex())
    }
}
