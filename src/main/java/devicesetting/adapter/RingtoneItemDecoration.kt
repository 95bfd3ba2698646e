package devicesetting.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.resources.DimenRes
import com.jaltatia.tpdevicesettingexportmodule.bean.AudioRingtoneAdjustBean

/**
 * Spacing of the alarm ringtone list (AudioRingtoneAdapter's rows: the header, the system ringtones, then the
 * custom ones): the list's edge spacing above the first row and below the last, and item spacing above the first
 * custom ringtone, which sets the custom section apart from the system one.
 */
class RingtoneItemDecoration(
    private val systemRingtones: List<AudioRingtoneAdjustBean>,
    private val customRingtones: List<AudioRingtoneAdjustBean>
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = parent.resources.getDimensionPixelOffset(DimenRes.list_edge_spacing)
        } else if (customRingtones.isNotEmpty() && position == systemRingtones.size + 1) {
            outRect.top = parent.resources.getDimensionPixelOffset(DimenRes.list_item_spacing)
        }
        if (position == state.itemCount - 1) {
            outRect.bottom = parent.resources.getDimensionPixelOffset(DimenRes.list_edge_spacing)
        }
    }
}
