package app.playback.multisensor

import android.view.View
import android.view.ViewGroup
import androidx.gridlayout.widget.GridLayout
import com.jaltatia.tplibcomm.ui.view.TorbeTixView
import com.jaltatia.tpplayimplement.ui.multisensor.TorbeTixGridContainerLayout
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VcvGridLayoutTest {

    private val cellCallback = Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(TorbeTixView.CellViewCallback::class.java)
    ) { _, _, _ -> null } as TorbeTixView.CellViewCallback

    private fun gridOf(view: View): GridLayout? = when (view) {
        is GridLayout -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { gridOf(view.getChildAt(it)) }
        else -> null
    }

    private fun container(config: VcvGridConfig) =
        TorbeTixGridContainerLayout(RuntimeEnvironment.getApplication(), config, cellCallback)

    @Test
    fun theGridTakesItsColumnsFromTheConfigAndRoundsRowsUp() {
        // five cells in two columns: three rows, the fifth cell alone on the last one
        val five = container(VcvGridConfig(5, 2, 2, 0, true))
        val grid = gridOf(five)!!
        assertEquals(3, five.getGridRow())
        assertEquals(listOf(3, 2), listOf(grid.rowCount, grid.columnCount))
        assertTrue(five.isSingleAmplifiedEnabled)
        // one amplified cell turns the grid into 1x1; leaving it gives the configured shape back
        five.updateGridDimensions(true)
        assertEquals(listOf(1, 1), listOf(grid.rowCount, grid.columnCount))
        five.updateGridDimensions(false)
        assertEquals(listOf(3, 2), listOf(grid.rowCount, grid.columnCount))

        // no cells and no columns still give a 1x1 grid, and one cell has nothing to amplify
        val empty = container(VcvGridConfig(0, 0, 0, 0, false))
        assertEquals(1, empty.getGridRow())
        assertEquals(1, gridOf(empty)!!.columnCount)
        assertFalse(empty.isSingleAmplifiedEnabled)
    }
}
