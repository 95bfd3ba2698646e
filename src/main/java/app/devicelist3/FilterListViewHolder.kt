/*
 * Binds a horizontal list of scene items inside a device list row. Construction finds the nested
 * RecyclerView, creates a SceneListAdapter and wires it with a horizontal layout manager and a
 * spacing decoration; setItems and setItemListener then forward data and the action listener to
 * that adapter.
 */
package app.devicelist3

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.scene.SceneItem
import app.scene.SceneListAdapter
import com.jaltatia.ipc.R
import com.jaltatia.phone.screen.TPScreenUtils
import tracelog.MethodTrace

internal class FilterListViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this entry and
     * the exit in the second init block bracket the whole construction.
     */
    init {
        MethodTrace.enter(76604)
    }

    val recyclerView = itemView.findViewById<RecyclerView>(R.id.device_list3_filter_list)
    private var adapter: SceneListAdapter? = null

    init {
        // The adapter stays null when context is null, and setItems and setItemListener then do
        // nothing.
        adapter = itemView.context?.let { SceneListAdapter(it, R.layout.device_list3_filter_scene_item) }
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            it.addItemDecoration(SpacingItemDecoration())
            it.adapter = adapter
            it.isNestedScrollingEnabled = false
            it.setHasFixedSize(true)
        }
        MethodTrace.exit(76604)
    }

    fun setItems(items: List<SceneItem>) {
        MethodTrace.enter(76607)
        adapter?.setData(items)
        MethodTrace.exit(76607)
    }

    fun setItemListener(listener: SceneListAdapter.OnSceneActionListener) {
        MethodTrace.enter(76611)
        adapter?.listener = listener
        MethodTrace.exit(76611)
    }

    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        init {
            MethodTrace.enter(76581)
        }

        private val edgeSpacing = TPScreenUtils.dp2px(16)
        private val innerSpacing = TPScreenUtils.dp2px(12)

        init {
            MethodTrace.exit(76581)
        }

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            MethodTrace.enter(76589)
            // Example with three items: item 0 gets left 16dp, right 0; item 1 left 12dp, right 0;
            // item 2 left 12dp, right 16dp; a single item gets 16dp on both sides.
            outRect.left = if (parent.getChildAdapterPosition(view) == 0) {
                edgeSpacing
            } else {
                innerSpacing
            }

            outRect.right = if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                edgeSpacing
            } else {
                0
            }
            MethodTrace.exit(76589)
        }
    }
}
