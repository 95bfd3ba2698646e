/*
 * Tells DiffUtil how two snapshots of router hosts line up, so the host list can animate only what
 * changed. Rows are matched by MAC, and a matched row is redrawn when its string form differs.
 */
package mesh.hostlist

import androidx.recyclerview.widget.DiffUtil
import com.jaltatia.tplibcomm.bean.RouterHostInfo
import tracelog.MethodTrace

class HostDiffCallback(
    private val oldList: List<RouterHostInfo>,
    private val newList: List<RouterHostInfo>
) : DiffUtil.Callback() {
    init {
        MethodTrace.enter(77107)
        MethodTrace.exit(77107)
    }

    override fun getOldListSize(): Int {
        MethodTrace.enter(77111)
        val size = oldList.size
        MethodTrace.exit(77111)
        return size
    }

    override fun getNewListSize(): Int {
        MethodTrace.enter(77113)
        val size = newList.size
        MethodTrace.exit(77113)
        return size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        MethodTrace.enter(77116)
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        val areItemsSame = oldItem.mac == newItem.mac
        MethodTrace.exit(77116)
        return areItemsSame
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        MethodTrace.enter(77119)
        // Contents are compared by their toString output, so a matched pair is redrawn whenever
        // those strings differ, even if the difference is in fields the row does not show.
        val areContentsSame = oldList[oldItemPosition].toString() == newList[newItemPosition].toString()
        MethodTrace.exit(77119)
        return areContentsSame
    }
}
