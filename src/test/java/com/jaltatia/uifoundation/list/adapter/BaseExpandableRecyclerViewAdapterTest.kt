/*
 * Checks how BaseExpandableRecyclerViewAdapter flattens groups into adapter positions and how a
 * header tap toggles a group. The test adapter records each bind as a string. bindAt creates and
 * binds the holder for a position the way RecyclerView would, so the tests can see which group or
 * child a position maps to without laying out a list. Expanding and folding change itemCount and
 * positions, so each assertion depends on the calls before it.
 */
package com.jaltatia.uifoundation.list.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.uifoundation.list.viewholder.ListNodeInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseExpandableRecyclerViewAdapterTest {
    /**
     * Group node with a fixed child count. expandable defaults to true; here a non-expandable
     * group adds no rows when expanded.
     */
    private class Group(private val children: Int, private val expandable: Boolean = true) : ListNodeInterface.GroupNode {
        override fun getChildCount() = children
        override fun isExpandable() = expandable
    }

    private class Adapter(val groups: List<Group>) : BaseExpandableRecyclerViewAdapter() {
        /**
         * Records binds in order: "g<group>:<expanded>" for a header and "c<group>.<child>" for a
         * child row.
         */
        val bound = mutableListOf<String>()
        override fun getGroupCount() = groups.size
        override fun getGroupItem(groupIndex: Int): ListNodeInterface.GroupNode = groups[groupIndex]
        override fun onCreateGroupViewHolder(parent: ViewGroup) = BaseGroupViewHolderTemplate(View(parent.context))
        override fun onCreateChildViewHolder(parent: ViewGroup) = object : RecyclerView.ViewHolder(View(parent.context)) {}
        override fun onBindGroupViewHolder(holder: BaseGroupViewHolderTemplate, group: ListNodeInterface.GroupNode, isExpand: Boolean) {
            bound += "g${groups.indexOf(group)}:$isExpand"
        }
        override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, group: ListNodeInterface.GroupNode, childIndex: Int) {
            bound += "c${groups.indexOf(group)}.$childIndex"
        }
    }

    /**
     * Creates a holder of the position's view type in a throwaway parent and binds it. It returns
     * the item view so clicks reach the adapter's listeners.
     */
    private fun Adapter.bindAt(position: Int): View {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = onCreateViewHolder(parent, getItemViewType(position))
        onBindViewHolder(holder, position)
        return holder.itemView
    }

    @Test
    fun anExpandedGroupShowsItsChildrenAfterItsHeaderAndFoldedOnesOnlyTheHeader() {
        val adapter = Adapter(listOf(Group(2), Group(3), Group(4, expandable = false)))
        assertEquals(3, adapter.itemCount)
        adapter.expandGroup(0)
        adapter.expandGroup(2)
        // Three headers plus group 0's two children make 5. Group 2 is not expandable, so
        // expandGroup(2) adds nothing.
        assertEquals(5, adapter.itemCount)
        // The layout is g0, c0.0, c0.1, g1, g2, so group 1's header sits at position 3.
        assertEquals(3, adapter.getPosition(adapter.getGroupIndex(adapter.groups[1])))
        adapter.bindAt(2)
        adapter.bindAt(3)
        // Position 2 is group 0's second child, and position 3 is group 1's header, bound as
        // folded.
        assertEquals(listOf("c0.1", "g1:false"), adapter.bound)
        adapter.foldGroup(0)
        // getPosition takes a group index. After the fold, groups 0 and 1 sit at positions 0 and
        // 1, and index 3, past the three groups, gives -1.
        assertEquals(0, adapter.getPosition(0))
        assertEquals(1, adapter.getPosition(1))
        assertEquals(-1, adapter.getPosition(3))
    }

    @Test
    fun aHeaderTapTogglesTheGroupUnlessTheListenerInterceptsIt() {
        val adapter = Adapter(listOf(Group(2), Group(1)))
        val changes = mutableListOf<String>()
        var intercept = false
        adapter.setListener(object : BaseExpandableRecyclerViewAdapter.ExpandableRecyclerViewOnClickListener<ListNodeInterface.GroupNode>() {
            override fun onInterceptGroupExpandEvent(group: ListNodeInterface.GroupNode, isExpand: Boolean) = intercept
            override fun onGroupExpandStatusChange(group: ListNodeInterface.GroupNode, expand: Boolean) {
                changes += "${adapter.groups.indexOf(group)}:$expand"
            }
            override fun onChildClicked(group: ListNodeInterface.GroupNode, childIndex: Int) {
                changes += "child ${adapter.groups.indexOf(group)}.$childIndex"
            }
        })
        // The header of group 1 is at position 1. The listener does not intercept, so the tap
        // expands the group and adds its one child at position 2.
        adapter.bindAt(1).performClick()
        assertEquals(3, adapter.itemCount)
        adapter.bindAt(2).performClick()
        // The child tap reports child 1.0, then a second header tap folds group 1 again.
        adapter.bindAt(1).performClick()
        intercept = true
        // With intercept true, the tap on group 0's header neither reports a change nor expands
        // it, so the count stays at 2.
        adapter.bindAt(0).performClick()
        assertEquals(listOf("1:true", "child 1.0", "1:false"), changes)
        assertEquals(2, adapter.itemCount)
    }
}
