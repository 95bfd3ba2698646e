package com.jaltatia.tpdevicesettingimplmodule

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.res.ResourceIds2
import app.res.StateCodes
import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.binding2.PlugInfoBinding

/**
 * The device setting module's data-binding mapper makes the AI plug row's binding: DataBindingUtil
 * inflates item_ai_plug, the app's merged mapper loads this module's mapper by package, which gives
 * PlugInfoBinding for the layout's root tag; the bound plug shows its name and version, and the
 * new version marks stay hidden for a plug that is up to date.
 */
@RunWith(RobolectricTestRunner::class)
class PlugInfoBindingTest {

    @Test
    fun thePlugRowInflatesToItsBindingThroughTheModuleMapper() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, ResourceIds2.item_ai_plug, null, false)

        assertTrue(binding is PlugInfoBinding)
        val row = binding as PlugInfoBinding
        assertSame(row.root, row.rootLayout)
        assertTrue(row.setVariable(StateCodes.STATE_SECOND, AIPlugBean("Sound", "1.0.2", "plug1", false, "notes")))
        row.executePendingBindings()
        assertEquals("Sound", row.titleText.text.toString())
        assertEquals("1.0.2", row.subtitleText.text.toString())
        assertEquals(View.GONE, row.valueText.visibility)
        assertEquals(View.GONE, row.statusText.visibility)
    }
}
