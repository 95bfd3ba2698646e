/*
 * Tests SwitchModeView's index handling. A new view starts on the first index. setup sets the
 * chosen index and stores the listener without calling it. setCurrentIndex moves the index,
 * including back to a value it held before, and never calls the listener.
 */
package com.jaltatia.tplibcomm.ui.view

import com.jaltatia.tplibcomm.ui.view.SwitchModeView.IndexType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The two-option switch: setup selects the default side without telling the listener. */
@RunWith(RobolectricTestRunner::class)
class SwitchModeViewTest {

    @Test
    fun setupSelectsTheDefaultAndOnlyKeepsTheListener() {
        val view = SwitchModeView(RuntimeEnvironment.getApplication())
        // The default before setup.
        assertEquals(IndexType.INDEX_FIRST, view.getCurrentIndex())
        val heard = mutableListOf<IndexType>()
        view.setup(IndexType.INDEX_SECOND) { heard += it }
        assertEquals(IndexType.INDEX_SECOND, view.getCurrentIndex())
        assertTrue(heard.isEmpty())
        // The listener is stored even though it was not called.
        assertEquals(true, view.onIndexChangedListener != null)
    }

    @Test
    fun selectingTheSameIndexAgainKeepsItAndIsNotReported() {
        val view = SwitchModeView(RuntimeEnvironment.getApplication())
        val heard = mutableListOf<IndexType>()
        view.setup(IndexType.INDEX_FIRST) { heard += it }
        // Selects the current index again, then switches away and back.
        view.setCurrentIndex(IndexType.INDEX_FIRST)
        view.setCurrentIndex(IndexType.INDEX_SECOND)
        view.setCurrentIndex(IndexType.INDEX_FIRST)
        assertEquals(IndexType.INDEX_FIRST, view.getCurrentIndex())
        // setCurrentIndex stays silent whether or not the index changes.
        assertTrue("only a tap on a label notifies", heard.isEmpty())
    }
}
