/*
 * Checks how ProductTagAdapter maps a flat adapter position onto tag groups. Each group
 * contributes a title row followed by one row per tag.
 */
package com.jaltatia.tpdiscover.ui.product

import com.jaltatia.tpdiscover.entity.ProductChildTag
import com.jaltatia.tpdiscover.entity.ProductTagItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductTagAdapterTest {
    /**
     * Tag ids are the group id times ten plus the tag's index, so group 2's tags are 20, 21 and
     * 22; none starts selected.
     */
    private fun group(id: Int, name: String, vararg tags: String) =
        ProductTagItem(id, name, tags.mapIndexed { i, tag -> ProductChildTag(id * 10 + i, tag, false) }.toMutableList())

    @Test
    fun eachTagGroupIsItsTitleRowThenItsTagsAndARowGivesItsTag() {
        val adapter = ProductTagAdapter()
        adapter.mProductTagItemList = listOf(
            group(1, "Resolution", "2K", "4K"),
            group(2, "Power", "Battery", "Solar", "Plug-in")
        )

        // Resolution, 2K, 4K, Power, Battery, Solar, Plug-in
        assertEquals(7, adapter.itemCount)
        val title = ProductTagAdapter.VIEW_TYPE_TITLE
        val tag = ProductTagAdapter.VIEW_TYPE_CHILD
        assertEquals(listOf(title, tag, tag, title, tag, tag, tag), (0 until 7).map { adapter.getItemViewType(it) })
        // Position 5 is Solar, so the title lookup gives its enclosing group, Power.
        assertEquals("Power", adapter.positionToTitleItem(5).tagClassName)
        // Positions count the title rows too: position 2 is 4K and position 5 is Solar.
        assertEquals("4K", adapter.positionToChildItem(2).tagName)
        assertEquals("Solar", adapter.positionToChildItem(5).tagName)
    }
}
